/*
 * Empty support-library Fragment base that both battery screens extend.
 */
package com.dallavan.batteryinfo.battery;

import android.support.v4.app.Fragment;

public class BaseBatteryFragment extends Fragment{
}
