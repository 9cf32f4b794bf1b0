/*
 * Shows battery temperature, voltage, health text and technology, fed by a custom broadcast that
 * BatterySimulateFragment re-sends from each system battery update, so values change only while
 * that relay runs. The receiver lives between onResume and onPause. The last temperature is cached
 * so a tap on the temperature row can switch units without waiting for another broadcast. The unit
 * choice is kept in AppPrefs under KEY_IS_C_TEMPER.
 */
package com.dallavan.batteryinfo.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.batteryinfo.activity.SettingsActivity;
import com.dallavan.batteryinfo.prefs.AppPrefs;
import com.dallavan.batteryinfo.utils.BatteryUtils;
import com.ezgame.batterydoctor.lockscreen.R;

public class BatteryInfoFragment extends BaseBatteryFragment implements View.OnClickListener{

    ImageView settingsButton = null;
    RelativeLayout temperatureLayout = null;

    /**
     * Unit flag flipped by taps on the temperature row; loaded from the preference when the view
     * is created.
     */
    boolean celsius = true;
    /**
     * Last received temperature in degrees Celsius; it stays 0 until the first broadcast, so an
     * early tap shows 0.0.
     */
    float temperature = 0;
    TextView temperatureText, voltageText, statusText, technologyText;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            // Battery extras report temperature in tenths of a degree and voltage in millivolts; a
            // missing extra falls back to 0.
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            // Example: an extra of 312 becomes 31.2 °C, which is cached for later unit toggles.
            BatteryInfoFragment.this.temperature = temperature / 10f;
            // The unit comes from the preference rather than the celsius field; onClick updates
            // both, which keeps them in step.
            if(AppPrefs.getInstance().getBoolean("KEY_IS_C_TEMPER", true)) {
                String temperStr = String.format("%.1f", BatteryInfoFragment.this.temperature);
                temperatureText.setText(temperStr + " °C");
            }
            else {
                temperatureText.setText(BatteryUtils.toFahrenheit(BatteryInfoFragment.this.temperature) + " °F");
            }
            // Converts millivolts to volts with one decimal, so 4123 becomes "4.1 V".
            String voltageStr = String.format("%.1f", (float) voltage / 1000);
            voltageText.setText(voltageStr + " V");
            statusText.setText(BatteryUtils.getStatusText(health, getActivity()));
            technologyText.setText(technology);
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.battery_info_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        celsius = AppPrefs.getInstance().getBoolean("KEY_IS_C_TEMPER", true);
        temperatureText = view.findViewById(R.id.temperature_val);
        voltageText = view.findViewById(R.id.voltage_val);
        statusText = view.findViewById(R.id.status_val);
        technologyText = view.findViewById(R.id.tech_val);
        settingsButton = view.findViewById(R.id.img_settings);
        settingsButton.setOnClickListener(this);

        temperatureLayout = view.findViewById(R.id.temperature_rl);
        temperatureLayout.setOnClickListener(this);
    }

    /**
     * Listens only for the relayed action, not the system battery action, so nothing arrives
     * unless the relaying fragment is also resumed.
     */
    @Override
    public void onResume() {
        // registering BroadcastReceiver
        getActivity().registerReceiver(batteryReceiver, new IntentFilter("com.aes.action.BATTERY_CHANGED"));

        super.onResume();
    }

    /**
     * Must stay paired with the registration in onResume, because unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    @Override
    public void onPause() {
        // unregistering BroadcastReceiver
        getActivity().unregisterReceiver(batteryReceiver);

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temperature_rl:
                // Flips the unit and redraws from the cached value, then persists it so later
                // broadcasts and the next view creation use the same unit.
                celsius = !celsius;
                if(celsius) {
                    String temperStr = String.format("%.1f", temperature);
                    temperatureText.setText(temperStr + " °C");
                }
                else {
                    temperatureText.setText(BatteryUtils.toFahrenheit(temperature) + " °F");
                }

                BatteryUtils.pulse(temperatureText);
                AppPrefs.getInstance().putBoolean("KEY_IS_C_TEMPER", celsius);
                break;
            case R.id.img_settings:
                openSettings();
                break;
            default:
                break;
        }
    }

    private void openSettings() {
        Intent settingIntent = new Intent(getActivity(), SettingsActivity.class);
        getActivity().startActivity(settingIntent);
    }

}
