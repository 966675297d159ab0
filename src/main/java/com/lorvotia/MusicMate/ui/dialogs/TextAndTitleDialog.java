/*
 * Extends Dialog directly, so it drops the window title and sets dialog_text_title itself. The
 * title and text fill their views in onCreate, and the button label comes from a string resource
 * id.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;

/**
 * A message with a title and one button; the button tells the listener and closes the dialog.
 */
public class TextAndTitleDialog extends Dialog {
    private final String title;
    private final String text;
    private final int button;
    private IGoListener listener;

    public TextAndTitleDialog(Activity activity, String title, String text, int button) {
        super(activity, R.style.NoBackGroundDialog);
        this.title = title;
        this.text = text;
        this.button = button;
        // Has to run before setContentView in onCreate, because window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setListener(IGoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_title);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_text)).setText(text);
        TextView go = findViewById(R.id.tv_go);
        // button must be a string resource id, since setText(int) looks the label up in resources
        // rather than showing the number.
        go.setText(button);
        go.setOnClickListener(v -> {
            if (listener != null) listener.onGoClickListener();
            dismiss();
        });
    }

    public interface IGoListener {
        void onGoClickListener();
    }
}
