/*
 * A bottom-sheet menu for the playing item that changes its rows to suit the item's type. It
 * reports row taps to a host listener as numbered events and opens follow-up dialogs:
 * save-to-list, related videos and a sleep-timer picker. Song, image source and video id come from
 * the constructor and can be replaced later through setRefershView, which redraws the rows.
 * onCreate draws the views, then builds the hour and minute lists and the picker from them, so the
 * timer row does nothing before onCreate. Most actions close this menu once the next dialog is
 * opened.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.TimerData;
import com.lorvotia.MusicMate.ui.popwindow.FavAndListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.RecDialog;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.TimeUtils;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class PlayerMoreNewDialog extends BaseDialog {

    @BindView(R.id.tv_optitle)
    TextView tvTitle;
    @BindView(R.id.iv_album)
    ImageView ivAlbum;
    @BindView(R.id.tv_lrc_text)
    TextView tvLrcText;
    @BindView(R.id.ll_save)
    RelativeLayout llSave;
    @BindView(R.id.ll_lrc)
    RelativeLayout llLrc;
    @BindView(R.id.ll_about)
    RelativeLayout llAbout;
    @BindView(R.id.ll_timer)
    RelativeLayout llTimer;
    @BindView(R.id.ll_save_and_download)
    RelativeLayout ll_save_and_download;
    @BindView(R.id.ll_download_video)
    RelativeLayout ll_download_video;
    @BindView(R.id.ll_share)
    RelativeLayout ll_share;

    private CallbackManager callbackManager;
    /**
     * The video id. It builds the thumbnail address for type-1 items and is required by the
     * related-videos dialog.
     */
    private String youtubeId;
    private OptionsPickerView pvOptions;
    /**
     * Picker column data, filled by timerOut: 25 hour rows for 0 to 24 and 61 minute rows for 0 to
     * 60.
     */
    List<TimerData> timeHour = new ArrayList<>(25);
    List<TimerData> timeMinite = new ArrayList<>(61);
    /**
     * Holds one minute list per hour row, and every entry is the same shared timeMinite list,
     * because the picker's second column needs a list for each row of the first.
     */
    List<List<TimerData>> timeMiniteParent = new ArrayList<>();
    /**
     * Optional host callback. Without it, the lyric and share rows neither act nor close the menu.
     */
    IReloadMusicListener listener;
    private SongList song;
    /**
     * The image source for the album view. It is overwritten with a thumbnail address when the
     * item is type 1.
     */
    private String album_name;

    public PlayerMoreNewDialog(Context context, SongList song, String album_name, String youtubeId, CallbackManager callbackManager) {
        super(context, R.style.NoBackGroundDialog);
        this.song = song;
        this.album_name = album_name;
        this.youtubeId = youtubeId;
        this.callbackManager = callbackManager;
        // Window features must be requested before any content is added, which is why this is done
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    /**
     * Swaps in a new item and redraws at once. If the views are not bound yet, the redraw returns
     * early and onCreate later draws the stored values.
     */
    public void setRefershView(SongList song, String album_name, String youtubeId) {
        this.song = song;
        this.album_name = album_name;
        this.youtubeId = youtubeId;
        refershView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refershView();
        timerOut();
    }


    private void refershView() {
        // The views stay null until they are bound, so an early call returns here without changing
        // anything, including album_name.
        if (tvTitle == null) return;
        if (ivAlbum == null) return;
        if (tvLrcText == null) return;
        if (llAbout == null) return;
        if (llSave == null) return;
        // Type-1 items always show the YouTube thumbnail built from the video id, which discards
        // any album_name passed in.
        if (song != null && song.getType() == 1) {
            album_name = "https://i.ytimg.com/vi/" + youtubeId + "/hqdefault.jpg";
        }
        if (!TextUtils.isEmpty(album_name)) {
            GlideUtil.setImage(context, ivAlbum, album_name, 0);
        }
        if (song != null) {
            if (!TextUtils.isEmpty(song.song_name)) {
                String title = song.song_name;
                tvTitle.setText(UiUtils.getString(R.string.play_list_song, "" + title));
            }
            tvLrcText.setText(App.getInstance().getResources().getString(R.string.player_lyric));
            // Both rows are made visible first, so a redraw after a type change starts from a
            // known state. Type 1 keeps both rows. Type 2 hides both and relabels the lyric row as
            // a description. Any other type hides save-and-download, and also hides about when
            // youtube_id contains a slash.
            llAbout.setVisibility(View.VISIBLE);
            ll_save_and_download.setVisibility(View.VISIBLE);
            if (song.getType() != 1) {
                ll_save_and_download.setVisibility(View.GONE);
                if (song.getType() == 2) {
                    llAbout.setVisibility(View.GONE);
                    tvLrcText.setText(App.getInstance().getResources().getString(R.string.player_description));
                } else {
                    if (!TextUtils.isEmpty(song.youtube_id) && song.youtube_id.indexOf("/") != -1) {
                        llAbout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Each row first reports a fixed code to the listener and then performs its action. The codes
     * are save 18, save-and-download 19, lyrics 20, about 21, share 22, timer 23 and download
     * video 24.
     */
    @OnClick({R.id.ll_save, R.id.ll_lrc, R.id.ll_about, R.id.ll_timer, R.id.ll_save_and_download, R.id.ll_download_video, R.id.ll_share})
    public void onMoreListener(View view) {
        switch (view.getId()) {
            case R.id.ll_save:
                if (listener != null) {
                    listener.onPointEventListener(18);
                }
                showSaveDialog();
                break;
            case R.id.ll_lrc:
                if (listener != null) {
                    listener.onPointEventListener(20);
                }
                // The lyric request goes to the host, and the menu closes, only when a listener is
                // set; otherwise the tap has no effect.
                if (listener != null) {
                    listener.onLrcClickListener();
                    dismiss();
                }
                break;
            case R.id.ll_about:
                if (listener != null) {
                    listener.onPointEventListener(21);
                }
                relatedArtists();
                break;
            case R.id.ll_timer:
                if (listener != null) {
                    listener.onPointEventListener(23);
                }
                // pvOptions exists only after onCreate has run timerOut. The picker is shown
                // before this menu is dismissed.
                if (pvOptions != null) {
                    pvOptions.show();
                    dismiss();
                }
                break;
            case R.id.ll_save_and_download:
                if (listener != null) {
                    listener.onPointEventListener(19);
                }
                break;
            case R.id.ll_download_video:
                if (listener != null) {
                    listener.onPointEventListener(24);
                }
                dismiss();
                break;
            case R.id.ll_share:
                if (listener != null) {
                    listener.onPointEventListener(22);
                    dismiss();
                }
                break;
        }
    }


    public void showSaveDialog() {
        // Needs both a song and a context. The context is later cast to Activity, so it must be
        // one.
        if (song == null || context == null) return;
        FavAndListsDialog playListFragment = new FavAndListsDialog(context, song, null, 2);
        PointEvent.youngtunes_addto_sh(1);
        playListFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Stops, leaving this menu open, if the new dialog is already showing or the host activity
        // is finishing.
        if (playListFragment.isShowing()) return;
        if (((Activity) context).isFinishing()) return;
        playListFragment.show();
        dismiss();
    }

    private void relatedArtists() {

        // Without a video id nothing opens, and this menu stays up.
        if (TextUtils.isEmpty(youtubeId)) return;
        RecDialog recDialog = new RecDialog(context, youtubeId);
        if (((Activity) context).isFinishing()) return;
        recDialog.show();
        dismiss();
    }

    //////定时器/////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void timerOut() {
        // Row i is built with i in both numeric slots and labelled i plus the unit, so a picker
        // index equals the value it reads. The rows are appended rather than replaced, so this
        // relies on running once per dialog, as onCreate does.
        for (int i = 0; i < 61; i++) {
            TimerData timeData = new TimerData(i, i, i + UiUtils.getString(R.string.minute));
            timeMinite.add(timeData);
        }
        for (int i = 0; i < 25; i++) {
            TimerData timeData = new TimerData(i, i, i + UiUtils.getString(R.string.hour));
            timeHour.add(timeData);
            timeMiniteParent.add(timeMinite);
        }
        initPickerTimer();
    }

    @Override
    public void show() {
        // Skips showing over a finishing activity. The cast requires the context to be an
        // Activity.
        if (((Activity) context).isFinishing()) return;
        super.show();
        // The window attributes are applied after super.show(), when the window exists: full
        // screen width, anchored at bottom centre, with the given animation style.
        Window win = getWindow();
        win.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams localLayoutParams = win.getAttributes();
        localLayoutParams.width = DevicesUtils.getScreenWidth(context);
        win.setAttributes(localLayoutParams);
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }


    private void initPickerTimer() {
        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 indexes the hour list and options2 indexes the minute list for that
                // hour. Because index equals value, choosing rows 1 and 30 gives hour 1 and minute
                // 30, whose converted seconds are then added together.
                int hour = timeHour.get(options1).getTime();
                int minite = timeMiniteParent.get(options1).get(options2).getTime();
                long second = TimeUtils.hourToSecond(hour) + TimeUtils.minToSecond(minite);
                // The duration is saved before the start event is posted, so a subscriber that
                // reads TIME_SLEEP when that event arrives sees the new value.
                SharedPreferencesUtil.setLong(context, "TIME_SLEEP", second);
                RxBus.getInstance().post("TIME_SLEEP_TIME_START");
            }
        }).setTitleText("")
                .setBgColor(Color.WHITE)
                .setContentTextSize(17)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setSubCalSize(14)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(UiUtils.getColor(R.color.c333333))
                .setSubmitColor(UiUtils.getColor(R.color.c333333))
                .setTextColorCenter(UiUtils.getColor(R.color.c333333))
                .isCenterLabel(false)
                .setLabels(UiUtils.getString(R.string.hour), UiUtils.getString(R.string.minute), "")
                .setBackgroundId(0x66000000)
                .build();

        // The hour list becomes the first column, and for each hour the shared minute list becomes
        // the second.
        pvOptions.setPicker(timeHour, timeMiniteParent);
    }

    @Override
    public void onUnsubscribe() {
        super.onUnsubscribe();
        // Drops the album image after the base cleanup. This relies on the view still being bound.
        ivAlbum.setImageResource(0);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_play_more_new;
    }

    public void setListener(IReloadMusicListener listener) {
        this.listener = listener;
    }

    /**
     * Host hooks. onLrcClickListener is called when the lyric row is tapped, and
     * onPointEventListener receives each row's event code.
     */
    public interface IReloadMusicListener {
        void onLrcClickListener();

        void onPointEventListener(int mode);
    }
}
