/*
 * Shows the local-download screen as a list of DVideoParentBean entries. Each entry picks its row
 * kind through its own viewType: an empty-state tip, a collapsible media group, or a
 * recommendation block. Media-group and recommendation holders each hold a nested vertical
 * RecyclerView with a child adapter that is created once per holder and refilled on every bind.
 * The ViewTypeClickListener from setViewTypeClickListener is handed to each group's child adapter
 * and also receives that group's shuffle-all tap.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.mvc.common.interfacehelper.ViewTypeClickListener;
import com.lorvotia.MusicMate.util.DevicesUtils;

import java.util.List;

public class DownLoadChangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each bean's viewType must be one of these three values; any other value has no case in
     * onCreateViewHolder.
     */
    public static final int NODATAVIEW = 100;//为空
    public static final int LOCALMEDIAVIEW = 101;//本地音视频数据
    public static final int RECOMMENDVIEW = 102;//recommend  推荐数据

    private ViewTypeClickListener listener;
    private List<DVideoParentBean> dataLists;

    /**
     * The activity serves as the context; the inflater is created lazily on the first
     * onCreateViewHolder.
     */
    public DownLoadChangeAdapter(Activity activity, List<DVideoParentBean> dataLists) {
        this.context = activity;
        this.dataLists = dataLists;
    }

    public void setViewTypeClickListener(ViewTypeClickListener listener){
        this.listener = listener;
    }

    /**
     * Only replaces the list reference and calls no notify method, so the caller must refresh the
     * adapter afterwards.
     */
    public void setmParent(List<DVideoParentBean> beans){
        this.dataLists = beans;
    }


    @Override
    public int getItemViewType(int position) {
        // The size check covers only the empty case. For any position below getItemCount, the
        // bean's own viewType decides the holder.
        if (dataLists.size() > 0) {
            return dataLists.get(position).viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context is already set unless the constructor received null, in which case the parent's
        // context is used. The inflater is made once and reused.
        if (context == null)
            context = parent.getContext();
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        switch (viewType) {
            case NODATAVIEW: {
                View item = inflater.inflate(R.layout.empty_data, parent, false);
                return new NoDataHolder(item);
            }
            case LOCALMEDIAVIEW:
                View item = inflater.inflate(R.layout.item_localdownload_media, parent, false);
                return new DownLoadChangeHolder(item);
            case RECOMMENDVIEW:
                View item01 = inflater.inflate(R.layout.item_localdownload_recommend, parent, false);
                return new RecommendHolder(item01);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty-state row needs no binding; its tip height is set once, when the holder is
        // created.
        if (holder instanceof NoDataHolder) {
        }
        if (holder instanceof DownLoadChangeHolder) {
            setHolder_LocalMedia((DownLoadChangeHolder) holder, position);
        }
        if (holder instanceof RecommendHolder) {
            setHolder_Recommend((RecommendHolder) holder, position);
        }
    }

    private void setHolder_LocalMedia( final DownLoadChangeHolder holder, final int position){
        // A recycled holder may have shown another group. Each bind therefore pushes the current
        // listener, bean and position into the reused child adapter and refreshes it.
        final DVideoParentBean dataBean = dataLists.get(position);
        holder.downLoadChangeChildAdapter.setViewTypeClickListener(listener);
        holder.downLoadChangeChildAdapter.setData(dataBean, position);
        holder.downLoadChangeChildAdapter.notifyDataSetChanged();
        // Formats the group name and child count. For example, name "Music" with 5 entries in
        // dvbList passes "Music" and "5" to the video_size string.
        holder.tv_tip.setText(context.getString(R.string.video_size, dataBean.name, dataBean.dvbList.size() + ""));
        // Toggles the nested list. The tip's selected state follows whether the list is expanded.
        // That state lives only in the views, so a recycled holder keeps whatever expansion the
        // previous group had.
        holder.rl_group_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.rcyv.getVisibility() == View.VISIBLE) {
                    holder.rcyv.setVisibility(View.GONE);
                    holder.tv_tip.setSelected(false);
                } else {
                    holder.rcyv.setVisibility(View.VISIBLE);
                    holder.tv_tip.setSelected(true);
                }
            }
        });
        // dataBean.name must be non-null, and it is compared with the localized text_video string.
        // Only a group whose name equals that string hides shuffle-all.
        if (dataBean.name.equals(context.getResources().getString(R.string.text_video))) {
            holder.ll_shuffle_all.setVisibility(View.GONE);
        } else {
            holder.ll_shuffle_all.setVisibility(View.VISIBLE);
        }
        holder.ll_shuffle_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time and must be set before the user taps
                // shuffle-all. The position passed is the one captured at bind.
                listener.onGroupViewClickListener(position, v);
            }
        });
    }

    private void setHolder_Recommend(RecommendHolder holder, final int position) {
        final DVideoParentBean dataBean = dataLists.get(position);
        // Besides its own recommendations, the child adapter also gets the whole parent list.
        holder.adapter.setData(dataBean.recommendData);
        holder.adapter.setHadDownData(dataLists);
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Looks up its views and creates its child adapter once; binding only swaps data into it.
     */
    private class DownLoadChangeHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_group_title;
        private TextView tv_tip;
        private LinearLayout ll_shuffle_all;
        private RecyclerView rcyv;
        private DownLoadChangeChildAdapter downLoadChangeChildAdapter;

        public DownLoadChangeHolder(View itemView) {
            super(itemView);
            rl_group_title = (itemView).findViewById(R.id.rl_group_title);
            tv_tip = (itemView).findViewById(R.id.tv_tip);
            ll_shuffle_all = (itemView).findViewById(R.id.ll_shuffle_all);
            rcyv = (itemView).findViewById(R.id.rcyv);
            // Uses the adapter's context, which the constructor set before any holder exists.
            rcyv.setLayoutManager(new LinearLayoutManager(context));
            downLoadChangeChildAdapter = new DownLoadChangeChildAdapter(context);
            rcyv.setAdapter(downLoadChangeChildAdapter);
        }
    }

    private class RecommendHolder extends RecyclerView.ViewHolder {
        RecyclerView rcyv;
        LocalRecommendAdapter adapter;

        public RecommendHolder(View itemView) {
            super(itemView);
            rcyv = itemView.findViewById(R.id.rcyv);
            rcyv.setLayoutManager(new LinearLayoutManager(context));
            adapter = new LocalRecommendAdapter(context);
            rcyv.setAdapter(adapter);
        }
    }

    private class NoDataHolder extends RecyclerView.ViewHolder{
        TextView tv;
        public NoDataHolder(View tipView) {
            super(tipView);
            tv = tipView.findViewById(R.id.tv);
            // The tip's height is 20% of the screen height; for example, a 1920 px screen gives
            // 384 px.
            int screenHeight = DevicesUtils.getScreenHeight(context);
            int tip_height = (int) (screenHeight * 0.2f);
            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            layoutParams.height = tip_height;
            tv.setLayoutParams(layoutParams);
        }
    }



}
