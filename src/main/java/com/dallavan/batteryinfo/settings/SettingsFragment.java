package com.dallavan.batteryinfo.settings;

import android.os.Bundle;
import android.support.a.z;
import android.support.v4.app.x;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ezgame.batterydoctor.lockscreen.R;

/**
 * Shows the settings_activity layout; the Bundle-taking overrides only pass through to the
 * superclass.
 */
public class SettingsFragment extends x {
    @Override
    public void b(@z Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @z
    @Override
    public View a(LayoutInflater inflater, @z ViewGroup container, @z Bundle savedInstanceState) {
        // The false argument returns the inflated view unattached; the fragment host adds it to
        // the container itself.
        return inflater.inflate(R.layout.settings_activity, container, false);
    }

    @Override
    public void a(View view, @z Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }
}
