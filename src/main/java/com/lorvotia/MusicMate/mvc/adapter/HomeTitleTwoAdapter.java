/*
 * Shows the SeeModeBean entries of one home-page section as square cover tiles, two per row by
 * width, each with a name and the raw play count. The constructor takes the entry list and the
 * section PageDataBean, whose secname and name go into the tap event. A tap on an entry with a
 * non-empty id logs the event and opens the album screen with its name, id and cover. Taps on
 * other entries are ignored.
 */
package com.lorvotia.MusicMate.mvc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.mvc.model.PageDataBean;
import com.lorvotia.MusicMate.mvc.model.SeeModeBean;
import com.lorvotia.MusicMate.util.DensityUtil;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.List;

public class HomeTitleTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SeeModeBean> smtList;
    /**
     * Read only in the click handler, for logging.
     */
    private PageDataBean pageDataBean;

    public HomeTitleTwoAdapter(Context context ,List<SeeModeBean> smtList,PageDataBean pageDataBean) {
        this.context=context;
        this.smtList= smtList;
        this.pageDataBean=pageDataBean;
    }

    @Override
    public int getItemCount() {
        return smtList.size();
    }

    @NonNull
    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType){
        // context is set before the holder is constructed because HomeTitleTwoHolder reads it to
        // compute the cover size.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_home_title_two, parent, false);
        return new HomeTitleTwoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,int position){
        final SeeModeBean bean = smtList.get(position);
        HomeTitleTwoHolder vh = (HomeTitleTwoHolder)holder;
        vh.tv_name.setText(bean.name);
        GlideUtil.setImage(context,vh.iv_discover,bean.cover);
        // Shown as given, so a null or empty value leaves the text empty.
        vh.tv_play_count.setText(bean.play_cnts);
        vh.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty id leaves no album to open, so the tap neither logs nor
                // navigates.
                if(!TextUtils.isEmpty(bean.id)){
                    PointEvent.youngtunes_list_cl(pageDataBean.secname,pageDataBean.name,"2","5",bean.id,"","");
                    UIHelper.gotoAlbum(context,bean.name,bean.id,0,bean.cover, 4);
                }

            }
        });
    }

    /**
     * An inner class, so its constructor can read the adapter's context.
     */
    private class HomeTitleTwoHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_root;
        ImageView iv_discover;
        TextView tv_name;
        LinearLayout ll_playcount;
        TextView tv_play_count;
        public HomeTitleTwoHolder(View itemView) {
            super(itemView);
            rl_root = itemView.findViewById(R.id.rl_root);
            iv_discover = itemView.findViewById(R.id.iv_discover);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_playcount = itemView.findViewById(R.id.ll_playcount);
            tv_play_count = itemView.findViewById(R.id.tv_play_count);
            // Square cover half of the width left after DensityUtil.Dp2Px(context, 16). A 720px
            // screen with 32px subtracted gives (720-32)/2 = 344px.
            int sw = DevicesUtils.getScreenWidth(context) ;
            int aw = DensityUtil.Dp2Px(context,16);
            int iw = (sw-aw)/2;
            ViewGroup.LayoutParams params = iv_discover.getLayoutParams();
            params.width=iw;
            params.height=iw;
            iv_discover.setLayoutParams(params);
        }
    }
}
