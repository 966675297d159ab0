/*
 * Small popup anchored under a view that lets the user pick mp3 or mp4 for one YouTube id and
 * queue that download. Setup queries LiteOrm for records stored under the id plus "mp3" or "mp4",
 * preselecting and greying a stored format, and subscribes to RxBus so a permission event can also
 * start the download. The download row asks for permission and then calls download(), which skips
 * a format that already has a record, otherwise adds a placeholder to the in-memory list, queues
 * the record through AddDataUtils and closes the popup. Dismissal unsubscribes from the bus, and
 * showPopupWindow reruns setup before showing again.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.PermissionUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VideoDownloadPop extends PopupWindow {
    @BindView(R.id.ly_mp3)
    LinearLayout lyMp3;
    @BindView(R.id.ckb_mp3)
    CheckBox mp3Cb;
    @BindView(R.id.ly_mp4)
    LinearLayout lyMp4;
    @BindView(R.id.ckb_mp4)
    CheckBox mp4Cb;

    private Context context;
    private String youtubeId;
    private String name;
    /**
     * In-memory lists of stored records per format; a non-empty list marks that format as taken,
     * and download() adds a placeholder so later calls for the same format stop early.
     */
    private ArrayList<DownVideoBean> mp3List;
    private ArrayList<DownVideoBean> mp4List;
    private Subscription subscription;

    public VideoDownloadPop(Activity context, String youtubeId, String name) {
        // Width is a third of the screen minus 30 px, e.g. 1080 px gives 1080/3 - 30 = 330.
        super(DevicesUtils.getScreenWidth(context)/3-30,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context=context;
        // Null id and name become "" so the query keys and file name are never null; an empty id
        // queries the keys "mp3" and "mp4".
        this.youtubeId=youtubeId==null?"":youtubeId;
        this.name=name==null?"":name;
        initPopView(context);
    }

    private void initPopView(Context context) {
        if (context!=null){
            View view= LayoutInflater.from(context).inflate(R.layout.video_pop_layout,null,false);
            // ButterKnife fills the annotated views from this layout before they are used below;
            // rerunning setup binds them to a freshly inflated view.
            ButterKnife.bind(this,view);
            setContentView(view);
            setTouchable(true);
            setOutsideTouchable(true);
            mp3List= LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereIn("youtube_id", youtubeId+"mp3"));
            mp4List= LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereIn("youtube_id", youtubeId+"mp4"));
            if (mp3List!=null&&mp3List.size()>0){
                mp3Cb.setChecked(true);
                mp4Cb.setChecked(false);
                lyMp3.setBackgroundColor(Color.parseColor("#BCBCBC"));
            }
            // Runs after the mp3 check, so when both formats are stored mp4 ends up checked and
            // both rows are grey.
            if (mp4List!=null&&mp4List.size()>0){
                mp3Cb.setChecked(false);
                mp4Cb.setChecked(true);
                lyMp4.setBackgroundColor(Color.parseColor("#BCBCBC"));
            }
            // A permission result delivered as the RxBus event "dialog_permission_download" also
            // triggers download(), on the main thread, while the popup is up.
            subscription = RxBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (o.equals("dialog_permission_download")) {
                                download();
                            }
                        }
                    })
                    .subscribe(RxBus.defaultSubscriber());
            // Ties the bus subscription to the popup's lifetime; showPopupWindow checks
            // isUnsubscribed to know setup must run again.
            setOnDismissListener(() -> subscription.unsubscribe());
        }
    }

    @OnClick({R.id.ly_mp3,R.id.ly_mp4,R.id.ly_download})
    public void onPopClick(View view){
        switch (view.getId()){
            case R.id.ly_download:
                    // The cast holds because the constructor only accepts an Activity.
                    PermissionUtils.requestPermission((Activity) context, 2, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            download();
                        }
                    });
                break;
            case R.id.ly_mp3:

                // A row switches the selection only while its format has no record; tapping a
                // stored format, or one whose query returned null, leaves the checkboxes
                // unchanged.
                if (mp3List!=null&&mp3List.size()==0){
                    mp3Cb.setChecked(true);
                    mp4Cb.setChecked(false);
                }
                break;
            case R.id.ly_mp4:

                if (mp4List!=null&&mp4List.size()==0){
                    mp3Cb.setChecked(false);
                    mp4Cb.setChecked(true);
                }
                break;
        }
    }

    private void download() {
        // Reads the source written as "1" by PlayListsYoutubeDialog2, "0" when unset; it is only
        // passed to the click event.
        String click_youtube_source = SharedPreferencesUtil.getString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "0");
        // The counter is bumped before the duplicate checks, so it rises on every call, including
        // ones that return early.
        DataHolder.getInstance().getSearchPoint("").setDown_music_numAdd();
        if (mp3Cb.isChecked()){
                // This early return also skips the dismiss at the end, so the popup stays open.
                if (mp3List!=null&&mp3List.size()>0){
                    return;
                }
            DownVideoBean downVideoBean = new DownVideoBean();
            // The empty placeholder only marks mp3 as taken in memory, so any repeated download()
            // call for mp3 returns early instead of queueing the file again.
            mp3List.add(downVideoBean);
            lyMp3.setBackgroundColor(Color.parseColor("#BCBCBC"));
            startDownLoading(0);
            PointEvent.d_pop_win_cl(2,click_youtube_source,"mp3");
        }else if (mp4Cb.isChecked()){
            if (mp4List!=null&&mp4List.size()>0){
                return;
            }
            DownVideoBean downVideoBean = new DownVideoBean();
            mp4List.add(downVideoBean);
            lyMp4.setBackgroundColor(Color.parseColor("#BCBCBC"));
            startDownLoading(3);
            PointEvent.d_pop_win_cl(2,click_youtube_source,"mp4");
        }

        // With neither box checked nothing is queued, but the popup still closes.
        if (isShowing()) {
            dismiss();
        }
    }

    private void startDownLoading(int i) {
        DownVideoBean downVideoBean = getDownVideoBean(i);
        // Queues through addData, not the addDataVideo used by PlayListsYoutubeDialog2, and calls
        // startAllDownload only when the add returns true.
        if (AddDataUtils.newInstance().addData(downVideoBean, context)) {
            AddDataUtils.newInstance().startAllDownload(context);
        }
    }

    private DownVideoBean getDownVideoBean(int formatFinal) {
        DownVideoBean downVideoBean = new DownVideoBean();
        String formatName = "";
        // youtubeId is never null here because the constructor turned null into "", so the id
        // always gets its suffix, e.g. "abc" + "mp3" = "abcmp3", the same string the setup queries
        // look up under youtube_id.
        if (youtubeId != null) {
            if (formatFinal == 0) {
                formatName = "mp3";
                downVideoBean.setAudio(true);

            } else if (formatFinal == 3) {
                formatName = "mp4";
                downVideoBean.setAudio(false);

            }
            downVideoBean.setYoutubeId(youtubeId + formatName);

        }
        downVideoBean.setFileName(name);
        downVideoBean.setIsfree(false);
        downVideoBean.setVideofrom(0);
        downVideoBean.videoFormat = formatFinal;
        return downVideoBean;
    }

    /**
     * Toggles the popup: the first call shows it below the anchor view, and a second call hides
     * it. Shown again, it is set up again, as dismissing it released its bus subscription.
     */
    public void showPopupWindow(View v) {
        if (!isShowing()) {
            // Setup reruns, inflating a new view and repeating both queries, only after a
            // dismissal released the old subscription; the first show uses the constructor's
            // setup.
            if (subscription != null && subscription.isUnsubscribed()) initPopView(context);
            showAsDropDown(v);
        } else {
            dismiss();
        }
    }
}
