package com.dallavan.batteryinfo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that shows the lock-screen clock and date.
 */
public class DigitalTextView extends TextView {
    /**
     * Layout inflation calls this two-argument constructor.
     */
    public DigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
