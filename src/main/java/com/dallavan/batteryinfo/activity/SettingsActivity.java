/*
 * Shows the settings fragment as the whole content of the window.
 */
package com.dallavan.batteryinfo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dallavan.batteryinfo.settings.SettingsFragment;

public class SettingsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only done on first creation, because a recreated activity gets the fragment back from
        // its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
