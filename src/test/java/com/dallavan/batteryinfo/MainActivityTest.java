/*
 * Drives MainActivity under Robolectric with battery broadcasts and checks the gauge, details,
 * title, taps, settings link and lock-screen clock. Most tests send a sticky broadcast and launch,
 * then send ordinary broadcasts. They drain the main looper before reading views, because delivery
 * is queued there. The application lives for the whole test, so state one activity saves, such as
 * the temperature unit or the battery turn, is seen by the next launch in that test.
 */
package com.dallavan.batteryinfo;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.batteryinfo.activity.MainActivity;
import com.dallavan.batteryinfo.activity.SettingsActivity;
import com.dallavan.batteryinfo.settings.SettingsFragment;
import com.ezgame.batterydoctor.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scale is fixed at 100, so the level passed in is also the percent shown.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    private MainActivity launch(Intent stickyBattery) {
        app.sendStickyBroadcast(stickyBattery);
        // Building after the sticky send lets the activity's receivers see that intent as soon as
        // they register.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private void send(Intent intent) {
        // Ordinary broadcasts are queued on the main looper, so their effect is visible only after
        // idle.
        app.sendBroadcast(intent);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the bitmap behind the front image, whose width and colour the tests read as the
     * gauge fill.
     */
    private static Bitmap fill(MainActivity activity) {
        ImageView front = activity.findViewById(R.id.notification_image_front);
        return ((BitmapDrawable) front.getDrawable()).getBitmap();
    }

    @Test
    public void gaugeShowsPercentChargingAndFillThenRelaysTheIntent() {
        // No sticky broadcast is sent first, so the gauge has had no reading yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empty gauge before the first broadcast: the red fill at its narrowest (18% of 210 + 4).
        assertEquals(41, fill(activity).getWidth());
        // Pixel (40, 40) lies inside the 41-pixel-wide bitmap, so it reads the fill colour.
        assertEquals(0xFFE53935, fill(activity).getPixel(40, 40));

        send(battery(37, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("37%", text(activity, R.id.percentage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_charging).getVisibility());
        assertEquals(37 + 78, fill(activity).getWidth());
        // The test's intent, then the gauge's relay of it under the app's own action.
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertEquals("com.aes.action.BATTERY_CHANGED", shadowOf(app).getBroadcastIntents().get(1).getAction());

        // Full still shows the charging icon; only discharging hides it.
        send(battery(37, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_charging).getVisibility());
        send(battery(37, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(View.GONE, activity.findViewById(R.id.img_charging).getVisibility());
    }

    @Test
    public void percentFallsBackToHalfWithoutLevelOrPositiveScale() {
        // Launching at 80% first means a later reading of 50% can only come from the fallback.
        MainActivity activity = launch(battery(80, 0));
        send(battery(80, 0).putExtra(BatteryManager.EXTRA_SCALE, 0));
        assertEquals("50%", text(activity, R.id.percentage));
        // With no level extra at all, the percent again falls back to 50.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals("50%", text(activity, R.id.percentage));
    }

    @Test
    public void fillIsRedUpTo20OrangeUpTo50GreenAbove() {
        MainActivity activity = launch(battery(20, 0));
        // Boundary pairs: 20 is the highest red, 50 the highest orange and 51 the first green.
        int[][] levelColours = {{20, 0xFFE53935}, {50, 0xFFFB8C00}, {51, 0xFF43A047}};
        for (int[] levelColour : levelColours) {
            send(battery(levelColour[0], 0));
            Bitmap fill = fill(activity);
            // The rightmost column is read, so the colour is checked at the very end of the fill.
            assertEquals("level " + levelColour[0], levelColour[1], fill.getPixel(fill.getWidth() - 1, 40));
        }
    }

    @Test
    public void detailsShowTheRelayedIntent() {
        MainActivity activity = launch(battery(37, 0));
        // Worked from battery(): 312 tenths gives 31.2 °C, 4123 mV gives 4.1 V, and
        // BATTERY_HEALTH_GOOD reads as Good.
        assertEquals("31.2 °C", text(activity, R.id.temperature_val));
        assertEquals("4.1 V", text(activity, R.id.voltage_val));
        assertEquals("Good", text(activity, R.id.status_val));
        assertEquals("Li-ion", text(activity, R.id.tech_val));
    }

    @Test
    public void temperatureTapFlipsUnitAndKeepsIt() {
        MainActivity activity = launch(battery(37, 0));
        // Tapping converts 31.2 °C to °F: 31.2 × 9 / 5 + 32 = 88.16, shown as 88.2.
        activity.findViewById(R.id.temperature_rl).performClick();
        assertEquals("88.2 °F", text(activity, R.id.temperature_val));

        // A new reading of 300 tenths keeps the chosen unit: 30.0 × 9 / 5 + 32 = 86.0.
        send(battery(37, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        assertEquals("86.0 °F", text(activity, R.id.temperature_val));
        // A fresh activity still shows °F, so the unit choice outlives the activity, and a second
        // tap flips it back.
        MainActivity next = launch(battery(37, 0));
        assertEquals("88.2 °F", text(next, R.id.temperature_val));
        next.findViewById(R.id.temperature_rl).performClick();
        assertEquals("31.2 °C", text(next, R.id.temperature_val));
    }

    private static long endDegrees(MainActivity activity) {
        // The call at time 0 lets an animation not yet started take 0 as its start, so the call at
        // 10000 reads its final state when it is shorter than that.
        Transformation end = new Transformation();
        activity.findViewById(R.id.batteryContainer).getAnimation().getTransformation(0, end);
        activity.findViewById(R.id.batteryContainer).getAnimation().getTransformation(10000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // For a pure rotation the matrix holds cos in MSCALE_X and sin in MSKEW_Y, so atan2
        // returns the angle. For example, a quarter turn gives atan2(1, 0) = 90.
        return Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
    }

    @Test
    public void batteryTapTurnsItAndTheNextLaunchReplaysIt() {
        MainActivity activity = launch(battery(37, 0));
        assertEquals(0, endDegrees(activity));

        activity.findViewById(R.id.batteryContainer).performClick();
        assertEquals(90, endDegrees(activity));
        // A new launch replays the saved turn and also ends at 90.
        assertEquals(90, endDegrees(launch(battery(37, 0))));
    }

    @Test
    public void settingsIconOpensSettings() {
        MainActivity activity = launch(battery(37, 0));
        activity.findViewById(R.id.img_settings).performClick();
        // Under Robolectric the click only records the intent, so the settings activity is built
        // from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
        // isShown is true only if the content view and all its ancestors are visible and attached.
        assertTrue(settings.findViewById(android.R.id.content).isShown());
    }

    @Test
    public void titleShowsEachNewPercent() {
        MainActivity activity = launch(battery(37, 0));
        // The title comes from onBatteryLevelChanged with the sticky level.
        assertEquals("37%", activity.getTitle().toString());
        send(battery(64, 0));
        assertEquals("64%", activity.getTitle().toString());
    }

    @Test
    public void lockScreenClockKeepsTimeThroughPauseAndResume() {
        // With IS_LS set the layout hides the percent and shows a date and an unlock hint that
        // starts with an arrow.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("IS_LS", true)).setup();
        MainActivity activity = controller.get();
        assertEquals(new SimpleDateFormat("EEE, dd MMM").format(new Date()), text(activity, R.id.date_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.percentage).getVisibility());
        assertTrue(text(activity, R.id.slide2unlock).startsWith("\u2192"));
        // After two pause and resume cycles the clock must still update.
        controller.pause().resume().pause().resume();

        TextView clock = activity.findViewById(R.id.battery_stt);
        // Blanking the clock first proves the next assertion reads a fresh write.
        clock.setText("");
        // The minute tick broadcast alone must rewrite the time.
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), clock.getText().toString());
        clock.setText("");
        // Advancing the looper clock by one second must also rewrite it, with no tick sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), clock.getText().toString());
    }
}
