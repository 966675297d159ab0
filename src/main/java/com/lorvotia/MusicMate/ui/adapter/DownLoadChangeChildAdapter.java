/*
 * Renders one group's downloads as rows in a list, and turns taps on a row into commands for the
 * background download service. A row whose status is 8 shows the finished-file layout, filled from
 * the file on disk. Any other status shows the in-progress layout, driven by the bean's type,
 * videofrom, status, byte counts and speed. setData must supply the list and group index before
 * the adapter is laid out. updateProgress refreshes a bound holder from the list entry that has
 * the same id. Each send method changes the bean's downStatus, sends a STOP_OR_START intent built
 * by getFileInfo, and rebinds every row.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.downservice.FileInfo;
import com.lorvotia.MusicMate.mvc.common.interfacehelper.ViewTypeClickListener;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.FileUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.TimeUtils;

import java.io.File;
import java.util.List;

/**
 * Child-level adapter: every click is reported with the groupPosition given to setData, so the
 * parent can tell which group the row belongs to.
 */
public class DownLoadChangeChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the dvbList of the current group, not a copy, so status changes made here are seen by
     * whoever owns the parent bean; it stays null until setData runs.
     */
    private List<DownVideoBean> downVideoList ;
    private ViewTypeClickListener listener;
    /**
     * -1 until setData runs, so clicks before that report group -1.
     */
    private int  groupPosition=-1;
    private Context context;
    private LayoutInflater inflater;
    public DownLoadChangeChildAdapter(Context context) {
        this.context = context;
    }
    public void setViewTypeClickListener(ViewTypeClickListener listener){
        this.listener = listener;
    }
    /**
     * Replaces the backing list and group index without notifying, so the caller must request a
     * refresh itself when it swaps data on an attached adapter.
     */
    public void setData(DVideoParentBean dVideoParentBean, int groupPosition) {
        this.downVideoList = dVideoParentBean.dvbList;
        this.groupPosition = groupPosition;
    }
    @Override
    public int getItemCount() {
        // Reads the list set by setData; calling this before setData has no list to size.
        return downVideoList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Falls back to the parent's context when the constructor got null, so inflation and the
        // string lookups during binding still have a context.
        if (context == null) {
            context = parent.getContext();
        }
        // The inflater is created once and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_expand_down_child, parent, false);
        LocalDownMediaHolder holder = new LocalDownMediaHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only one view type is ever created, so the cast to LocalDownMediaHolder always matches.
        setBindViewHolder((LocalDownMediaHolder) viewHolder, i);
    }
    /**
     * The position and bean are captured by the click listeners below, so a click reports the
     * indexes from the last bind; the listener set with setViewTypeClickListener must exist before
     * any row is tapped.
     */
    private void setBindViewHolder(final LocalDownMediaHolder holder, final int position) {
        final DownVideoBean downVideoBean = downVideoList.get(position);
        //编辑状态的或者点击为可点击状态
        holder.rl_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildViewClickListener(groupPosition,position,v);
            }
        });
        holder.rl_cb_ctn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildViewClickListener(groupPosition,position,v);
            }
        });
        holder.lyDeleteProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildDeleteClickListener(groupPosition,position,v);
            }
        });
        // Dispatch order matters. Type 3 with a status other than 16, 1 or 500 toggles stop and
        // start; type 5 restarts through AddDataUtils; status 16 and 500 both resume through the
        // error path; status 1 goes through the waiting path. A type 3 row in status 16, 1 or 500
        // therefore falls through to the later branches.
        holder.lyProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downVideoBean.type==3&&downVideoBean.getDownStatus()!= 16&&downVideoBean.getDownStatus()!=1&&downVideoBean.getDownStatus()!=500) {//下载中
                    sendDownloadService(downVideoBean);
                }else if (downVideoBean.type==5){
                    AddDataUtils.newInstance().startOneDownLoad(context,downVideoBean);
                }else if (downVideoBean.getDownStatus()==16){//从上次错误的地方开始
                    sendDownloadErrorService(downVideoBean);
                }else if (downVideoBean.getDownStatus()==1){//暂停下载
                    sendDownloadWattingService(downVideoBean);
                }else if (downVideoBean.getDownStatus()==500){
                    sendDownloadErrorService(downVideoBean);
                }
            }
        });
        // Recycled holders keep the visibility from their previous row, so the stop label, stop
        // image and size text are hidden first and turned on again only by the branches that need
        // them.
        holder.ly_download_stop.setVisibility(View.GONE);
        holder.tvDownSizeProgress.setVisibility(View.GONE);
        holder.iv_download_stop_image.setVisibility(View.GONE);
        // Status 8 shows the finished layout, with data read from the file itself: its size and
        // modified time, and a thumbnail named hqdefault.jpg in the same folder.
        if (downVideoBean.getDownStatus()==8) {
            holder.lySuccess.setVisibility(View.VISIBLE);
            holder.lyProgress.setVisibility(View.GONE);
            File file = new File(downVideoBean.getAddress());
            long currentTime = file.length();
            long lastModify = file.lastModified();
            File file1 = new File(file.getParent() + "/hqdefault.jpg");
            holder.ivThumbAudioSuccess.setVisibility(View.GONE);
            holder.ivThumbVideoSuccess.setVisibility(View.VISIBLE);
            GlideUtil.setImage(context, holder.ivThumbVideoSuccess, file1);
            // The new badge is shown when isRead() is true and hidden otherwise.
            if (downVideoBean.isRead()) {
                holder.tvThumbNewSuccess.setVisibility(View.VISIBLE);
            } else {
                holder.tvThumbNewSuccess.setVisibility(View.GONE);
            }
            // When a file name is set, the title comes from the name on disk, with everything up
            // to and including "=ytb" cut off. For example, "abc=ytbSong.mp4" gives index 3+4=7,
            // so the title becomes "Song.mp4". The length check keeps a name ending in "=ytb"
            // unchanged.
            String titleStr = downVideoBean.getFileName();
            if (!TextUtils.isEmpty(downVideoBean.getFileName())){
                titleStr = file.getName();
                if (titleStr.contains("=ytb")){
                    int index = titleStr.indexOf("=ytb")+4;
                    if (titleStr.length() > index){
                        titleStr = titleStr.substring(index,titleStr.length());
                    }
                }
            }
            // Drops the extension, so "Song.mp4" is shown as "Song"; a name without a dot is kept
            // whole.
            int index = titleStr.lastIndexOf(".");
            if (index != -1)
                titleStr = titleStr.substring(0, index);
            holder.tvTitleSuccess.setText("" + titleStr);
            // The checkbox carries the File so that edit and delete handling can get at the file
            // from the view.
            holder.cbEditSuccess.setTag(file);

            String sizeStr = FileUtils.getFileSizeFormat(context, currentTime);
            // The text after the last dot of the real file name, in upper case, fills the type
            // slot of video_infos; for "Song.mp4" this gives "MP4".
            int index1 = file.getName().lastIndexOf(".");
            String suffixStr = file.getName().substring(index1 + 1, file.getName().length()).toUpperCase();
            String lastModifyStr = TimeUtils.getNoticeTime2(lastModify);
            String infoSuccess = context.getString(R.string.video_infos, sizeStr, suffixStr, lastModifyStr);
            holder.tvInfosSuccess.setText(infoSuccess);
        } else {
            holder.lySuccess.setVisibility(View.GONE);
            holder.lyProgress.setVisibility(View.VISIBLE);
            holder.tvTitleProgress.setText(downVideoBean.getFileName());
            // Each changing view is tagged with the row's id, and the id is checked before every
            // write, so a write is meant only for the row this holder currently shows.
            holder.progressBarProgress.setTag(downVideoBean.getYoutubeId());
            if (holder.progressBarProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                holder.progressBarProgress.setProgress(downVideoBean.getProgress());
            }
            long byte_downed = downVideoBean.getByte_downed();
            long bytes_total = downVideoBean.getBytes_total();
            String downString = FileUtils.getFileSizeFormat(context, byte_downed);
            String totalBytes = FileUtils.getFileSizeFormat(context, bytes_total);
            holder.tvDownSizeProgress.setTag(downVideoBean.getYoutubeId());
            if (holder.tvDownSizeProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                holder.tvDownSizeProgress.setText(context.getString(R.string.down_load_size, downString, totalBytes));
            }
            // Parsing the address as a URI and taking its path gives a file path for both a file
            // URI and a plain path. The + "" turns a null address into the text "null" instead of
            // a null string.
            String address = Uri.parse(downVideoBean.getAddress() + "").getPath();
            File file = new File(address);
            // When the partial file is not on disk yet, the path stays empty and Glide is handed a
            // File for "".
            String thumbnailPath = "";
            if (file.exists()) {
                String parent = file.getParentFile().getAbsolutePath();
                thumbnailPath = parent + "/hqdefault.jpg";
            }
            holder.ivThumbAudioProgress.setVisibility(View.GONE);
            holder.ivThumbVideoProgress.setVisibility(View.VISIBLE);
            GlideUtil.setImage(context, holder.ivThumbVideoProgress, new File(thumbnailPath));
            // The label depends first on source and type: type 1 shows the waiting text, type 5
            // shows the analysis error text, and only source 2 or type 3 goes on to the
            // status-driven labels below.
            if (downVideoBean.getVideofrom() != 2&&downVideoBean.type==1) {//等待下载的
                holder.tvInfosProgress.setTag(downVideoBean.getYoutubeId());
                holder.tvInfosProgress.setVisibility(View.VISIBLE);
                if (holder.tvInfosProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                    holder.tvInfosProgress.setText(R.string.wait_to_down);
                }
                holder.tvDownSizeProgress.setTag(downVideoBean.getYoutubeId());
                if (holder.tvDownSizeProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                    holder.tvDownSizeProgress.setVisibility(View.GONE);
                }
            } else if (downVideoBean.getVideofrom() != 2&&downVideoBean.type==5){
                holder.tvInfosProgress.setTag(downVideoBean.getYoutubeId());
                holder.tvInfosProgress.setVisibility(View.VISIBLE);
                if (holder.tvInfosProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                    holder.tvInfosProgress.setText(R.string.analysis_error);
                }
                holder.tvDownSizeProgress.setTag(downVideoBean.getYoutubeId());
                if (holder.tvDownSizeProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                    holder.tvDownSizeProgress.setVisibility(View.GONE);
                }
            }else if (downVideoBean.getVideofrom() == 2||downVideoBean.type==3){
                holder.tvInfosProgress.setTag(downVideoBean.getYoutubeId());
                // Status 2 shows the speed as a unit string plus "/s", for example 1536 gives
                // "1.5KB/s" through getformtDownloadLength, and then lets updateProgress fill in
                // the size and the bar.
                if (downVideoBean.getDownStatus()==2) {//下载中
                    holder.tvInfosProgress.setVisibility(View.VISIBLE);
                    if (holder.tvInfosProgress.getTag().toString() ==downVideoBean.getYoutubeId()) {
                        long speed = downVideoBean.getSpeed();
                        holder.tvInfosProgress.setText(getformtDownloadLength(speed)+"/s");
                    }
                    if (holder.tvDownSizeProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                        holder.tvDownSizeProgress.setVisibility(View.VISIBLE);
                    }
                    updateProgress(context,holder,downVideoBean);
                }else if (downVideoBean.getDownStatus()==8){//下载成功
                    holder.tvInfosProgress.setVisibility(View.VISIBLE);
                    if (holder.tvInfosProgress.getTag().toString() ==downVideoBean.getYoutubeId()) {
                        holder.tvInfosProgress.setText(R.string.downloaded);
                    }
                    if (holder.tvDownSizeProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                        holder.tvDownSizeProgress.setVisibility(View.VISIBLE);
                    }
                }else if (downVideoBean.getDownStatus()==1){//等待下载
                    holder.tvInfosProgress.setVisibility(View.VISIBLE);
                    if (holder.tvInfosProgress.getTag().toString() ==downVideoBean.getYoutubeId()) {
                        holder.tvInfosProgress.setText(R.string.wait_to_down);
                        holder.tvInfosProgress.setVisibility(View.VISIBLE);
                    }
                    if (holder.tvDownSizeProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                        holder.tvDownSizeProgress.setVisibility(View.GONE);
                    }
                    updateProgress(context,holder,downVideoBean);
                }else if (downVideoBean.getDownStatus()==16||downVideoBean.getDownStatus()==700){//下载error
                    holder.tvInfosProgress.setVisibility(View.VISIBLE);
                    if (holder.tvInfosProgress.getTag().toString() ==downVideoBean.getYoutubeId()) {
                        holder.tvInfosProgress.setText(R.string.download_error);
                        holder.tvInfosProgress.setVisibility(View.GONE);
                        holder.ly_download_stop.setText(context.getResources().getString(R.string.download_error));
                        holder.ly_download_stop.setVisibility(View.VISIBLE);
                    }
                    if (holder.tvDownSizeProgress.getTag().toString() == downVideoBean.getYoutubeId()) {
                        holder.tvDownSizeProgress.setVisibility(View.GONE);
                    }
                }else if (downVideoBean.getDownStatus() == 300){
                    holder.ly_download_stop.setVisibility(View.VISIBLE);
                    holder.iv_download_stop_image.setVisibility(View.VISIBLE);
                    holder.ly_download_stop.setText(context.getResources().getString(R.string.download_stop));
                    holder.tvDownSizeProgress.setVisibility(View.GONE);
                    holder.tvInfosProgress.setVisibility(View.GONE);
                }else if (downVideoBean.getDownStatus() == 500){
                    holder.ly_download_stop.setVisibility(View.VISIBLE);
                    holder.ly_download_stop.setText(context.getResources().getString(R.string.download_net_stop));
                    holder.tvDownSizeProgress.setVisibility(View.GONE);
                    holder.tvInfosProgress.setVisibility(View.GONE);
                }
            }

        }
    }
    /**
     * Looks up the entry with the same id in the current list and takes the byte counts and
     * progress from it, but takes the status and speed from mFileInfo. A caller can therefore pass
     * a fresh status object for a row without replacing the list entry.
     */
    public void updateProgress(Context context, final LocalDownMediaHolder holder, DownVideoBean mFileInfo) {
        for (int i=0;i<downVideoList.size();i++) {
            DownVideoBean mVideoBean = downVideoList.get(i);
            if (mVideoBean.getYoutubeId().equals(mFileInfo.getYoutubeId())) {
                long byte_downed = mVideoBean.getByte_downed();
                long bytes_total = mVideoBean.getBytes_total();
                String downString = FileUtils.getFileSizeFormat(context, byte_downed);
                String totalBytes = FileUtils.getFileSizeFormat(context, bytes_total);
                // The size text is written only when it differs from the text for 0 of 0 bytes, so
                // a reading with both counts at zero keeps whatever the view already shows.
                if (holder.tvDownSizeProgress.getTag().toString() == mVideoBean.getYoutubeId()) {
                    String formatString = FileUtils.getFileSizeFormat(context, 0);
                    String sizeText = context.getString(R.string.down_load_size, downString, totalBytes);
                    String zeroSizeText = context.getString(R.string.down_load_size, formatString, formatString);
                    if (!sizeText.equals(zeroSizeText)) {
                        holder.tvDownSizeProgress.setText(context.getString(R.string.down_load_size, downString, totalBytes));
                    }
                }
                if (mFileInfo.getDownStatus()==2){
                    if (holder.tvInfosProgress.getTag().toString() == mVideoBean.getYoutubeId()) {
                        long speed = mFileInfo.getSpeed();
                        holder.tvInfosProgress.setText(getformtDownloadLength(speed)+"/s");
                    }
                    if (holder.tvDownSizeProgress.getTag().toString() == mVideoBean.getYoutubeId()) {
                        holder.tvDownSizeProgress.setVisibility(View.VISIBLE);
                    }
                }else if (mFileInfo.getDownStatus()==8){
                    notifyDataSetChanged();
                }else if (mFileInfo.getDownStatus()==1){
                    if (holder.tvInfosProgress.getTag().toString() == mVideoBean.getYoutubeId()) {
                        holder.tvInfosProgress.setText(R.string.wait_to_down);
                    }
                    if (holder.tvDownSizeProgress.getTag().toString() == mVideoBean.getYoutubeId()) {
                        holder.tvDownSizeProgress.setVisibility(View.GONE);
                    }
                }else if (mFileInfo.getDownStatus()==16||mFileInfo.getDownStatus()==700){
                    if (holder.tvInfosProgress.getTag().toString() == mVideoBean.getYoutubeId()) {
                        holder.tvInfosProgress.setText(R.string.download_error);
                    }
                    if (holder.tvDownSizeProgress.getTag().toString() == mVideoBean.getYoutubeId()) {
                        holder.tvDownSizeProgress.setVisibility(View.GONE);
                    }
                }else if (mFileInfo.getDownStatus() == 300){//暂停下载
                    holder.ly_download_stop.setVisibility(View.VISIBLE);
                    holder.iv_download_stop_image.setVisibility(View.VISIBLE);
                    holder.tvDownSizeProgress.setVisibility(View.GONE);
                    holder.tvInfosProgress.setVisibility(View.GONE);
                }else if (mFileInfo.getDownStatus() == 500) {//网络错误
                    holder.ly_download_stop.setVisibility(View.VISIBLE);
                    holder.ly_download_stop.setText(context.getResources().getString(R.string.download_net_stop));
                    holder.tvDownSizeProgress.setVisibility(View.GONE);
                    holder.tvInfosProgress.setVisibility(View.GONE);
                }
                // The bar is only allowed to move forward. If it shows 40 and the entry reports
                // 35, the 35 is ignored; a reading of 40 or more is applied.
                if (holder.progressBarProgress.getTag().toString() == mVideoBean.getYoutubeId()) {
                    if (holder.progressBarProgress.getProgress() <= mVideoBean.getProgress()) {
                        holder.progressBarProgress.setProgress(mVideoBean.getProgress());
                    }
                }
            }
        }
    }
    /**
     * Picks the unit by size and formats the scaled number with title_balance_format2. Under 1024
     * the value stays in bytes; under 1048576 it is divided by 1024 (1536 gives 1.5, then "KB");
     * anything larger is divided by 1024 twice, so 3145728 gives 3.0 and "MB".
     */
    public String getformtDownloadLength(long size) {
        String s = "";
        float length;
        if (size < 1*1024) {
            length = (size / (1));
            s = "" + context.getResources().getString(R.string.title_balance_format2, length) + "B";
        } else if (1*1024 <= size &&size < 1*1024*1024) {
            length = (size / 1024f);
            s = "" + context.getResources().getString(R.string.title_balance_format2, length) + "KB";
        } else {
            length = (size / 1024f / 1024f);
            s = "" + context.getResources().getString(R.string.title_balance_format2, length) + "MB";
        }
        return s;
    }
    /**
     * Toggles between stopped and waiting. The FileInfo is built before the change, so the service
     * receives the old status while the bean takes the new one. For example, status 2 sends 2 and
     * sets the bean to 300, and status 300 sends 300 and sets the bean to 1.
     */
    public void sendDownloadService(DownVideoBean mVideoBean){
        FileInfo fileInfo = getFileInfo(mVideoBean);
        if (fileInfo.status != 300) {
            mVideoBean.downStatus = 300;
            sendCommandToDownload("STOP_OR_START", fileInfo);
        }else {
            mVideoBean.downStatus = 1;
            sendCommandToDownload("STOP_OR_START", fileInfo);
        }
        notifyDataSetChanged();
    }
    /**
     * Forces the status sent to the service to 300, so the service handles the resume as if the
     * download had been stopped, while the row shows waiting (status 1) right away.
     */
    public void sendDownloadErrorService(DownVideoBean mVideoBean){
        FileInfo fileInfo = getFileInfo(mVideoBean);
        fileInfo.status = 300;
        mVideoBean.downStatus = 1;
        sendCommandToDownload("STOP_OR_START", fileInfo);
        notifyDataSetChanged();
    }
    /**
     * Reached when the status is 1, so the service receives status 1 while the row switches to the
     * stopped state (status 300).
     */
    public void sendDownloadWattingService(DownVideoBean mVideoBean){
        FileInfo fileInfo = getFileInfo(mVideoBean);
        mVideoBean.downStatus = 300;
        sendCommandToDownload("STOP_OR_START", fileInfo);
        notifyDataSetChanged();
    }
    /**
     * All three send methods use the same STOP_OR_START action, and the status inside fileInfo is
     * what tells them apart. From API 26 the service is started as a foreground service, which
     * Android requires for a start from the background, and the service then has to call
     * startForeground.
     */
    private void sendCommandToDownload(String action,FileInfo fileInfo) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    /**
     * Takes a snapshot of the bean at call time: a later change to downStatus does not reach the
     * object already built. The path comes from getAddress2, not from the getAddress value used
     * for the thumbnail and size on screen.
     */
    public FileInfo getFileInfo(DownVideoBean downVideoBean) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = downVideoBean.downStatus;
        fileInfo.name = downVideoBean.fileName;
        fileInfo.url = downVideoBean.downUrl;
        fileInfo.youtubeId =downVideoBean.getYoutubeId();
        fileInfo.path = downVideoBean.getAddress2();
        return fileInfo;
    }

    /**
     * Holds two layouts of the same row, a finished layout and an in-progress layout; binding
     * shows one and hides the other. The stop label and its image belong to the in-progress
     * layout, and their visibility is reset on every bind.
     */
    private class LocalDownMediaHolder extends RecyclerView.ViewHolder {
        private  RelativeLayout rl_item_root;
        private LinearLayout lySuccess;
        private ImageView ivThumbAudioSuccess;
        private ImageView ivThumbVideoSuccess;
        private TextView tvThumbNewSuccess;
        private TextView tvTitleSuccess;
        private TextView tvInfosSuccess;
        private RelativeLayout rl_cb_ctn;//有编辑和展开状态的item
        private CheckBox cbEditSuccess;
        private ImageView ivMoreSuccess;
        private LinearLayout lyProgress;
        private ImageView ivThumbAudioProgress;
        private ImageView ivThumbVideoProgress;
        private TextView tvTitleProgress;
        private TextView tvInfosProgress;
        private TextView tvDownSizeProgress;
        private ProgressBar progressBarProgress;
        private RelativeLayout lyDeleteProgress;//删除按钮
        private TextView ly_download_stop;
        private ImageView iv_download_stop_image;
        public LocalDownMediaHolder(View itemView) {
            super(itemView);
             rl_item_root = itemView.findViewById(R.id.rl_item_root);
            lySuccess = (LinearLayout) itemView.findViewById(R.id.down_child_success);
            ivThumbAudioSuccess = (ImageView) itemView.findViewById(R.id.iv_thumb_audio);
            ivThumbVideoSuccess = (ImageView) itemView.findViewById(R.id.iv_thumb_video);
            tvThumbNewSuccess = (TextView) itemView.findViewById(R.id.tv_thumb_new);
            tvTitleSuccess = (TextView) itemView.findViewById(R.id.tv_title);
            tvInfosSuccess = (TextView) itemView.findViewById(R.id.tv_infos);
            rl_cb_ctn = (RelativeLayout) itemView.findViewById(R.id.rl_cb_ctn);
            cbEditSuccess = (CheckBox) itemView.findViewById(R.id.cb_edit_child);
            ivMoreSuccess = (ImageView) itemView.findViewById(R.id.item_menu_down);
            lyProgress = (LinearLayout) itemView.findViewById(R.id.down_child_progress);
            ivThumbAudioProgress = (ImageView) itemView.findViewById(R.id.iv_thumb_audio_ing);
            ivThumbVideoProgress = (ImageView) itemView.findViewById(R.id.iv_thumb_video_ing);
            tvTitleProgress = (TextView) itemView.findViewById(R.id.tv_title_ing);
            tvInfosProgress = (TextView) itemView.findViewById(R.id.tv_infos_current);
            tvDownSizeProgress = (TextView) itemView.findViewById(R.id.tv_size_down);
            progressBarProgress = (ProgressBar) itemView.findViewById(R.id.down_progress);
            lyDeleteProgress = (RelativeLayout) itemView.findViewById(R.id.rl_cb_ctn_delete);
            ly_download_stop = itemView.findViewById(R.id.tv_download_stop);
            iv_download_stop_image = itemView.findViewById(R.id.iv_download_stop_image);
        }
    }
}
