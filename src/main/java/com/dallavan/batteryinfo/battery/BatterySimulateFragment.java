/*
 * Draws a battery whose fill width and colour follow the charge percent, and shows a charging
 * icon. In lock-screen mode it also shows a clock, date and shimmering unlock hint. Each system
 * battery broadcast is re-sent under a custom action for BatteryInfoFragment and reported to a
 * host activity that implements BatteryLevelListener. Tapping the battery toggles a rotation that
 * is saved in AppPrefs and replayed when the view is created. Receivers and the clock loop start
 * in onResume and stop in onPause.
 */
package com.dallavan.batteryinfo.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.batteryinfo.custom.DigitalTextView;
import com.dallavan.batteryinfo.prefs.AppPrefs;
import com.dallavan.batteryinfo.utils.BatteryUtils;
import com.dallavan.batteryinfo.utils.BitmapUtils;
import com.ezgame.batterydoctor.lockscreen.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BatterySimulateFragment extends BaseBatteryFragment
        implements View.OnClickListener, Runnable{

    /**
     * Implemented by a host activity that wants the integer percent after every battery broadcast.
     */
    public interface BatteryLevelListener {
        void onBatteryLevelChanged(int level);
    }

    /**
     * Shimmer cycle length in milliseconds for the unlock hint.
     */
    private static final int SHIMMER_DURATION = 5000;
    private static final long TICK_INTERVAL_MS = 1000;

    private View batteryContainer = null;

    /**
     * Rotation state mirrored to the KEY_BATTERY_DEGREE preference on every tap.
     */
    private boolean rotated = false;

    private TextView percentageText = null;
    private DigitalTextView
            clockText = null,
            dateText = null;
    private TextView slideUnlockText = null;

    private ImageView batteryImage = null;
    private ImageView batteryLevelImage = null;
    private ImageView chargingIcon = null;

    /**
     * Set from the IS_LS argument; it switches between percentage display and clock mode.
     */
    private boolean lockScreen = false;
    private Handler handler = new Handler();
    /**
     * 24-hour clock and a short weekday/day/month date, both in the default locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM");

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.battery_simulate_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments() != null) {
            lockScreen = getArguments().getBoolean("IS_LS", false);
        }

        percentageText = view.findViewById(R.id.percentage);
        clockText = view.findViewById(R.id.battery_stt);
        dateText = view.findViewById(R.id.date_txt);

        chargingIcon = view.findViewById(R.id.img_charging);
        slideUnlockText = view.findViewById(R.id.slide2unlock);

        batteryContainer = view.findViewById(R.id.batteryContainer);
        batteryContainer.setOnClickListener(this);

        batteryImage = view.findViewById(R.id.notification_image);
        batteryLevelImage = view.findViewById(R.id.notification_image_front);

        // Draws the lowest-level red battery until the first broadcast arrives.
        updateBatteryIcon(0);

        if(lockScreen) {
            // Prefixes an arrow character to the hint text from the layout.
            slideUnlockText.setText("\u2192" + slideUnlockText.getText().toString());
            dateText.setVisibility(View.VISIBLE);
            percentageText.setVisibility(View.GONE);
            clockText.setVisibility(View.VISIBLE);

            clockText.setText(timeFormat.format(new Date()));
            dateText.setText(dateFormat.format(new Date()));

            // Shimmer on the slide-to-unlock label
            ShimmerFrameLayout shimmerLayout = view.findViewById(R.id.shimmer_slide_unlock_container);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.setDuration(SHIMMER_DURATION);
            shimmerLayout.startShimmerAnimation();

            // Only created in lock mode, so onResume and onPause check for null before registering
            // it; ACTION_TIME_TICK arrives once a minute.
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if(action.compareTo(Intent.ACTION_TIME_TICK) == 0) {
                        try {
                            clockText.setText(timeFormat.format(new Date()));
                            dateText.setText(dateFormat.format(new Date()));
                            BatteryUtils.pulse(clockText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }

        // Stored value is inverted here because performClick flips it back. Example: a stored true
        // sets false, the click makes it true, plays rotate_animation and saves true again.
        rotated = !AppPrefs.getInstance().getBoolean("KEY_BATTERY_DEGREE", true);
        batteryContainer.performClick();
    }

    /**
     * Draws the empty shell and a separate fill bitmap sized from the percent.
     */
    private void updateBatteryIcon(int level) {
        int batterySizeContainer = 0;
        Drawable drawableBase = getResources().getDrawable(R.drawable.battery_big_base);
        Rect padding = new Rect();
        drawableBase.getPadding(padding);
        int paddingHorizontal = padding.left + padding.right;

        int baseHeight = drawableBase.getIntrinsicHeight();
        // The shell is 2.1 times as wide as it is tall, rounded: a height of 100 gives a width of
        // 210.
        int baseWidth = (int) ((2.1f * baseHeight) + 0.5f);

        drawableBase.setBounds(0, 0, baseWidth, baseHeight);
        batteryImage.setImageBitmap(BitmapUtils.drawableToBitmap(drawableBase, baseWidth, baseHeight));
        batterySizeContainer = baseWidth;

        Drawable drawable = getResources().getDrawable(R.drawable.battery_big_green);
        // The fill is red for 20 or less, orange for 21 to 50, and green above 50.
        if (level <= 20) {
            drawable = getResources().getDrawable(R.drawable.battery_big_red);
        }

        else if (level > 20 && level <= 50) {
            drawable = getResources().getDrawable(R.drawable.battery_big_orange);
        }

        int minPixelWidth = drawable.getIntrinsicWidth();
        // A level of 0 is treated as 1 so the fill is never computed as empty.
        if(level == 0) level = 1;

        // Fill width is the shell width minus horizontal padding, scaled by the percent and
        // rounded. With width 210 and padding 20, 50% gives 95. It is then raised to the fill
        // drawable's own width if smaller.
        int iLevelPercentageWidth = (int)
                (((batterySizeContainer - paddingHorizontal) * (level / 100.0f)) + 0.5f);
        if(iLevelPercentageWidth < minPixelWidth) iLevelPercentageWidth = minPixelWidth;


        int imgHeight = drawable.getIntrinsicHeight();
        // The fill starts 18% into the shell's intrinsic width. The bitmap is deltaEnd wide, so
        // the area left of deltaStart stays blank and offsets the fill.
        int deltaStart = (int)(drawableBase.getIntrinsicWidth() * 0.18);
        int deltaEnd = deltaStart + iLevelPercentageWidth;
        drawable.setBounds(deltaStart, 0, deltaEnd, imgHeight);
        batteryLevelImage.setImageBitmap(
                BitmapUtils.drawableToBitmap(drawable, deltaEnd, imgHeight));
    }

    private void startRotation(int id) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), id);
        // Keeps the end frame so the container stays rotated after the animation.
        animation.setFillAfter(true);
        batteryContainer.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batteryContainer:
                rotated = !rotated;
                if(rotated) {
                    startRotation(R.anim.rotate_animation);
                } else {
                    startRotation(R.anim.rotate_animation2);
                }
                AppPrefs.getInstance().putBoolean("KEY_BATTERY_DEGREE", rotated);
                break;
        }
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Relays the system battery data under the custom action BatteryInfoFragment listens
            // for.
            intent.setAction("com.aes.action.BATTERY_CHANGED");
            getActivity().sendBroadcast(intent);

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL);

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Falls back to 50 when level or scale is missing. Integer division truncates: level 1
            // of scale 3 gives 33.
            int percent = 50;
            if (level >= 0 && scale > 0) {
                percent = level * 100 / scale;
            }

            percentageText.setText(String.valueOf(percent) + "%");
            BatteryUtils.pulse(percentageText);

            if(isCharging) {
                chargingIcon.setVisibility(View.VISIBLE);
            }
            else {
                chargingIcon.setVisibility(View.GONE);
            }

            if(getActivity() instanceof BatteryLevelListener)
                ((BatteryLevelListener) getActivity()).onBatteryLevelChanged(percent);

            // Redraws only after the label, icon and listener are updated.
            updateBatteryIcon(percent);
        }
    };

    @Override
    public void run() {
        clockText.setText(timeFormat.format(new Date()));
        dateText.setText(dateFormat.format(new Date()));
        handler.postDelayed(this, TICK_INTERVAL_MS);
    }

    @Override
    public void onResume() {
        // registering BroadcastReceiver
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(lockScreen && timeTickReceiver != null) {
            getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            handler.postDelayed(this, TICK_INTERVAL_MS);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // unregistering BroadcastReceiver
        getActivity().unregisterReceiver(batteryReceiver);
        // Same lockScreen and null checks as in onResume, so only a receiver that was registered
        // is unregistered.
        if(lockScreen && timeTickReceiver != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
            handler.removeCallbacks(this);
        }

        super.onPause();
    }

    /**
     * Per-minute clock receiver, non-null only in lock-screen mode.
     */
    BroadcastReceiver timeTickReceiver;
}
