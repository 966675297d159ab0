/*
 * Narrows SwitchCompat's checked-change callback so the listener receives this SwitchButton
 * instead of a plain CompoundButton, with no cast needed.
 */
package com.lorvotia.MusicMate.ui.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch that reports changes with itself as the source.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Null clears the listener. Otherwise a lambda forwards the state with this view as the
        // source. The inherited overload sets the same single listener, so calling it replaces
        // this one.
        super.setOnCheckedChangeListener(listener == null ? null
                : (button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }
}
