/*
 * Shows a full-width dialog at the bottom of the screen, titled with a file's name without its
 * extension, with a rename row and a delete row. Either row closes the dialog and then hands the
 * file and the whichFrag value to the IDelLocalListener given through setListener. The dialog does
 * no file work itself. With no listener set, a tap only closes it.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.FileUtils;

import java.io.File;

/**
 * Bottom sheet for one downloaded file: rename or delete it. The work is left to the listener,
 * which is told the file and the list it came from (whichFrag).
 */
public class PlayDeleteDialog extends Dialog {
    private final Activity activity;
    private final File file;
    private final int whichFrag;
    private IDelLocalListener listener;

    public PlayDeleteDialog(Activity activity, File file, int currentStat, int whichFrag, int from) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.file = file;
        this.whichFrag = whichFrag;
        // The no-title feature has to be requested before onCreate sets the content view, which is
        // why it is done in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setListener(IDelLocalListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_delete);
        ((TextView) findViewById(R.id.tv_optitle)).setText(FileUtils.getFileNameNoSuffix(file.getName()));
        // Both rows dismiss before calling back, so the listener always runs with this dialog
        // already closed.
        findViewById(R.id.ll_rename).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onRenameLocalMv(file, whichFrag);
        });
        findViewById(R.id.ll_delete).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onDeleteLocalMv(file, whichFrag);
        });
    }

    @Override
    public void show() {
        // Showing a dialog whose activity is finishing can fail while adding its window, so the
        // call does nothing in that case.
        if (activity.isFinishing()) return;
        super.show();
        // The window's layout params are changed only after super.show(). MATCH_PARENT width with
        // bottom gravity makes the dialog span the bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
    }

    public interface IDelLocalListener {
        void onDeleteLocalMv(File file, int whichFrag);

        void onRenameLocalMv(File file, int whichFrag);
    }
}
