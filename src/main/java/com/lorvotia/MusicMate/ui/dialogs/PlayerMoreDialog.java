/*
 * Shows the player's bottom "more" menu for the current song, with rows for lyrics, audio format,
 * save to favourites or lists, share, RecDialog and a sleep timer. onCreate builds the hour and
 * minute lists and the picker. Choosing a time stores the total seconds under TIME_SLEEP in shared
 * preferences and posts TIME_SLEEP_TIME_START on RxBus. Each row reports a code through
 * IReloadMusicListener.onPointEventListener, then opens a follow-up dialog and usually closes this
 * one. The same listener receives lyric clicks and audio format changes, so set it with
 * setListener before the menu is used.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.TimerData;
import com.lorvotia.MusicMate.ui.popwindow.FavAndListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.RecDialog;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.TimeUtils;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class PlayerMoreDialog extends BaseDialog {

    private String youtubeId;
    private SongList song;
    private String name;

    @BindView(R.id.tv_optitle)
    TextView tvTitle;

    IReloadMusicListener listener;

    /**
     * The capacities 25 and 61 match the hours 0–24 and minutes 0–60 that timerOut adds.
     */
    List<TimerData> timeHour = new ArrayList<>(25);
    List<TimerData> timeMinite = new ArrayList<>(61);
    /**
     * Second-level options for the picker, one entry per hour. Every entry is the same timeMinite
     * list, so each hour offers the same 61 minutes.
     */
    List<List<TimerData>> timeMiniteParent = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private CallbackManager callbackManager;

    public PlayerMoreDialog(Context context, SongList song, String albumName, String youtubeId, CallbackManager callbackManager) {
        super(context, R.style.NoBackGroundDialog);
        this.song = song;
        this.name = albumName;
        this.youtubeId = youtubeId;
        this.callbackManager = callbackManager;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(name)) {
            tvTitle.setText(UiUtils.getString(R.string.play_list_song, "" + name));
        }
        timerOut();
    }

    @OnClick({R.id.ll_lrc, R.id.ll_hifi, R.id.ll_save, R.id.ll_share, R.id.ll_about, R.id.ll_timer})
    public void onMoreListener(View v) {
        switch (v.getId()) {
            case R.id.ll_lrc:
                // Lyrics closes the sheet only when a listener exists to handle it; without one,
                // the tap leaves the sheet open.
                if (listener != null) listener.onPointEventListener(20);
                if (listener != null) {
                    listener.onLrcClickListener();
                    dismiss();
                }
                break;
            case R.id.ll_hifi:
                if (listener != null) listener.onPointEventListener(19);
                showChangeHifi();
                break;
            case R.id.ll_save:
                if (listener != null) listener.onPointEventListener(18);
                showSaveDialog();
                break;
            case R.id.ll_share:
                if (listener != null) listener.onPointEventListener(22);
                shareto();
                break;
            case R.id.ll_about:
                if (listener != null) listener.onPointEventListener(21);
                relatedArtists();
                break;
            case R.id.ll_timer:
                if (listener != null) listener.onPointEventListener(23);
                // pvOptions is built in onCreate, so the timer row works only after the dialog has
                // been created. It opens the picker and closes this sheet.
                if (pvOptions != null) {
                    pvOptions.show();
                    dismiss();
                }
                break;
        }
    }

    private void showSaveDialog() {
        if (song != null && context != null) {
            // Nothing happens when song or context is null. FavAndListsDialog receives the song, a
            // null second argument and mode 2.
            FavAndListsDialog favDialog = new FavAndListsDialog(context, song, null, 2);
            PointEvent.youngtunes_addto_sh(1);
            favDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            if (!favDialog.isShowing()) {
                favDialog.show();
                dismiss();
            }
        }
    }

    private void shareto() {
        // Share needs a YouTube id, and so does relatedArtists below; with a null or empty id the
        // tap does nothing and the sheet stays open.
        if (TextUtils.isEmpty(youtubeId)) return;
        ShareDialog shareDialog = new ShareDialog(context, callbackManager, youtubeId);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
            dismiss();
        }
    }

    private void relatedArtists() {
        if (!TextUtils.isEmpty(youtubeId)) {
            RecDialog recDialog = new RecDialog(context, youtubeId);
            recDialog.show();
            dismiss();
        }
    }


    private void timerOut() {
        for (int minute = 0; minute < 61; minute++) {
            // Each label is the number followed by the localized unit string, for example 5 plus
            // the minute string. The id and time values both equal the loop index.
            TimerData minuteData = new TimerData(minute, minute, minute + UiUtils.getString(R.string.minute));
            timeMinite.add(minuteData);
        }
        for (int hour = 0; hour < 25; hour++) {
            TimerData hourData = new TimerData(hour, hour, hour + UiUtils.getString(R.string.hour));
            timeHour.add(hourData);
            // The shared minute list is added once per hour, so timeMiniteParent has the same
            // length as timeHour, as the linked picker needs.
            timeMiniteParent.add(timeMinite);
        }
        // The picker is built only after both lists are filled, because its listener and setPicker
        // read them.
        initPickerTimer();
    }


    @Override
    public void show() {
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = DevicesUtils.getScreenWidth(context); //设置窗口宽度
        window.setAttributes(p);
        // Unlike the other sheets, gravity here also centres the window horizontally.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void initPickerTimer() {
        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                int hour = timeHour.get(options1).getTime();
                // options1 indexes the hour list and option2 the minute list for that hour. Since
                // values equal positions, choosing the second hour row and the 31st minute row
                // gives hour 1 and min 30, and their TimeUtils second values are added together
                // into remain.
                int min = timeMiniteParent.get(options1).get(option2).getTime();
                long remain = TimeUtils.hourToSecond(hour) + TimeUtils.minToSecond(min);
                // The value is stored before the start event is posted, so a subscriber reading
                // TIME_SLEEP when the event arrives sees the new value.
                SharedPreferencesUtil.setLong(context, "TIME_SLEEP", remain);
                RxBus.getInstance().post("TIME_SLEEP_TIME_START");
            }
        })
                .setTitleText("")
                .setBgColor(Color.WHITE)
                .setContentTextSize(17)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setSubCalSize(14)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(0xffcccccc)
                .setCancelColor(UiUtils.getColor(R.color.c333333))
                .setSubmitColor(UiUtils.getColor(R.color.c333333))
                .setTextColorCenter(UiUtils.getColor(R.color.c333333))
                .isCenterLabel(false)
                .setLabels(UiUtils.getString(R.string.hour), UiUtils.getString(R.string.minute), "")
                .setBackgroundId(0x66000000)
                .build();
        // The hour list plus the per-hour minute lists form a two-column linked picker; the third
        // label set above is empty.
        pvOptions.setPicker(timeHour, timeMiniteParent);

    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_play_more;
    }


    public void setListener(IReloadMusicListener listener) {
        this.listener = listener;
    }

    private void showChangeHifi() {

        final String[] strHifis = UiUtils.getStringArr(R.array.audio_format_values_list_text);
        final String[] arrHifis = UiUtils.getStringArr(R.array.audio_format_values_list);
        // The current format is read from shared preferences under the default_audio_format_value
        // string, and defaults to the audio_webm_key string.
        String audio = SharedPreferencesUtil.getString(context, UiUtils.getString(R.string.default_audio_format_value),
                UiUtils.getString(R.string.audio_webm_key));
        // Row 1 is preselected unless the stored value is found in arrHifis. If that value appears
        // more than once, the last match wins.
        int hiFi = 1;
        for (int i = 0; i < arrHifis.length; i++) {
            if (arrHifis[i].equals(audio)) {
                hiFi = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.play_mode)
                .setCancelable(true)
                .setSingleChoiceItems(strHifis, hiFi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This guard stops an index beyond the value array from being stored when
                        // the text array is longer. The listener is still notified, with isHifi
                        // true only for row 0.
                        if (arrHifis.length > which) {
                            SharedPreferencesUtil.setString(PlayerMoreDialog.this.context,
                                    UiUtils.getString(R.string.default_audio_format_value), arrHifis[which]);
                        }
                        if (PlayerMoreDialog.this.listener != null) {
                            PlayerMoreDialog.this.listener.onReloadPlayMusic(which == 0);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // This sheet closes right after the chooser is shown, so the choice callback runs after
        // this dialog is already closed; it uses the captured context and listener fields.
        dismiss();
    }

    /**
     * Callbacks to the host: onReloadPlayMusic after an audio format choice, onLrcClickListener
     * for lyrics, and onPointEventListener with each row's code.
     */
    public interface IReloadMusicListener {
        void onReloadPlayMusic(boolean isHifi);

        void onLrcClickListener();

        void onPointEventListener(int action);
    }
}
