/*
 * Runs the app headless under Robolectric with native graphics. The battery state comes from JVM
 * properties and is sent as a sticky broadcast before the activity exists. The activity is then
 * built with the launch flag and the main looper is drained. Finally the resulting view tree is
 * dumped both as text and as an image.
 */
package com.dallavan.batteryinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.batteryinfo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (see README): sends the sticky battery broadcast built from
 * -D properties named as BatteryManager's extras, launches MainActivity (-DIS_LS=true for the lock
 * screen), prints each shown TextView by id name and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryInfoStart {
    @Test
    public void start() throws Exception {
        // Presence is always set. The other extras appear only when their property is given, so an
        // unset one stays absent rather than becoming zero.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true);
        for (String extra : new String[] {BatteryManager.EXTRA_LEVEL, BatteryManager.EXTRA_SCALE,
                BatteryManager.EXTRA_STATUS, BatteryManager.EXTRA_HEALTH,
                BatteryManager.EXTRA_TEMPERATURE, BatteryManager.EXTRA_VOLTAGE}) {
            if (System.getProperty(extra) != null) {
                // A non-numeric property value makes parseInt throw and stops the run.
                battery.putExtra(extra, Integer.parseInt(System.getProperty(extra)));
            }
        }
        if (System.getProperty(BatteryManager.EXTRA_TECHNOLOGY) != null) {
            battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty(BatteryManager.EXTRA_TECHNOLOGY));
        }
        // Sent as sticky before launch, so a receiver registered during creation gets this state
        // at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("IS_LS", Boolean.getBoolean("IS_LS"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the work the activity and its fragments posted, such as broadcast deliveries,
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("title: " + activity.getTitle());
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the stream fails if target
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first, printing a parent before its children. Only shown TextViews that
     * have an id are printed, since the printed name is the id's resource entry name.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
