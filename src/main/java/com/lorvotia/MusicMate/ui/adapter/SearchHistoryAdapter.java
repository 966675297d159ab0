/*
 * Turns each SearchHistory into a layout_history_item tag that shows its name and wires three
 * gestures on it. The listener is optional and set after construction. Until setListener is
 * called, taps only hide or show the delete icon.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.SearchHistory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The search history as tags of a FlowLayout. A tap hands the word to the listener; a long press
 * shows the tag's delete icon, whose tap asks the listener to delete that entry.
 */
public class SearchHistoryAdapter extends TagAdapter<SearchHistory> {
    private final Context context;
    /**
     * May be null; every use checks it first.
     */
    private IHistoryListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistory> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, final SearchHistory history) {
        // A new view is inflated on each call without a parent, so the delete icon's shown or
        // hidden state lives only in this one view.
        View view = View.inflate(context, R.layout.layout_history_item, null);
        TextView tvText = view.findViewById(R.id.tv_text);
        final ImageView ivDelete = view.findViewById(R.id.iv_delete_history);
        tvText.setText(history.getName());
        tvText.setOnLongClickListener(v -> {
            ivDelete.setVisibility(ivDelete.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            // Returning true consumes the long press, so the plain click below does not also fire
            // and hide the icon again.
            return true;
        });
        tvText.setOnClickListener(v -> {
            // A shown delete icon is hidden before the word goes to the listener.
            ivDelete.setVisibility(View.GONE);
            if (listener != null) {
                listener.onTagClickListener(history.getName());
            }
        });
        ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClickListener(history);
            }
        });
        return view;
    }

    public void setListener(IHistoryListener listener) {
        this.listener = listener;
    }

    public interface IHistoryListener {
        void onTagClickListener(String name);

        void onDeleteClickListener(SearchHistory searchHistory);
    }
}
