/*
 * Shows the child entries of one SeeModeBean group as square cover tiles, two per row by width,
 * each with a name and a play count. The group bean passed to the constructor is used only for
 * logging: its name and module_key go into the tap event. A tap on an entry with a non-empty id
 * logs that event and opens the album screen with the entry's name, id and cover. Entries without
 * an id do nothing when tapped.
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
import com.lorvotia.MusicMate.mvc.model.SeeModeBean;
import com.lorvotia.MusicMate.util.DensityUtil;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.List;

public class HomeTitleThreeChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SeeModeBean> smtList;
    private LayoutInflater inflater;
    /**
     * The parent group of smtList, which supplies the name and module_key for the event.
     */
    private SeeModeBean seeModeBean;
    public HomeTitleThreeChildAdapter(Context context, List<SeeModeBean> smtList,SeeModeBean seeModeBean){
        this.context=context;
        this.smtList=smtList;
        this.seeModeBean=seeModeBean;
    }
    @Override
    public int getItemCount() {
        return smtList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Needed before the holder exists, because the holder's constructor measures with context.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_home_title_three_child, parent, false);
        return new HomeTitleThreeChildneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SeeModeBean bean = smtList.get(position);

        HomeTitleThreeChildneHolder vhold = (HomeTitleThreeChildneHolder)holder;
        vhold.tv_desc.setText(bean.name);
        GlideUtil.setImage(context,vhold.iv_discover,bean.cover);
        // play_cnts is shown as received, with no scaling and no empty check.
        vhold.tv_play_count.setText(bean.play_cnts);
        vhold.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so such entries neither log nor
                // navigate.
                if(!TextUtils.isEmpty(bean.id)){
                    PointEvent.youngtunes_list_cl("",seeModeBean.name,"2","5",bean.id,seeModeBean.module_key,bean.name);
                    UIHelper.gotoAlbum(context,bean.name,bean.id,0,bean.cover, 4);
                }
            }
        });
    }

    /**
     * An inner class, so the sizing code can use the adapter's context.
     */
    private class HomeTitleThreeChildneHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_root;
        ImageView iv_discover;
        TextView tv_desc;
        LinearLayout ll_playcount;
        TextView tv_play_count;
        public HomeTitleThreeChildneHolder(View itemView) {
            super(itemView);
            rl_root = itemView.findViewById(R.id.rl_root);
            iv_discover = itemView.findViewById(R.id.iv_discover);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            ll_playcount = itemView.findViewById(R.id.ll_playcount);
            tv_play_count = itemView.findViewById(R.id.tv_play_count);
            // Square cover half of the width left after DensityUtil.Dp2Px(context, 16). A 1080px
            // screen with 48px subtracted gives (1080-48)/2 = 516px.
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
