/*
 * Shows the songs of a RecommendData as rows with the song name and the album and artist. A
 * download button appears when the DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS preference is true.
 * setHadDownData builds the list of downloaded ids, and each row's download icon shows whether its
 * youtube_id is in that list. Tapping a row builds a PlayList of every recommended song and opens
 * the detail screen at that song. Tapping the download button asks for a permission first, then
 * opens a PlayListsYoutubeDialog2 for the song.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsYoutubeDialog2;
import com.lorvotia.MusicMate.util.PermissionUtils;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class LocalRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The rows being shown. While it is null, the adapter reports zero items.
     */
    private List<SongList> songs_info;
    private RecommendData recommendData;
    private List<DownVideoBean> dvbList = new ArrayList<>();
    /**
     * Ids of downloaded videos with their last three characters cut off. isHadDown compares each
     * row's youtube_id against these.
     */
    private List<String> downYoutobeIdList = new ArrayList<>();

    public LocalRecommendAdapter(Context context) {
        this.context = context;
    }

    public void setData(RecommendData recommendData) {
        // Only stores the data and does not notify, so the caller must refresh the list after
        // calling it.
        this.recommendData = recommendData;
        songs_info = recommendData.songs_info;
    }

    /**
     * Keeps only parents whose viewType is LOCALMEDIAVIEW and puts all their dvbList entries into
     * one list. It then takes each entry's id and drops its last three characters. The new ids
     * reach the icons only when the rows are bound again.
     */
    public void setHadDownData(List<DVideoParentBean> parentBeans) {
        List<DVideoParentBean> pbTempList = new ArrayList<>();
        for (DVideoParentBean bean : parentBeans) {
            if (bean.viewType == DownLoadChangeAdapter.LOCALMEDIAVIEW) {
                pbTempList.add(bean);
            }
        }
        dvbList.clear();
        for (DVideoParentBean parentBean : pbTempList) {
            dvbList.addAll(parentBean.dvbList);
        }
        downYoutobeIdList.clear();
        for (DownVideoBean bean : dvbList) {
            String youtobeName = bean.getYoutubeId();
            int size = youtobeName.length();
            // substring(0, size - 3) cuts off the last three characters. For example, an id of 14
            // characters keeps its first 11.
            downYoutobeIdList.add(youtobeName.substring(0, size - 3));
        }
    }

    /**
     * 歌曲是否被下载过
     */
    private boolean isHadDown(String youtubeId) {
        boolean state = false;
        for (String name : downYoutobeIdList) {
            if (youtubeId.equals(name)) {
                state = true;
                break;
            }
        }
        return state;
    }

    @Override
    public int getItemCount() {
        return songs_info == null ? 0 : songs_info.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When the constructor was given a null context, the parent's context is used. The
        // inflater is created once and then reused.
        if (context == null)
            context = parent.getContext();
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_down_recom, parent, false);
        return new LocalRecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        LocalRecommendHolder localRecommendHolder = (LocalRecommendHolder) holder;
        final SongList song = songs_info.get(position);
        localRecommendHolder.tv_name.setText(song.song_name.trim());
        localRecommendHolder.tv_desc.setText(song.album_name.trim() + " " + song.artist_name.trim());
        boolean status = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        // The download controls show when either preference is true, and both are read again on
        // every bind.
        status = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false) || status;
        localRecommendHolder.rl_down.setVisibility(status ? View.VISIBLE : View.GONE);
        localRecommendHolder.iv_down.setVisibility(status ? View.VISIBLE : View.GONE);
        //判断下载条目状态
        if (isHadDown(song.youtube_id)) {
            localRecommendHolder.iv_down.setImageResource(R.drawable.ic_down_status_download);
        } else {
            localRecommendHolder.iv_down.setImageResource(R.drawable.button_download_select);
        }
        localRecommendHolder.rl_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealDown(position);
            }
        });
        localRecommendHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealItemClick(position);
            }
        });
    }

    private void dealItemClick(int position) {
        PlayList pl = new PlayList();
        pl.name = recommendData.getPlaylist_name();
        // The album id comes from the n_topTrackId preference, or an empty string if that is
        // unset. The same value is passed to gotoDetail.
        pl.albumId = SharedPreferencesUtil.getString(context, "n_topTrackId", "");
        pl.cover = recommendData.getPlaylist_cover();
        // The whole recommended list is added, and then playingIndex points to the song that was
        // tapped.
        pl.addSong(recommendData.getSongs_info(), 0);
        pl.playingIndex = position;
        UIHelper.gotoDetail(context, pl, 3, 103, 1, SharedPreferencesUtil.getString(context, "n_topTrackId", ""));
    }

    private void dealDown(final int position) {
        final SongList songList = songs_info.get(position);
        boolean status = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        // The preferences are read again when the button is clicked, so the check follows their
        // current values and not the values seen at bind time.
        if (status || (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false)) {
            // This cast needs the context to be an Activity, including a context taken from the
            // parent in onCreateViewHolder.
            final Activity act = (Activity) context;
            // The dialog opens only after the permission for request code 2 is granted.
            PermissionUtils.requestPermission(act, 2, new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    PlayListsYoutubeDialog2 playListsYoutubeDialog = new PlayListsYoutubeDialog2(act, songList.youtube_id, songList.getSong_name(), null, true, "");
                    if (!playListsYoutubeDialog.isShowing())
                        playListsYoutubeDialog.show();
                }
            });
        }
    }

    /**
     * Holds the root, the name and description texts, and the download area and icon of one row.
     * They are looked up once when the row is created.
     */
    private class LocalRecommendHolder extends RecyclerView.ViewHolder {
        RelativeLayout ll_root;
        TextView tv_name;
        TextView tv_desc;
        RelativeLayout rl_down;
        ImageView iv_down;

        public LocalRecommendHolder(View view) {
            super(view);
            ll_root = (RelativeLayout) view.findViewById(R.id.ll_root);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            rl_down = (RelativeLayout) view.findViewById(R.id.rl_down);
            iv_down = (ImageView) view.findViewById(R.id.iv_down);
        }
    }


}
