package com.dallavan.batteryinfo.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ezgame.batterydoctor.lockscreen.R;

public class BatteryUtils {

    /**
     * One decimal, e.g. 31.2 gives "88.2". String.format uses the default locale, so the decimal
     * separator can be a comma.
     */
    public static String toFahrenheit(float celsius) {
        return String.format("%.1f", celsius * 9 / 5 + 32);
    }

    /** The word for a BatteryManager.BATTERY_HEALTH_* value; values outside them read as unknown. */
    public static String getStatusText(int health, Context context) {
        String[] words = context.getResources().getStringArray(R.array.battery_health);
        // Health values start at 1, so value n reads words[n - 1]. Zero, negatives and values past
        // the array read words[0].
        return health >= 1 && health <= words.length ? words[health - 1] : words[0];
    }

    /** Grows the view by a tenth and back, to draw the eye to a new value. */
    public static void pulse(View view) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 150 ms out, then one reversed repeat back: 300 ms in all, ending at normal size.
        pulse.setDuration(150);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }
}
