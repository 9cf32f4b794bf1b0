/*
 * Stand-in for the support library's Fragment under its shrunk names, with only the members that
 * this app calls; each hands on to the platform's android.app.Fragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        K();
    }

    public void K() {
        super.onResume();
    }

    @Override
    public void onPause() {
        j();
    }

    public void j() {
        super.onPause();
    }

    public Activity r() {
        return getActivity();
    }

    public Resources t() {
        return getResources();
    }

    public Context q() {
        return getContext();
    }

    public Bundle n() {
        return getArguments();
    }
}
