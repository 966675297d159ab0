package com.lorvotia.MusicMate.mvc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.dialogs.ProgressDialogs;

/**
 * Base of the "see all" grid screens, which set their own layout and bind their own views: gives
 * them the context and log tag, the toolbar with a back arrow, and a progress dialog.
 */
public class BaseInitialActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    private ProgressDialogs progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public Toolbar initToolBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A resId of 0 shows the loading text. Nothing is shown once the screen is finishing.
     */
    public void showProgressDialog(@StringRes int resId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = new ProgressDialogs(this);
        progressDialog.setText(resId == 0 ? R.string.text_loading : resId);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
