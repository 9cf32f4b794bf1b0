/*
 * Launches the battery screen. On first creation it puts a gauge fragment, given the launch extras
 * as its arguments, into one container and a details fragment into another. It then echoes each
 * level the gauge reports into the window title.
 */
package com.dallavan.batteryinfo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dallavan.batteryinfo.battery.BatteryInfoFragment;
import com.dallavan.batteryinfo.battery.BatterySimulateFragment;
import com.dallavan.batteryinfo.prefs.AppPrefs;
import com.ezgame.batterydoctor.lockscreen.R;

/**
 * The launcher: the gauge above the battery details. The launch intent's extras (IS_LS for the
 * lock screen) become the gauge's arguments.
 */
public class MainActivity extends FragmentActivity implements BatterySimulateFragment.BatteryLevelListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so any fragment that call restores finds the settings ready.
        AppPrefs.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager brings both fragments back itself, and adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            BatterySimulateFragment gauge = new BatterySimulateFragment();
            gauge.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.gauge_container, gauge)
                    .add(R.id.details_container, new BatteryInfoFragment())
                    .commit();
        }
    }

    @Override
    public void onBatteryLevelChanged(int level) {
        setTitle(level + "%");
    }
}
