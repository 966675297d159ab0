/*
 * Builds one tappable row for each entry of report_reasons in onCreate, so the reasons come from
 * that array and not from the layout. A row tap reports its number and closes the dialog; cancel
 * closes it without a report.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;

/**
 * Asks why a video is reported; the picked reason (1 for the first of report_reasons) goes to
 * the listener and the dialog closes.
 */
public class ReportDialog extends BaseDialog {

    /**
     * May be null; a row tap then just closes the dialog.
     */
    private IReportListener listener;

    public ReportDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout reasons = findViewById(R.id.ll_reasons);
        String[] texts = context.getResources().getStringArray(R.array.report_reasons);
        for (int i = 0; i < texts.length; i++) {
            // A fresh final copy each pass, so each row's click keeps its own number: with three
            // reasons, the second row sends 2.
            final int reason = i + 1;
            // Inflated without a parent and then added to ll_reasons below.
            TextView row = (TextView) View.inflate(context, R.layout.item_report_reason, null);
            row.setText(texts[i]);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onReportListener(reason);
                dismiss();
            });
            reasons.addView(row);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_report;
    }

    public void setListener(IReportListener listener) {
        this.listener = listener;
    }

    public interface IReportListener {
        void onReportListener(int type);
    }
}
