/*
 * Shows a clear icon as the end compound drawable whenever the field holds text. An internal
 * TextWatcher keeps the icon in step and forwards each change to an optional ITextChangeListener.
 * A touch released within the icon's horizontal span empties the text and tells the
 * OnCancelClickListener. Whether the icon is showing is read back from compound drawable slot 2,
 * so that slot is reserved for this class.
 */
package com.lorvotia.MusicMate.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorvotia.MusicMate.R;

/**
 * A search field with a clear icon at its end while it holds text. Tapping the icon empties the
 * field and tells the cancel listener; text changes go to the ITextChangeListener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * Drawn with the bounds set by setClearDrawableBound. setCompoundDrawables uses the drawable's
     * bounds as they are.
     */
    private Drawable mClearDrawable;
    private OnCancelClickListener onCancelClickListener;
    private ITextChangeListener listener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_edit_clear);
        // setCompoundDrawables draws at the bounds the drawable already has, so they are set
        // first, at the icon's intrinsic size.
        setClearDrawableBound(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // The watcher is added in the constructor so the icon follows every text change, including
        // setText from code.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "a" into an empty field shows the icon, and deleting it back
                // to length 0 hides it. The setText("") in onTouchEvent also hides it this way.
                setClearIconVisible(s.length() > 0);
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        setClearIconVisible(false);
    }

    public void setClearDrawableBound(int left, int top, int right, int bottom) {
        mClearDrawable.setBounds(left, top, right, bottom);
        // The compound drawables are set again so the view lays out the icon at its new size.
        setClearIconVisible(length() > 0);
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setListener(ITextChangeListener listener) {
        this.listener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        // getCompoundDrawables returns left, top, right and bottom in that order. Only the right
        // slot is replaced.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger release counts, and only while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Total right padding includes the icon and its padding, so the icon occupies the span
            // between the two edges. For example, width 500, total right padding 80 and right
            // padding 20 give a hit span of x from 420 to 480.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }
                // Returning true without calling super means this release is not also handled as a
                // tap in the text.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
