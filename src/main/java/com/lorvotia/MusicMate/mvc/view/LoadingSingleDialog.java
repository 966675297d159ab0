/*
 * Shows a frameless loading dialog whose spinner is the animated background of an image in its
 * layout, starting the animation on show and stopping it on dismiss.
 */
package com.lorvotia.MusicMate.mvc.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;

/**
 * @FileName: mvc.view.LoadingSingleDialog.java
 */

public class LoadingSingleDialog extends Dialog {

    private AnimationDrawable anim;

    public LoadingSingleDialog(Context context) {
        super(context, R.style.progress_dialog_no_frame);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.loading_dialog, null);
        setContentView(view);
        ImageView mImageView = (ImageView) findViewById(R.id.iv_route);        //背景为loading动态图
        // The cast requires the background of iv_route in loading_dialog to be an
        // AnimationDrawable; any other background throws ClassCastException here.
        anim = (AnimationDrawable) mImageView.getBackground();
    }

    @Override
    public void show() {
          // anim is set by init in the constructor, so it is already assigned when show or dismiss
          // runs.
          anim.start();
          super.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void dismiss() {
          anim.stop();
          super.dismiss();
    }
}
