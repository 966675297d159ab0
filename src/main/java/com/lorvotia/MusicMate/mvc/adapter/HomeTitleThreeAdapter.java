/*
 * Shows the SeeModeBean entries of one home-page section as square cover tiles with a caption,
 * three per row by width. The constructor takes the entry list and the section PageDataBean and
 * uses them as given. The section supplies only the secname and name logged on a tap. A tap logs
 * the event and then opens the next level, passing the tapped bean serialized to JSON by
 * GsonUtils.
 */
package com.lorvotia.MusicMate.mvc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.mvc.apptools.AppUiHelper;
import com.lorvotia.MusicMate.mvc.model.PageDataBean;
import com.lorvotia.MusicMate.mvc.model.SeeModeBean;
import com.lorvotia.MusicMate.mvc.utils.GsonUtils;
import com.lorvotia.MusicMate.util.DensityUtil;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PointEvent;

import java.util.List;

public class HomeTitleThreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SeeModeBean> smtList;
    private PageDataBean pageDataBean;

    public HomeTitleThreeAdapter(Context context, List<SeeModeBean> smtList,PageDataBean pageDataBean){
        this.context=context;
        // Kept by reference, and getItemCount reads it directly, so it must not be null.
        this.smtList=smtList;
        this.pageDataBean=pageDataBean;
    }
    @Override
    public int getItemCount() {
        return smtList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set before the holder is created because the holder constructor reads context to size
        // the cover.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_home_title_three, parent, false);
        return new HomeTitleThreeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SeeModeBean bean = smtList.get(position);
        HomeTitleThreeHolder vh = (HomeTitleThreeHolder)holder;

        vh.tv_desc.setText(bean.name);
        GlideUtil.setImage(context,vh.iv_discover,bean.cover);
        vh.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before navigation, with the section's secname and name and
                // the tapped entry's name.
                PointEvent.youngtunes_list_cl(pageDataBean.secname,pageDataBean.name,"1","5","",bean.name,"");
                AppUiHelper.toThridChildSeeAllLevelActivity(context,GsonUtils.beanToJson(bean));


            }
        });
    }

    /**
     * An inner class, so its constructor can reach the adapter's context.
     */
    private class HomeTitleThreeHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_root;
        ImageView iv_discover;
        TextView tv_desc;
        public HomeTitleThreeHolder(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(R.id.ll_root);
            iv_discover = itemView.findViewById(R.id.iv_discover);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            // Square cover one third of the width left after subtracting
            // DensityUtil.Dp2Px(context, 62). A 720px screen with 124px subtracted gives
            // (720-124)/3 = 198px, with the fraction truncated.
            int sw = DevicesUtils.getScreenWidth(context) ;
            int aw = DensityUtil.Dp2Px(context,62);
            int iw = (sw-aw)/3;
            ViewGroup.LayoutParams params = iv_discover.getLayoutParams();
            params.width=iw;
            params.height=iw;
            iv_discover.setLayoutParams(params);
        }
    }
}
