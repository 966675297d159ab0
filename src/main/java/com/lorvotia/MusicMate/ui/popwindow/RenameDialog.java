/*
 * Modal text-entry dialog, prefilled with an existing name, that hands the edited text to a
 * Callback. It cannot be cancelled by back press or outside touch, so it closes only through its
 * two buttons or the keyboard's Done action. Cancel reports the current text through onCancel,
 * while Confirm and Done report it through onCreated; only Done refuses empty text. show() widens
 * the window to 85% of the display width.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotia.MusicMate.R;

public class RenameDialog extends Dialog {
    private Context context;
    private String oldName;
    private String title;
    EditText editTextName;
    private Callback callback;

    public RenameDialog(Context context, String title, String oldName) {
        super(context);
        this.context = context;
        this.oldName = oldName;
        this.title = title;
        initDialog();
    }

    private void initDialog() {
        // With both disabled, every close goes through a button or Done, so a set callback hears
        // about every close.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_or_edit_play_list, null, false);
       
        // Requested before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);
        initViews(view);
    }

    

    private void initViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);

        // The "" + prefix turns a null title into the text "null" rather than passing null to
        // setText; oldName below is treated the same way.
        title.setText("" + this.title);
        TextView tv_negative = (TextView) view.findViewById(R.id.tv_negative);
        tv_negative.setText(R.string.cancel);
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // editTextName is assigned further down in this method, but the listener only
                    // reads it on tap, after initViews has finished.
                    callback.onCancel("" + editTextName.getText().toString());
                }
                dismiss();
            }
        });
        TextView tv_positive = (TextView) view.findViewById(R.id.tv_positive);
        tv_positive.setText(R.string.confirm);
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Confirm does not check length, so an empty string can reach onCreated from
                    // here, unlike the Done path below.
                    callback.onCreated("" + editTextName.getText().toString());
                }
                dismiss();
            }
        });
        editTextName = (EditText) view.findViewById(R.id.edit_text);
        editTextName.setText("" + oldName);
        editTextName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (editTextName.length() > 0) {
                        if (callback != null) {
                            callback.onCreated("" + editTextName.getText().toString());
                        }
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), R.string.empty, Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes Done in both cases, so an empty field keeps the
                    // dialog open with a toast; any other action returns false and gets default
                    // handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
        editTextName.requestFocus();
        // Puts the cursor after the prefilled name so typing appends to it.
        editTextName.setSelection(editTextName.length());
    }

    private static final float DIALOG_WIDTH_PROPORTION = 0.85f;

    @Override
    public void show() {
        // After super.show() the window exists; its width is set to 85% of the display width in
        // pixels, e.g. 1080 gives (int) 918.0 = 918, with height wrapping content.
        super.show();
        Window dialogWindow = getWindow();
        Point size = new Point();
        //获取屏幕宽、高
        dialogWindow.getWindowManager().getDefaultDisplay().getSize(size);
        //宽度设置为屏幕的0.85
        dialogWindow.setLayout((int) (size.x * DIALOG_WIDTH_PROPORTION), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Both methods receive the field's text at the moment of closing.
     */
    public interface Callback {
        void onCancel(String s);

        void onCreated(String s);
    }
}
