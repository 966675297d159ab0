/*
 * A RatingBar subclass with the three standard view constructors and no behaviour of its own, so
 * it can be inflated anywhere a RatingBar can.
 */
package com.lorvotia.MusicMate.ui.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The star rating bar of the rate dialog.
 */
public class MaterialRatingBar extends RatingBar {

    public MaterialRatingBar(Context context) {
        super(context);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        // Layout inflation calls this two-argument constructor.
        super(context, attrs);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
