/*
 * Supplies one view per word to the flow-layout library's TagAdapter, inflating
 * layout_history_item anew on every call. The listener is fixed at construction and must be
 * non-null, because every tap calls it directly.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Words as tags of a FlowLayout; a tap hands the word to the TagClickListener.
 */
public class MyTagAdapter extends TagAdapter<String> {
    private final Context context;
    private final TagClickListener listener;

    public MyTagAdapter(Context context, List<String> words, TagClickListener listener) {
        super(words);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(FlowLayout parent, int position, final String word) {
        // Inflated with no parent, so the layout root's own layout params are not applied here.
        View view = View.inflate(context, R.layout.layout_history_item, null);
        TextView tvText = view.findViewById(R.id.tv_text);
        tvText.setText(word);
        // Only the text view takes taps; the captured word is what the listener receives.
        tvText.setOnClickListener(v -> listener.onTagClick(word));
        return view;
    }

    public interface TagClickListener {
        void onTagClick(String text);
    }
}
