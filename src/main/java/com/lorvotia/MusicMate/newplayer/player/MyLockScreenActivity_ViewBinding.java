/*
 * Connects MyLockScreenActivity's @BindView fields and @OnClick methods to the views of its
 * layout. The constructor looks up each required view in source, checks its type and stores it in
 * the target field. Clickable views also get a debouncing listener that calls onClickController
 * with the tapped view, or onMoreClickListener for iv_more. unbind reverses all of this: it nulls
 * every bound field, removes each click listener it set and clears target, so a second call
 * throws.
 */
package com.lorvotia.MusicMate.newplayer.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class MyLockScreenActivity_ViewBinding<T extends MyLockScreenActivity> implements Unbinder {
    /**
     * Generic in T, so a subclass of the activity can be bound through the same fields.
     */
    protected T target;

    /**
     * Each clickable view is kept only so that unbind can remove its listener.
     */
    private View view7f0801f2;
    private View view7f0801e5;
    private View view7f0801e3;
    private View view7f0801ee;
    private View view7f080277;
    private View view7f080178;

    @UiThread
    public MyLockScreenActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view has a different type.
        target.mTime = Utils.findRequiredViewAsType(source, R.id.lock_time, "field 'mTime'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.lock_date, "field 'mDate'", TextView.class);
        target.ivBkg = Utils.findRequiredViewAsType(source, R.id.iv_bkg, "field 'ivBkg'", ImageView.class);
        // A view with both a field and a click binding is found once, cast for the field and then
        // given a listener. The description string names both uses, so a failure message says what
        // needed the view.
        view = Utils.findRequiredView(source, R.id.iv_pre_music, "field 'ivPreMusic' and method 'onClickController'");
        target.ivPreMusic = Utils.castView(view, R.id.iv_pre_music, "field 'ivPreMusic'", ImageView.class);
        view7f0801f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view on, because onClickController switches on its id.
                target.onClickController(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next_music, "field 'ivNextMusic' and method 'onClickController'");
        target.ivNextMusic = Utils.castView(view, R.id.iv_next_music, "field 'ivNextMusic'", ImageView.class);
        view7f0801e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pause_music, "field 'ivPauseMusic' and method 'onClickController'");
        target.ivPauseMusic = Utils.castView(view, R.id.iv_pause_music, "field 'ivPauseMusic'", ImageView.class);
        view7f0801e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_control, "field 'rlControl' and method 'onClickController'");
        target.rlControl = Utils.castView(view, R.id.rl_control, "field 'rlControl'", RelativeLayout.class);
        view7f0801ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController(p0);
            }
        });
        // iv_more goes to onMoreClickListener, the only handler here that takes no view argument.
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onMoreClickListener'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        view7f080277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClickListener();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.control_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.song_name = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'song_name'", TextView.class);
        target.singer_name = Utils.findRequiredViewAsType(source, R.id.singer_name, "field 'singer_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onClickController'");
        target.iv_setting = Utils.castView(view, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
        view7f080178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController(p0);
            }
        });
        // ivClose is bound as a field only. Its click listener is set in the activity's onCreate,
        // so unbind does not remove it.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.ll_ad_view = Utils.findRequiredViewAsType(source, R.id.ll_ad_view, "field 'll_ad_view'", LinearLayout.class);
        target.framBanner = Utils.findRequiredViewAsType(source, R.id.fram_banner, "field 'framBanner'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // After this runs, every bound view field of the activity is null. Activity code that
        // still runs afterwards, such as a posted runnable, must not touch those views.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTime = null;
        target.mDate = null;
        target.ivBkg = null;
        target.ivPreMusic = null;
        target.ivNextMusic = null;
        target.ivPauseMusic = null;
        target.rlControl = null;
        target.ivMore = null;
        target.progressBar = null;
        target.song_name = null;
        target.singer_name = null;
        target.iv_setting = null;
        target.ivClose = null;
        target.ll_ad_view = null;
        target.framBanner = null;

        view7f0801f2.setOnClickListener(null);
        view7f0801f2 = null;
        view7f0801e5.setOnClickListener(null);
        view7f0801e5 = null;
        view7f0801e3.setOnClickListener(null);
        view7f0801e3 = null;
        view7f0801ee.setOnClickListener(null);
        view7f0801ee = null;
        view7f080277.setOnClickListener(null);
        view7f080277 = null;
        view7f080178.setOnClickListener(null);
        view7f080178 = null;

        // Cleared last, so a repeated unbind fails the check above.
        this.target = null;
    }
}
