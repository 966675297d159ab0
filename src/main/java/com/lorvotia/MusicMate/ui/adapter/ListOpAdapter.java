/*
 * Adapts a list of SongOperateBean entries for an AdapterView. Each row shows an icon, a text and
 * a type label. The views in a row are looked up only once, when the row is inflated; they are
 * then kept in a holder stored as the view's tag and reused when the row is recycled.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.SongOperateBean;

import java.util.ArrayList;

public class ListOpAdapter extends BaseAdapter {
    private ArrayList<SongOperateBean> datas;
    private Context context;

    public ListOpAdapter(Context context, ArrayList<SongOperateBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never reached for it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // A layout is inflated and its children are looked up only when no view is offered for
            // recycling.
            convertView = LayoutInflater.from(context).inflate(R.layout.song_list_operator_layout, null, false);
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.mTvText = (TextView) convertView.findViewById(R.id.tv_desc_text);
            holder.tv_desc_type = (TextView) convertView.findViewById(R.id.tv_desc_type);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in its tag, so no findViewById calls are
            // needed.
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon, text and type are set on every call, so a reused row never shows the previous
        // entry's values.
        holder.mIvIcon.setImageResource(datas.get(position).getResId());
        holder.mTvText.setText(datas.get(position).getText());
        holder.tv_desc_type.setText(datas.get(position).gettype());
        return convertView;
    }

    static class ViewHolder {
        ImageView mIvIcon;
        TextView mTvText;
        public TextView tv_desc_type;
    }

}
