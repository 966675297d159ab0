/*
 * Turns a list of search terms into chip views for a flow layout, each inflated from the
 * history-item layout with a text label and a delete icon. A long press on the label shows or
 * hides that chip's delete icon. A plain tap first hides a visible icon, then passes the term to
 * the listener set through setListener. The click handlers read the listener field when they fire,
 * so it can be set before or after the chips are built.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.SearchHistory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchHotAdapter extends TagAdapter<String> {
    private IHistoryListener listener;
    private Context context;


    public SearchHotAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final String history) {
        // A null context falls back to the application instance. The field is overwritten, so
        // later calls reuse that instance.
        if (context == null) {
            context = App.getInstance();
        }

        View view = View.inflate(context, R.layout.layout_history_item, null);

        final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        final ImageView iv_delete_history = (ImageView) view.findViewById(R.id.iv_delete_history);

        // If the layout lacks either view, the bare view is returned with no tag and no handlers
        // attached.
        if (tv_text == null || iv_delete_history == null) {
            return view;
        }
        // The handlers read this tag back and act only when it equals the position captured for
        // this chip.
        iv_delete_history.setTag(position);

        tv_text.setText(history);

        // Returning true consumes the long press, so no ordinary click follows it. The delete icon
        // toggles between GONE and VISIBLE.
        tv_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // The cast unboxes the Integer tag. Any exception in this block is swallowed,
                    // and the press still counts as handled.
                    int deletePosition = (int) iv_delete_history.getTag();
                    if (iv_delete_history != null && deletePosition == position) {
                        iv_delete_history.setVisibility(iv_delete_history.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                }catch (Exception e){}
                return true;
            }
        });
        // With no listener set, a tap only hides the delete icon.
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int deletePosition = (int) iv_delete_history.getTag();
                    if (iv_delete_history != null && deletePosition == position && iv_delete_history.getVisibility() == View.VISIBLE) {
                        iv_delete_history.setVisibility(View.GONE);
                    }

                    if (listener != null) {
                        listener.onTagClickListener(history);
                    }
                }catch (Exception e){}
            }
        });

        iv_delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    public void setListener(IHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * 历史事件监听
     */
    public interface IHistoryListener {
        /**
         * tag点击事件
         *
         * @param cateOutputBean
         */
        void onTagClickListener(String cateOutputBean);

        /**
         * 删除事件
         *
         * @param searchHistory
         */
        void onDeleteClickListener(SearchHistory searchHistory);
    }
}
