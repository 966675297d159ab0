/*
 * Binds system notice beans to item_message rows through the refresh list's BaseAdapter, which
 * passes each bean and its position to convert. One optional IItemOnClickListener receives every
 * row tap, with the tapped view and the position captured at bind.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.MessageBean;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.TimeUtils;

import java.util.List;

/**
 * The notices of the message box: title, day (effective_time is in seconds) and a dot while the
 * notice is unread. A tap on a row is reported with the row's position.
 */
public class MessageAdapter extends BaseAdapter<MessageBean.DataBean.SystemBean> {

    private IItemOnClickListener iItemOnClickListener;

    public MessageAdapter(Context context, List<MessageBean.DataBean.SystemBean> datas) {
        super(context, R.layout.item_message, datas);
    }

    @Override
    public void convert(ViewHolder holder, MessageBean.DataBean.SystemBean bean, final int position) {
        holder.setText(R.id.tv_title, bean.getTp_main_title() == null ? "" : bean.getTp_main_title());
        String time = bean.getEffective_time();
        // Parses the time only when it is non-empty and all digits, so "" or "12a" give an empty
        // label instead of a NumberFormatException. Seconds become milliseconds, for example
        // 1600000000 becomes 1600000000000.
        holder.setText(R.id.tv_time, !TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)
                ? TimeUtils.getNoticeTime2(Long.parseLong(time) * 1000) : "");
        // Only the value 1 shows the dot. INVISIBLE rather than GONE keeps the dot's space, so the
        // titles stay aligned.
        holder.getView(R.id.v_unread).setVisibility(bean.getUnread() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (iItemOnClickListener != null) {
                iItemOnClickListener.itemOnClickListener(v, position);
            }
        });
    }

    public List<MessageBean.DataBean.SystemBean> getDatas() {
        // Returns the inherited list itself, not a copy.
        return datas;
    }

    public void setiItemOnClickListener(IItemOnClickListener iItemOnClickListener) {
        this.iItemOnClickListener = iItemOnClickListener;
    }

    public interface IItemOnClickListener {
        void itemOnClickListener(View v, int position);
    }
}
