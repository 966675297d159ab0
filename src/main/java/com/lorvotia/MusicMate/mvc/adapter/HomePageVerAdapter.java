/*
 * Binds the modules of one home-page section (a PageDataBean) into tiles, each with a name, a
 * cover and an optional play count, and routes taps according to the section's data_type. setData
 * stores the section and its data list. It must run before the RecyclerView lays out, because
 * getItemCount, binding and the click handlers all read that list. A tap on a tile goes through
 * dealItemClick, which builds a play list, opens an album or opens a further level, depending on
 * data_type. A tap on the small icon goes through dealDown, which starts a download only when one
 * of two stored preferences is on.
 */
package com.lorvotia.MusicMate.mvc.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.mvc.apptools.AppUiHelper;
import com.lorvotia.MusicMate.mvc.model.PageDataBean;
import com.lorvotia.MusicMate.mvc.model.PageDataModuleBean;
import com.lorvotia.MusicMate.mvc.utils.GsonUtils;
import com.lorvotia.MusicMate.util.DensityUtil;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PermissionUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePageVerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the parent's context in onCreateViewHolder when null. dealDown casts it to
     * Activity, so downloads need it to be an Activity.
     */
    private Context context;
    /**
     * Created from context on the first onCreateViewHolder and reused for every later row.
     */
    private LayoutInflater inflater;
    /**
     * Same list as pageDataBean.data, so adapter positions index into it directly.
     */
    private List<PageDataModuleBean>  pdmList;
    private PageDataBean pageDataBean;
    public HomePageVerAdapter(Context context){
        this.context = context;
    }

    public  void setData(PageDataBean pageDataBean){
        this.pageDataBean = pageDataBean;
        pdmList = pageDataBean.data;
    }
    @Override
    public int getItemCount() {
        return pdmList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context is filled in before the holder is built because HomePageVerHolder's constructor
        // reads it to size the cover.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_homepage_ver, parent, false);
        return new HomePageVerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PageDataModuleBean bean = pdmList.get(position);
        HomePageVerHolder vhold = (HomePageVerHolder)holder;
        vhold.tv_name.setText(bean.name);
        GlideUtil.setImage(context,vhold.iv_discover,bean.cover);
        // TextUtils.isEmpty is true for both null and "", so a missing count hides the whole count
        // row.
        if(TextUtils.isEmpty(bean.play_cnts)){
            vhold.ll_playcount.setVisibility(View.GONE);
        }else{
            try{
                // Example: play_cnts "12345" gives 12.345, which is formatted to one decimal as
                // "12.3" and shown as "12.3 k". String.format uses the default locale, so the
                // separator may be a comma. A non-numeric value throws NumberFormatException, and
                // the catch hides the row.
                double temp = Double.parseDouble(bean.play_cnts)/1000;
                String cstr = String.format("%.1f",temp);
                vhold.tv_play_count.setText(cstr+" k");
                vhold.ll_playcount.setVisibility(View.VISIBLE);
            }catch(Exception e){
                vhold.ll_playcount.setVisibility(View.GONE);
            }
        }
        // Only sections with data_type "1" show the per-tile icon. When either the DOWNLOAD_MODE
        // or the PRIORITY_SWITCH_STATUS preference is true, the icon shows the download image;
        // otherwise the image set in the layout stays.
        if("1".equals(pageDataBean.data_type)){
            vhold.iv_item_play.setVisibility(View.VISIBLE);
            boolean DOWNLOAD_MODE = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
            boolean PRIORITY_SWITCH_STATUS=(boolean) SPUtil.getData(context,"PRIORITY_SWITCH_STATUS",false);
            if (DOWNLOAD_MODE||PRIORITY_SWITCH_STATUS) {
                vhold.iv_item_play.setImageResource(R.drawable.icon_new_home_adapter_download);
            }
        }else{
            vhold.iv_item_play.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind because holders are recycled and must act on the
        // bean now shown. The icon's listener is set even when the icon is hidden.
        vhold.iv_item_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealDown(bean);
            }
        });

        vhold.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealItemClick(bean,position);
            }
        });
    }
    /**
     * Rechecks both preferences at tap time, so nothing happens when both are off. Once permission
     * request code 2 is granted, it stores "4" under DOWN_CLICK_YOUTUBE_SOURCE and wraps this one
     * module in a single-song list, with empty strings in the second and third SongList arguments.
     * It then hands that list to the download dialog.
     */
    private void dealDown(final PageDataModuleBean pdmBean){
        boolean DOWNLOAD_MODE=SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE",false);
        boolean PRIORITY_SWITCH_STATUS=(boolean) SPUtil.getData(context,"PRIORITY_SWITCH_STATUS",false);
        if (DOWNLOAD_MODE||PRIORITY_SWITCH_STATUS) {
            PointEvent.youngtunes_home_cl_plus("","10",pageDataBean.data_type,pageDataBean.secname,pageDataBean.name,pdmBean.youtube_id,"","","");
            // The context is cast to Activity for the permission request, and the dialog appears
            // only from the grant callback.
            PermissionUtils.requestPermission((Activity) context, 2, new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    SharedPreferencesUtil.setString(context, "DOWN_CLICK_YOUTUBE_SOURCE","4");
                    SongList song = new SongList(pdmBean.name, "", "",pdmBean.artist_name,pdmBean.youtube_id);
                    List<SongList> songs = new ArrayList<>();
                    songs.add(song);
                    DialogUtil.showAddtoDownload(context, songs,1);
                }
            });
        }
    }
    /**
     * A data_type other than "1", "2" or "3" makes the tap do nothing.
     */
    private void dealItemClick(final PageDataModuleBean bean,int playPos){
        if("1".equals(pageDataBean.data_type)){
            // Every module in the section becomes a song, in list order, so playPos (the tapped
            // adapter position) also indexes plist. Tapping the third tile sets playingIndex to 2.
            // order is turned into text by concatenating it with an empty string.
            List<SongList> plist = new ArrayList<>();
            for(int i=0;i<pdmList.size();i++){
                PageDataModuleBean pdmBean = pdmList.get(i);
                SongList sl = new SongList(pdmBean.name,pdmBean.cover,pdmBean.order+"",pdmBean.artist_name,pdmBean.youtube_id);
                plist.add(sl);
            }
            PlayList playList = new PlayList();
            playList.addSong(plist,0);
            playList.name = pageDataBean.name;
            playList.playingIndex = playPos;
            // prepare runs after the name and playing index are set and before the play list is
            // handed to the detail screen.
            playList.prepare();
            UIHelper.gotoDetail(context, playList, 1, 101, 1,null);
            PointEvent.youngtunes_home_cl_plus("","9",pageDataBean.data_type,pageDataBean.secname,pageDataBean.name,bean.youtube_id,"","","");
        }else if("2".equals(pageDataBean.data_type)){
            // Album navigation uses the module's name and id. The logged event carries the id
            // where the song branch puts the YouTube id.
            UIHelper.gotoAlbum(context,bean.name,bean.id,0,3);
            PointEvent.youngtunes_home_cl_plus("","9",pageDataBean.data_type,pageDataBean.secname,pageDataBean.name,"",bean.id,"","");
        }else if("3".equals(pageDataBean.data_type)){
            //third
            AppUiHelper.toThreeItemLevelActivity(context, GsonUtils.beanToJson(bean));
            PointEvent.youngtunes_home_cl_plus("","9",pageDataBean.data_type,pageDataBean.secname,pageDataBean.name,"","",bean.module_key,bean.name);
        }
    }
    /**
     * An inner (non-static) class, so its constructor can read the adapter's context.
     */
    private class HomePageVerHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_root;
        ImageView iv_discover;
        TextView tv_name;
        LinearLayout ll_playcount;
        TextView tv_play_count;
        ImageView iv_item_play;
        public HomePageVerHolder(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(R.id.ll_root);
            iv_discover = itemView.findViewById(R.id.iv_discover);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_playcount = itemView.findViewById(R.id.ll_playcount);
            tv_play_count = itemView.findViewById(R.id.tv_play_count);
            iv_item_play=itemView.findViewById(R.id.iv_item_play);
            // Sizes the cover as a square one third of the width left after aw. With a 1080px
            // screen and an aw of 186px, each side is (1080-186)/3 = 298px, and the integer
            // division drops any remainder.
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
