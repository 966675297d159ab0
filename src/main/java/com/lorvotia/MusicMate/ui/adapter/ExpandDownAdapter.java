/*
 * Shows downloads as an expandable list of groups, each holding DownVideoBean rows, and drives the
 * download service from row taps. Each child row uses one of two layouts: status 8 shows the file
 * on disk with size, format and date, and any other status shows a progress row with speed, byte
 * counts and a state label. Edit mode adds checkboxes whose state lives in mapChecked, keyed by
 * group index and then child index, and getChoosedFiles turns the checked entries into File
 * objects. Taps on progress rows change the bean's downStatus and send a STOP_OR_START intent to
 * DownloadFileService, then redraw the list.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.downservice.FileInfo;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.FileUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Child ids and group ids are plain positions, and all click handling goes through the single
 * ItemViewClickListener set by the host.
 */
public class ExpandDownAdapter extends BaseExpandableListAdapter {
    public static final String TAG = "ExpandDownAdapter";
    /**
     * When true, parent and child checkboxes are shown and tapping a finished row toggles its
     * checkbox instead of calling the listener.
     */
    private boolean editAll = false;
    /**
     * Checked state by group index, then child index. It is positional, so it matches mParent only
     * while the list keeps the same order and sizes. A missing key reads as unchecked.
     */
    private Map<Integer, HashMap<Integer, Boolean>> mapChecked = new HashMap<>();
    private List<DVideoParentBean> mParent;
    public Handler mHandler = new Handler();
    private Context context;
    /**
     * May be null, and every click path checks for that before calling it.
     */
    private ItemViewClickListener listener;

    /**
     * Seeds mapChecked with false for every child of every non-null group, so the first edit-mode
     * draw shows nothing checked. A null group gets no entry and reads as unchecked.
     */
    public ExpandDownAdapter(Context context, List<DVideoParentBean> parent) {
        this.context = context;
        this.mParent = parent;
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) != null) {
                List<DownVideoBean> dvb = parent.get(i).getDvbList();
                HashMap<Integer, Boolean> childMaps = new HashMap<>();
                for (int j = 0; j < dvb.size(); j++) {
                    childMaps.put(j, false);
                }
                mapChecked.put(i, childMaps);
            }
        }
    }


    public boolean isEditAll() {
        return editAll;
    }

    /**
     * Redraws at once so every visible row shows or hides its checkbox and more button together.
     */
    public void setEditAll(boolean editAll) {
        this.editAll = editAll;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the list. mapChecked is not rebuilt and no redraw happens, so callers use
     * clearChoose and notifyDataSetChanged to keep the checked map in line with the new positions.
     */
    public void setmParent(List<DVideoParentBean> list) {
        this.mParent = list;
    }

    @Override
    public int getGroupCount() {
        return mParent == null ? 0 : mParent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null group or null child list counts as zero children, so such a group draws no rows.
        return mParent.get(groupPosition) == null || mParent.get(groupPosition).getDvbList() == null ? 0 : mParent.get(groupPosition).getDvbList().size();
    }


    @Override
    public DVideoParentBean getGroup(int groupPosition) {
        if (mParent != null && mParent.size() > groupPosition) {
            return mParent.get(groupPosition);
        } else {
            return null;
        }

    }

    /**
     * Returns null instead of throwing when either index is past the end, so click handlers can
     * pass possibly stale positions to the listener.
     */
    @Override
    public DownVideoBean getChild(int groupPosition, int childPosition) {
        if (mParent != null && mParent.size() > groupPosition) {
            DownVideoBean item = null;

            if (mParent.get(groupPosition).getDvbList() != null && mParent.get(groupPosition).getDvbList().size() > childPosition) {
                item = mParent.get(groupPosition).getDvbList().get(childPosition);
            }
            return item;
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids equal positions, so the list treats an item at the same position as the same item across
     * data changes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Builds or reuses a group header. Because convertView is recycled, every visible property
     * (divider, selection, shuffle row, checkbox) is set on each call rather than only when
     * inflated.
     */
    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderParent holderParent;
        if (convertView == null) {
            holderParent = new ViewHolderParent();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_parent, parent, false);
            holderParent.textView = convertView.findViewById(R.id.tv_tip);
            holderParent.checkBox = convertView.findViewById(R.id.cb_edit_parent);
            holderParent.divider = convertView.findViewById(R.id.v_divider);//分割线
            holderParent.shufflelLay= convertView.findViewById(R.id.ll_shuffle_all);
            convertView.setTag(holderParent);
        } else {
            holderParent = (ViewHolderParent) convertView.getTag();
        }

        // The first group has no divider above it, and all later groups show one.
        if (groupPosition == 0)
            holderParent.divider.setVisibility(View.GONE);
        else
            holderParent.divider.setVisibility(View.VISIBLE);
        // The title's selected state follows expansion, so the layout's selector can show an open
        // or closed look.
        if (isExpanded) {//展开
            holderParent.textView.setSelected(true);

        } else {//关闭
            holderParent.textView.setSelected(false);
        }
        final DVideoParentBean parentItem = mParent.get(groupPosition);

        int childCount=0;
        if (parentItem.getDvbList() == null) {
            childCount=0;
        }else{
            childCount=parentItem.getDvbList().size();
        }
        // The shuffle row appears only for groups with at least one child whose name differs from
        // the R.string.text_video string. Its click goes to the same listener method as the title,
        // and the listener tells them apart by the View argument.
        if (childCount > 0) {
            if (!parentItem.getName().equals(App.getInstance().getResources().getString(R.string.text_video))) {
                holderParent.shufflelLay.setVisibility(View.VISIBLE);
                holderParent.shufflelLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onParentViewClickListener(isExpanded, parentItem, groupPosition, v);
                        }
                    }
                });
            }else{
                holderParent.shufflelLay.setVisibility(View.GONE);
            }
        } else {
            holderParent.shufflelLay.setVisibility(View.GONE);
        }
        // The header text is the group name plus its child count, for example "Music" with 3
        // children fills video_size with "Music" and "3".
        holderParent.textView.setText(context.getString(R.string.video_size,parentItem.getName(),childCount+""));
        holderParent.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onParentViewClickListener(isExpanded, parentItem, groupPosition, v);
                }
            }
        });
        // The tag is set before any setChecked call so a listener left from an earlier binding of
        // this recycled view can compare the tag to its own captured group and ignore the change.
        holderParent.checkBox.setTag(groupPosition);
        holderParent.checkBox.setVisibility(editAll ? View.VISIBLE : View.GONE);
        // Outside edit mode the box is unchecked with the old listener still attached. That
        // listener acts only if its captured group equals the new tag, and in that case it clears
        // the group's map to all false.
        if (!editAll) {
            holderParent.checkBox.setChecked(false);
        } else {
            // The listener is removed first so that restoring the saved state does not rewrite
            // mapChecked through a previous binding's handler.
            holderParent.checkBox.setOnCheckedChangeListener(null);
            holderParent.checkBox.setChecked(isGroupAllChecked(groupPosition));
        }
        // Checking or unchecking the header replaces the whole group's map with true or false for
        // each current child. notifyDataSetChanged then redraws the child checkboxes from the map.
        holderParent.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag is compared with the group captured when this listener was made, so
                // events on a view now bound to another group are ignored.
                if (Integer.parseInt(buttonView.getTag().toString()) == groupPosition) {
                    if (isChecked) {
                        HashMap<Integer, Boolean> hasMaps = new HashMap<>();
                        if (parentItem != null && parentItem.getDvbList() != null) {
                            for (int i = 0; i < parentItem.getDvbList().size(); i++) {
                                hasMaps.put(i, true);
                            }
                        }
                        mapChecked.put(groupPosition, hasMaps);
                    } else {
                        HashMap<Integer, Boolean> hasMaps = new HashMap<>();
                        if (parentItem != null && parentItem.getDvbList() != null) {
                            for (int i = 0; i < parentItem.getDvbList().size(); i++) {
                                hasMaps.put(i, false);
                            }
                        }
                        mapChecked.put(groupPosition, hasMaps);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the header's views in the convertView tag so reuse skips findViewById.
     */
    public static class ViewHolderParent {
        TextView textView;
        CheckBox checkBox;
        View divider;
        LinearLayout shufflelLay;
    }

    /**
     * Status 8 uses the success layout, built from the file at getAddress. Every other status uses
     * the progress layout, whose labels depend on videofrom, type and downStatus. Both layouts sit
     * in one inflated view and one of them is hidden on each bind.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolderChild holderChild;
        final DVideoParentBean parentItem = mParent.get(groupPosition);
        final DownVideoBean item = mParent.get(groupPosition).getDvbList().get(childPosition);
        if (convertView == null) {
            holderChild = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_down_child, parent, false);
            holderChild.lySuccess = convertView.findViewById(R.id.down_child_success);
            holderChild.ivThumbAudioSuccess = convertView.findViewById(R.id.iv_thumb_audio);
            holderChild.ivThumbVideoSuccess = convertView.findViewById(R.id.iv_thumb_video);
            holderChild.tvThumbNewSuccess = convertView.findViewById(R.id.tv_thumb_new);
            holderChild.tvTitleSuccess = convertView.findViewById(R.id.tv_title);
            holderChild.tvInfosSuccess = convertView.findViewById(R.id.tv_infos);
            holderChild.rl_cb_ctn = convertView.findViewById(R.id.rl_cb_ctn);
            holderChild.cbEditSuccess = convertView.findViewById(R.id.cb_edit_child);
            holderChild.ivMoreSuccess = convertView.findViewById(R.id.item_menu_down);

            /*进行中的layout*/
            holderChild.lyProgress = convertView.findViewById(R.id.down_child_progress);
            holderChild.ivThumbAudioProgress = convertView.findViewById(R.id.iv_thumb_audio_ing);
            holderChild.ivThumbVideoProgress = convertView.findViewById(R.id.iv_thumb_video_ing);
            holderChild.tvTitleProgress = convertView.findViewById(R.id.tv_title_ing);


            holderChild.tvInfosProgress = convertView.findViewById(R.id.tv_infos_current);
            holderChild.tvDownSizeProgress = convertView.findViewById(R.id.tv_size_down);

            holderChild.progressBarProgress = convertView.findViewById(R.id.down_progress);
            holderChild.lyDeleteProgress = convertView.findViewById(R.id.rl_cb_ctn_delete);
            holderChild.ly_download_stop = convertView.findViewById(R.id.tv_download_stop);//下载错误
            holderChild.iv_download_stop_image = convertView.findViewById(R.id.iv_download_stop_image);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // A recycled view may still show the stop label or byte count from another row, so these
        // are hidden before the status branches decide what to show.
        holderChild.ly_download_stop.setVisibility(View.GONE);
        holderChild.tvDownSizeProgress.setVisibility(View.GONE);
        holderChild.iv_download_stop_image.setVisibility(View.GONE);
        if (item.getDownStatus() == 8) {
            holderChild.lySuccess.setVisibility(View.VISIBLE);
            holderChild.lyProgress.setVisibility(View.GONE);

            File file = new File(item.getAddress());
            long leng = file.length();
            long time = file.lastModified();
            // The thumbnail is expected as hqdefault.jpg in the same folder as the downloaded
            // file.
            File imageFile = new File(file.getParent() + "/hqdefault.jpg");

            holderChild.ivThumbAudioSuccess.setVisibility(View.GONE);
            holderChild.ivThumbVideoSuccess.setVisibility(View.VISIBLE);

            GlideUtil.setImage(context, holderChild.ivThumbVideoSuccess, imageFile);

            // The badge view is shown exactly when isRead returns true.
            if (item.isRead()) {
                holderChild.tvThumbNewSuccess.setVisibility(View.VISIBLE);
            } else {
                holderChild.tvThumbNewSuccess.setVisibility(View.GONE);
            }
            // When getFileName is non-empty, the title is taken from the file on disk instead,
            // cutting everything up to and including "=ytb". For example, "abc=ytbSong.mp3" gives
            // start 3+4=7 and then "Song.mp3". If "=ytb" is the end of the name, the name is kept
            // whole.
            String name = item.getFileName();
            if (!TextUtils.isEmpty(item.getFileName())) {
                name = file.getName();
                if (name.contains("=ytb")) {
                    int start = name.indexOf("=ytb") + 4;
                    if (name.length() > start) {
                        name = name.substring(start, name.length());
                    }

                }
            }
            // Drops the extension, so "Song.mp3" becomes "Song". A name without a dot is kept as
            // is.
            int index = name.lastIndexOf(".");
            if (index != -1) {
                name = name.substring(0, index);
            }
            holderChild.tvTitleSuccess.setText("" + name);
            holderChild.cbEditSuccess.setVisibility(editAll ? View.VISIBLE : View.GONE);
            holderChild.ivMoreSuccess.setVisibility(editAll ? View.GONE : View.VISIBLE);

            // The file is the checkbox tag so that a listener from an earlier binding can match
            // its captured file against the current tag. setChecked runs before the new listener
            // is set, so the old listener sees a different file and does nothing.
            holderChild.cbEditSuccess.setTag(file);

            // The box is set from mapChecked only in edit mode. Outside edit mode it is hidden, so
            // its checked state is not shown.
            if (editAll) {
                holderChild.cbEditSuccess.setChecked(setChildCheckOrNot(groupPosition, childPosition));
                D.log("ExpandDownAdapter" + "===croup=" + groupPosition + "==child==" + childPosition + "==choose=" + setChildCheckOrNot(groupPosition, childPosition));
            }

            final File finalFile = file;
            final ViewHolderChild finalHolderChild = holderChild;

            // Checkbox changes are written back into mapChecked by position. This is how both
            // direct taps and the row toggle below reach getChoosedFiles.
            holderChild.cbEditSuccess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (finalFile.equals(buttonView.getTag())) {
                        updateChooseMaps(groupPosition, childPosition, isChecked);
                    }
                }
            });

            // In edit mode a row tap flips the checkbox, and its listener updates the map.
            // Otherwise the tap goes to onChildViewClickListener after checking that the group
            // index is still inside mParent.
            holderChild.rl_cb_ctn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editAll) {
                        finalHolderChild.cbEditSuccess.setChecked(!finalHolderChild.cbEditSuccess.isChecked());
                    } else {
                        if (listener != null && mParent != null && mParent.size() > groupPosition) {
                            listener.onChildViewClickListener(getGroup(groupPosition), getChild(groupPosition, childPosition), groupPosition, childPosition, v);
                        }
                    }
                }
            });
            // The info line uses the file's length on disk, its extension in upper case and its
            // last-modified time. For "Song.mp3" the dot is at 4, so the format is "MP3". With no
            // dot, lastIndexOf gives -1 and the whole name is used.
            String size = FileUtils.getFileSizeFormat(context, leng);
            int suffix = file.getName().lastIndexOf(".");
            String formt = file.getName().substring(suffix + 1, file.getName().length()).toUpperCase();
            String timeStr = TimeUtils.getNoticeTime2(time);

            holderChild.tvInfosSuccess.setText(context.getString(R.string.video_infos, size, formt, timeStr));
        } else {
            // The progress layout shows the bean's stored file name as it is, with none of the
            // "=ytb" or extension trimming used for finished rows.
            holderChild.lySuccess.setVisibility(View.GONE);
            holderChild.lyProgress.setVisibility(View.VISIBLE);
            String name = item.getFileName();
            holderChild.tvTitleProgress.setText(name);


            // Views in this layout are tagged with the bean's getYoutubeId value. updateProgress
            // checks these tags before writing, so it only changes views still bound to that item.
            holderChild.progressBarProgress.setTag(item.getYoutubeId());
            if (holderChild.progressBarProgress.getTag().toString() == item.getYoutubeId()) {
                holderChild.progressBarProgress.setProgress(item.getProgress());
            }

            long byteDowned = item.getByte_downed();
            long bytesTotal = item.getBytes_total();

            String downLoadSize = FileUtils.getFileSizeFormat(context, byteDowned);
            String totalLoadSize = FileUtils.getFileSizeFormat(context, bytesTotal);
            holderChild.tvDownSizeProgress.setTag(item.getYoutubeId());
            if (holderChild.tvDownSizeProgress.getTag().toString() == item.getYoutubeId()) {
                holderChild.tvDownSizeProgress.setText(context.getString(R.string.down_load_size, downLoadSize, totalLoadSize));
            }

            // The address goes through Uri.parse so that both a plain path and a file URI give a
            // file system path.
            String downLoadPath = Uri.parse("" + item.getAddress()).getPath();
            File downLoadFile = new File(downLoadPath);

            // The thumbnail path is set only when the partial file already exists. Otherwise an
            // empty path is handed to GlideUtil.
            String imagePath = "";
            if (downLoadFile.exists()) {
                imagePath = downLoadFile.getParentFile().getAbsolutePath() + "/hqdefault.jpg";
            }

            holderChild.ivThumbAudioProgress.setVisibility(View.GONE);
            holderChild.ivThumbVideoProgress.setVisibility(View.VISIBLE);

            GlideUtil.setImage(context, holderChild.ivThumbVideoProgress, new File(imagePath));

            // The delete area always forwards to onChildDeleteClickListener, and the positions may
            // be checked again by getGroup and getChild, which return null when out of range.
            holderChild.lyDeleteProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChildDeleteClickListener(getGroup(groupPosition), getChild(groupPosition, childPosition), groupPosition, childPosition, v);
                    }
                }
            });

            // Order of checks matters. Type 3 with a status other than 16, 1 or 500 toggles
            // through sendDownloadService. Type 5 restarts through AddDataUtils whatever its
            // status. After that, status 16 or 500 goes to sendDownloadErrorService and status 1
            // goes to sendDownloadWattingService. Any other combination does nothing.
            holderChild.lyProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((item.type == 3)
                            && (item.getDownStatus() != 16)
                            && (item.getDownStatus() != 1)
                            && (item.getDownStatus() != 500)) {
                        sendDownloadService(item);
                    } else if (item.type == 5) {
                        AddDataUtils.newInstance().startOneDownLoad(context, item);
                    } else if (item.getDownStatus() == 16) {
                        sendDownloadErrorService(item);
                    } else if (item.getDownStatus() == 1) {
                        sendDownloadWattingService(item);
                    } else if (item.getDownStatus() == 500) {
                        sendDownloadErrorService(item);
                    }
                }
            });

            // When videofrom is not 2, type 1 shows the wait_to_down label and type 5 shows
            // analysis_error, and both hide the byte count. Status-specific labels are used only
            // when videofrom is 2 or type is 3.
            if (item.getVideofrom() != 2 && item.type == 1) {
                holderChild.tvInfosProgress.setTag(item.getYoutubeId());
                holderChild.tvInfosProgress.setVisibility(View.VISIBLE);
                if (holderChild.tvInfosProgress.getTag().toString() == item.getYoutubeId()) {
                    holderChild.tvInfosProgress.setText(R.string.wait_to_down);
                }

                holderChild.tvDownSizeProgress.setTag(item.getYoutubeId());
                if (holderChild.tvDownSizeProgress.getTag().toString() == item.getYoutubeId()) {
                    holderChild.tvDownSizeProgress.setVisibility(View.GONE);
                }

            } else if (item.getVideofrom() != 2 && item.type == 5) {
                holderChild.tvInfosProgress.setTag(item.getYoutubeId());
                holderChild.tvInfosProgress.setVisibility(View.VISIBLE);
                if (holderChild.tvInfosProgress.getTag().toString() == item.getYoutubeId()) {
                    holderChild.tvInfosProgress.setText(R.string.analysis_error);
                }

                holderChild.tvDownSizeProgress.setTag(item.getYoutubeId());
                if (holderChild.tvDownSizeProgress.getTag().toString() == item.getYoutubeId()) {
                    holderChild.tvDownSizeProgress.setVisibility(View.GONE);
                }

            } else if (item.getVideofrom() == 2 || item.type == 3) {
                // This branch sets only the info view's tag. The size view keeps the tag set just
                // above, so the tag checks below still match the current item.
                holderChild.tvInfosProgress.setTag(item.getYoutubeId());
                // Status 2 shows speed per second and the byte count, then updateProgress
                // refreshes sizes and the progress bar from the matching list entry.
                if (item.getDownStatus() == 2) {//文件正在下载则显示速度
                    holderChild.tvInfosProgress.setVisibility(View.VISIBLE);
                    if (holderChild.tvInfosProgress.getTag().toString() == item.getYoutubeId()) {
                        long speed = item.getSpeed();
                        String strSpeed = getformtDownloadLength(speed);
                        holderChild.tvInfosProgress.setText(strSpeed + "/s");
                    }

                    if (holderChild.tvDownSizeProgress.getTag().toString() == item.getYoutubeId()) {
                        holderChild.tvDownSizeProgress.setVisibility(View.VISIBLE);
                    }
                    updateProgress(context, holderChild, item);
                } else if (item.getDownStatus() == 8) {
                    // Status 8 can also reach this layout, for example when videofrom is 2, and it
                    // then shows the downloaded label with the byte count.
                    holderChild.tvInfosProgress.setVisibility(View.VISIBLE);
                    if (holderChild.tvInfosProgress.getTag().toString() == item.getYoutubeId()) {
                        holderChild.tvInfosProgress.setText(R.string.downloaded);
                    }
                    if (holderChild.tvDownSizeProgress.getTag().toString() == item.getYoutubeId()) {
                        holderChild.tvDownSizeProgress.setVisibility(View.VISIBLE);
                    }
                } else if (item.getDownStatus() == 1) {
                    holderChild.tvInfosProgress.setVisibility(View.VISIBLE);
                    if (holderChild.tvInfosProgress.getTag().toString() == item.getYoutubeId()) {
                        holderChild.tvInfosProgress.setText(R.string.wait_to_down);
                        holderChild.tvInfosProgress.setVisibility(View.VISIBLE);
                    }
                    if (holderChild.tvDownSizeProgress.getTag().toString() == item.getYoutubeId()) {
                        holderChild.tvDownSizeProgress.setVisibility(View.GONE);
                    }
                    updateProgress(context, holderChild, item);
                } else if ((item.getDownStatus() == 16) || (item.getDownStatus() == 700)) {
                    // For status 16 or 700 the error text moves into ly_download_stop and the info
                    // line is hidden again right after its text is set.
                    holderChild.tvInfosProgress.setVisibility(View.VISIBLE);
                    if (holderChild.tvInfosProgress.getTag().toString() == item.getYoutubeId()) {
                        holderChild.tvInfosProgress.setText(R.string.download_error);
                        holderChild.tvInfosProgress.setVisibility(View.GONE);

                        holderChild.ly_download_stop.setText(context.getResources().getString(R.string.download_error));
                        holderChild.ly_download_stop.setVisibility(View.VISIBLE);
                    }

                    if (holderChild.tvDownSizeProgress.getTag().toString() == item.getYoutubeId()) {
                        holderChild.tvDownSizeProgress.setVisibility(View.GONE);
                    }
                } else if (item.getDownStatus() == 300) {
                    // Status 300 shows the stop label with its image. Status 500 below shows a
                    // different label and no image.
                    holderChild.ly_download_stop.setVisibility(View.VISIBLE);
                    holderChild.iv_download_stop_image.setVisibility(View.VISIBLE);
                    holderChild.ly_download_stop.setText(context.getResources().getString(R.string.download_stop));
                    holderChild.tvDownSizeProgress.setVisibility(View.GONE);
                    holderChild.tvInfosProgress.setVisibility(View.GONE);
                } else if (item.getDownStatus() == 500) {
                    holderChild.ly_download_stop.setVisibility(View.VISIBLE);
                    holderChild.ly_download_stop.setText(context.getResources().getString(R.string.download_net_stop));
                    holderChild.tvDownSizeProgress.setVisibility(View.GONE);
                    holderChild.tvInfosProgress.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the views of both layouts that one child row uses, so getChildView can switch between
     * them on a reused view without inflating again.
     */
    public static class ViewHolderChild {
        //下载成功的view
        LinearLayout lySuccess;//下载成功的layout
        ImageView ivThumbAudioSuccess, ivThumbVideoSuccess;
        TextView tvTitleSuccess;
        TextView tvInfosSuccess;
        TextView tvThumbNewSuccess;
        RelativeLayout rl_cb_ctn;
        CheckBox cbEditSuccess;
        ImageView ivMoreSuccess;

        //下载中的view
        LinearLayout lyProgress;//下载进行中的layout
        ImageView ivThumbAudioProgress, ivThumbVideoProgress;
        TextView tvTitleProgress;


        TextView tvInfosProgress;
        TextView tvDownSizeProgress;

        ProgressBar progressBarProgress;
        RelativeLayout lyDeleteProgress;

        public TextView ly_download_stop;
        public ImageView iv_download_stop_image;

    }

    /**
     * Looks in every group for entries whose getYoutubeId equals the given bean's and applies
     * their state to the given holder. Byte counts and progress come from the list entry, while
     * status and speed come from the passed bean. The two are the same object when called from
     * getChildView.
     */
    public void updateProgress(Context context, ViewHolderChild holdChild, DownVideoBean downVideoBean) {

        for (int i = 0; i < mParent.size(); i++) {
            DVideoParentBean textParent = mParent.get(i);
            if (textParent.getDvbList() != null && textParent.getDvbList().size() > 0) {
                int childSize = textParent.getDvbList().size();
                for (int j = 0; j < childSize; j++) {
                    DownVideoBean downVideoBean1 = textParent.getDvbList().get(j);
                    // The id is compared with equals, so duplicates in other groups are also
                    // matched, and each match writes to the same holder.
                    if (downVideoBean1.getYoutubeId().equals(downVideoBean.getYoutubeId())) {

                        long byteDowned = downVideoBean1.getByte_downed();
                        long bytesTotal = downVideoBean1.getBytes_total();

                        String downLoadSize = FileUtils.getFileSizeFormat(context, byteDowned);
                        String totalLoadSize = FileUtils.getFileSizeFormat(context, bytesTotal);
                        // The size text is written only when it differs from the text for 0 of 0
                        // bytes. So a bean whose byte counts are both still zero leaves the
                        // earlier text on screen.
                        if (holdChild.tvDownSizeProgress.getTag().toString() == downVideoBean1.getYoutubeId()) {
                            String downStop = FileUtils.getFileSizeFormat(context, 0L);

                            String totalSizeText = context.getString(R.string.down_load_size, downLoadSize, totalLoadSize);
                            String stopSizeText = context.getString(R.string.down_load_size, downStop, downStop);
                            if (!totalSizeText.equals(stopSizeText)) {
                                holdChild.tvDownSizeProgress.setText(context.getString(R.string.down_load_size, downLoadSize, totalLoadSize));
                            }
                        }

                        // This ladder repeats getChildView's status handling for the progress row,
                        // but only changes text and visibility instead of rebinding the whole row.
                        if (downVideoBean.getDownStatus() == 2) {//文件正在下载则显示速度
                            if (holdChild.tvInfosProgress.getTag().toString() == downVideoBean1.getYoutubeId()) {
                                long speed = downVideoBean.getSpeed();
                                String strSpeed = getformtDownloadLength(speed);
                                holdChild.tvInfosProgress.setText(strSpeed + "/s");
                            }

                            if (holdChild.tvDownSizeProgress.getTag().toString() == downVideoBean1.getYoutubeId()) {
                                holdChild.tvDownSizeProgress.setVisibility(View.VISIBLE);
                            }
                        } else if (downVideoBean.getDownStatus() == 8) {
                            // A finished download needs the success layout, which only a full
                            // rebind gives, so the whole list is redrawn. getChildView calls this
                            // method only for status 2 and 1, so this path is reached only by
                            // other callers.
                            notifyDataSetChanged();
                        } else if (downVideoBean.getDownStatus() == 1) {
                            if (holdChild.tvInfosProgress.getTag().toString() == downVideoBean1.getYoutubeId()) {
                                holdChild.tvInfosProgress.setText(R.string.wait_to_down);
                            }

                            if (holdChild.tvDownSizeProgress.getTag().toString() == downVideoBean1.getYoutubeId()) {
                                holdChild.tvDownSizeProgress.setVisibility(View.GONE);
                            }
                        } else if ((downVideoBean.getDownStatus() == 16) || (downVideoBean.getDownStatus() == 700)) {
                            if (holdChild.tvInfosProgress.getTag().toString() == downVideoBean1.getYoutubeId()) {
                                holdChild.tvInfosProgress.setText(R.string.download_error);
                            }

                            if (holdChild.tvDownSizeProgress.getTag().toString() == downVideoBean1.getYoutubeId()) {
                                holdChild.tvDownSizeProgress.setVisibility(View.GONE);
                            }

                        } else if (downVideoBean.getDownStatus() == 300) {
                            holdChild.ly_download_stop.setVisibility(View.VISIBLE);
                            holdChild.iv_download_stop_image.setVisibility(View.VISIBLE);
                            holdChild.tvDownSizeProgress.setVisibility(View.GONE);
                            holdChild.tvInfosProgress.setVisibility(View.GONE);
                        } else if (downVideoBean.getDownStatus() == 500) {
                            holdChild.ly_download_stop.setVisibility(View.VISIBLE);
                            holdChild.ly_download_stop.setText(context.getResources().getString(R.string.download_net_stop));
                            holdChild.tvDownSizeProgress.setVisibility(View.GONE);
                            holdChild.tvInfosProgress.setVisibility(View.GONE);
                        }
                        // The bar only moves forward: with the bar at 40 and the entry at 35 it
                        // stays at 40, and with the entry at 55 it moves to 55.
                        if (holdChild.progressBarProgress.getTag().toString() == downVideoBean1.getYoutubeId()) {

                            int progress = holdChild.progressBarProgress.getProgress();
                            int downLoadProgress = downVideoBean1.getProgress();
                            if (progress <= downLoadProgress) {
                                holdChild.progressBarProgress.setProgress(downVideoBean1.getProgress());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the fields the service needs into a FileInfo for the intent extra. The path comes
     * from getAddress2, not getAddress.
     */
    public FileInfo getFileInfo(DownVideoBean item) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = item.downStatus;
        fileInfo.name = item.fileName;
        fileInfo.url = item.downUrl;
        fileInfo.youtubeId = item.getYoutubeId();
        fileInfo.path = item.getAddress2();
        return fileInfo;
    }

    /**
     * Toggles between status 300 and 1. The FileInfo is built before the toggle, so the service
     * gets the old status. For example, a bean at status 2 sends status 2 and is marked 300 here,
     * and a bean at 300 sends 300 and is marked 1.
     */
    public void sendDownloadService(DownVideoBean item) {

        FileInfo fileInfo = getFileInfo(item);


        /**
         * 当前下载状态是正在下载
         */
        if (fileInfo.status != 300) {
            item.downStatus = 300;
            sendCommandToDownload("STOP_OR_START", fileInfo);
        } else {
            item.downStatus = 1;
            sendCommandToDownload("STOP_OR_START", fileInfo);
        }

        notifyDataSetChanged();
    }

    /**
     * Forces the pair the toggle uses on its 300 path: the service gets status 300 and the bean
     * becomes 1, whatever the bean's real status was.
     */
    public void sendDownloadErrorService(DownVideoBean item) {
        FileInfo fileInfo = getFileInfo(item);
        fileInfo.status = 300;
        item.downStatus = 1;
        sendCommandToDownload("STOP_OR_START", fileInfo);

        notifyDataSetChanged();
    }

    /**
     * Marks the bean 300 while the FileInfo keeps the previous status, usually 1 since only
     * status-1 rows come here, which matches the toggle's non-300 path.
     */
    public void sendDownloadWattingService(DownVideoBean item) {
        FileInfo fileInfo = getFileInfo(item);
        item.downStatus = 300;
        sendCommandToDownload("STOP_OR_START", fileInfo);
        notifyDataSetChanged();
    }

    /**
     * All per-item commands share this path. From Android O on, a plain startService call from the
     * background can throw, so startForegroundService is used there.
     */
    private void sendCommandToDownload(String action, FileInfo fileInfo) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Sends an ALL_START action with a downloadType extra and no FileInfo, using the same version
     * check as sendCommandToDownload.
     */
    public void sendAllStart() {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Callbacks for header taps (title or shuffle row), finished-row taps outside edit mode, and
     * the delete area on progress rows.
     */
    public interface ItemViewClickListener {
        void onParentViewClickListener(boolean isExpanded, DVideoParentBean dVideoParentBean, int groupPosition, View view);

        void onChildViewClickListener(DVideoParentBean dVideoParentBean, DownVideoBean childItem, int groupPosition, int childPosition, View view);

        void onChildDeleteClickListener(DVideoParentBean dVideoParentBean, DownVideoBean childItem, int groupPosition, int childPosition, View view);
    }

    public void setItemViewClickListener(ItemViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * An empty group returns false, so its header checkbox never shows checked even though no
     * child is unchecked.
     */
    private boolean isGroupAllChecked(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        for (int i = 0; i < count; i++) {
            if (!setChildCheckOrNot(groupPosition, i)) {
                return false;
            }
        }
        // Reached only when every child position read as checked. count > 0 separates "all of one
        // or more" from "none exist".
        return count > 0;
    }

    /**
     * Only reads the map. A missing group or child key counts as unchecked, and the map is never
     * changed here.
     */
    private boolean setChildCheckOrNot(int groupPosition, int childPosition) {
        if (mapChecked.containsKey(groupPosition)) {
            HashMap<Integer, Boolean> choose = mapChecked.get(groupPosition);
            if (choose.containsKey(childPosition)) {
                return choose.get(childPosition).booleanValue();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Creates the group's inner map when it is missing, for example for a group that was null when
     * the map was seeded. Storing the existing inner map again changes nothing.
     */
    private void updateChooseMaps(int groupPosition, int childPosition, boolean isChoose) {
        if (mapChecked.containsKey(groupPosition)) {
            HashMap<Integer, Boolean> choose = mapChecked.get(groupPosition);
            choose.put(childPosition, isChoose);
            mapChecked.put(groupPosition, choose);
            D.log("ExpandDownAdapter" + "===croup=" + groupPosition + "==child==" + childPosition + "=have=choose=" + isChoose);
        } else {
            HashMap<Integer, Boolean> childChoose = new HashMap<>();
            childChoose.put(childPosition, isChoose);
            mapChecked.put(groupPosition, childChoose);
            D.log("ExpandDownAdapter" + "===croup=" + groupPosition + "==child==" + childPosition + "=no=choose=" + isChoose);
        }
    }

    /**
     * Returns the live map, so changes made by the caller change what the adapter draws and what
     * getChoosedFiles returns.
     */
    public Map<Integer, HashMap<Integer, Boolean>> getMapChecked() {
        return mapChecked;
    }

    /**
     * Turns every checked position into a File built from the child's address. Files follow the
     * map's key order, which is not necessarily display order.
     */
    public List<File> getChoosedFiles() {

        List<File> needDeleteFiles = null;

        // mapChecked is assigned once when declared, so a list is always returned, empty when
        // nothing is checked.
        if (this.mapChecked != null) {
            needDeleteFiles = new ArrayList<>();
            for (int groupPosition : this.mapChecked.keySet()) {
                HashMap<Integer, Boolean> childChecked = this.mapChecked.get(groupPosition);

                if (childChecked == null) {
                    continue;
                }

                for (int childPosition : childChecked.keySet()) {
                    if (childChecked.get(childPosition)) {
                        // The map can hold positions that no longer exist in mParent after the
                        // list changes, so each position is checked against the current sizes
                        // before use.
                        if (mParent != null && mParent.size() > groupPosition) {
                            DVideoParentBean group = mParent.get(groupPosition);

                            if (group != null && group.getDvbList() != null && group.getDvbList().size() > childPosition) {
                                // Checked children without an address are left out, so the result
                                // can be shorter than the number of checked boxes.
                                if (group.getDvbList().get(childPosition).address != null
                                        &&!TextUtils.isEmpty(group.getDvbList().get(childPosition).address)) {
                                    //取出选中的文件
                                    File file = new File(group.getDvbList().get(childPosition).address);
                                    needDeleteFiles.add(file);
                                }
                            }
                        }
                    }
                }
            }
        }
        return needDeleteFiles;
    }

    /**
     * Rebuilds all-false maps sized to the current mParent and does not redraw. Visible boxes keep
     * their look until the next notifyDataSetChanged. A null group keeps whatever entry it had.
     */
    public void clearChoose() {
        if (mParent != null) {
            for (int i = 0; i < mParent.size(); i++) {
                if (mParent.get(i) != null) {
                    List<DownVideoBean> dvb = mParent.get(i).getDvbList();
                    HashMap<Integer, Boolean> childMaps = new HashMap<>();
                    if (dvb != null) {
                        for (int j = 0; j < dvb.size(); j++) {
                            childMaps.put(j, false);
                        }
                    }
                    mapChecked.put(i, childMaps);
                }
            }
        } else {
            // With no list at all, every entry is dropped, and the lookups then read all positions
            // as unchecked.
            mapChecked.clear();
        }
    }

    /**
     * Picks a unit from byte thresholds and formats the scaled value with title_balance_format2.
     * For example, 512 gives 512.0 with "B", 1536 gives 1.5 with "KB", and 1048576 gives 1.0 with
     * "MB". MB is the largest unit, so larger sizes are still shown in MB.
     */
    public String getformtDownloadLength(long length) {
        String text = "";
        // Below 1024 the value is only cast to float. The division by 1 does not change it.
        if (length < 1024) {
            float result = (float) length / 1L;
            text = context.getResources().getString(R.string.title_balance_format2, result) + "B";
        } else if ((1024 <= length) && (length < 1024 * 1024)) {
            float result = (float) length / 1024;
            text = context.getResources().getString(R.string.title_balance_format2, result) + "KB";
        } else {
            float result = (float) length / (1024 * 1024);
            text = context.getResources().getString(R.string.title_balance_format2, result) + "MB";
        }

        return text;
    }
}
