/*
 * Settings screen whose rows and switches persist preferences, open other pages and log click
 * events. Clicks reach onAction through the view binding, which logs an event code for each row
 * before opening the Play Store listing, an about, FAQ or feedback page in SimplePageActivity, or
 * an external link. The background-play switch mirrors DataSource.playBackground and its stored
 * value; both are loaded in onViewCreated and rewritten on each click. The lock switch stores 1
 * for on and 2 for off.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.ui.activity.SimpleBackPage;
import com.lorvotia.MusicMate.ui.activity.SimplePageActivity;
import com.lorvotia.MusicMate.ui.widget.SwitchButton;
import com.lorvotia.MusicMate.util.Constants;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingFragment extends SubscripBaseFragment {
    @BindView(R.id.switch_Activate)
    SwitchCompat mSwitchActivate;
    @BindView(R.id.switch_button)
    SwitchButton switchButton;
    Dialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @OnClick({R.id.rl_rate_us, R.id.rl_About, R.id.rl_faq, R.id.rl_feedback, R.id.switch_Activate, R.id.rl_like_facebook})
    public void onAction(View view) {
        switch (view.getId()) {
            case R.id.rl_rate_us:
                gotoGP();
                // Event codes per row: 2 rate, 4 about, 5 FAQ, 6 feedback; 8 and 9 come from the
                // lock switch.
                PointEvent.youngtunes_setting_cl("2");
                break;
            case R.id.rl_About:
                PointEvent.youngtunes_setting_cl("4");
                gotoDetail(SimpleBackPage.ABOUT);
                break;
            case R.id.rl_faq:
                PointEvent.youngtunes_setting_cl("5");
                gotoDetail(SimpleBackPage.FAQ);
                break;
            case R.id.rl_feedback:
                PointEvent.youngtunes_setting_cl("6");
                gotoDetail(SimpleBackPage.FEEDBACK);
                break;
            case R.id.rl_like_facebook:
                String url = "https://www.facebook.example/ExampleMusicPage/";
                Uri uri = Uri.parse(url);
                Intent intentLoad = new Intent(Intent.ACTION_VIEW, uri);
                // The try block means a device with no handler for the link only prints the
                // exception instead of failing.
                intentLoad.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentLoad.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    startActivity(intentLoad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.switch_Activate:
                // A SwitchCompat flips its checked state before the click listener runs, so
                // isChecked here is the new value; memory and storage are updated together.
                DataSource.playBackground = mSwitchActivate.isChecked();
                SPUtil.saveData(getActivity(), Constants.PLAY_BACKGROUND, DataSource.playBackground);
                break;
        }
    }

    /**
     * Builds the store web URL from the running package name, so package com.example.app gives
     * details?id=com.example.app. Unlike the link row, a missing handler is not caught here.
     */
    private void gotoGP() {
        final String appPackageName = getContext().getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }

    /**
     * Passes the page's value under BUNDLE_KEY_PAGE so SimplePageActivity receives which page was
     * chosen.
     */
    private void gotoDetail(SimpleBackPage page) {
        Intent intent = new Intent(getActivity(), SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        getActivity().startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored value is read with the current in-memory flag as its default, so on first run
        // the flag keeps its value. The assignment updates DataSource before the switch displays
        // it.
        mSwitchActivate.setChecked(DataSource.playBackground = (Boolean) SPUtil.getData(getActivity(), Constants.PLAY_BACKGROUND, DataSource.playBackground));
        initSwitchButton();
    }

    private void showSignOutDialog() {
        PointEvent.youngtunes_signout_sh();

        dialog = DialogUtil.showSignOutDialog(getActivity(), R.string.sure_to_sigin_out, R.string.cancel,
                R.string.ok_to_dismiss, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PointEvent.youngtunes_signout_cl("2");
                        SPUtil.saveData(getActivity(),"LOGIN_TPID","");
                        SPUtil.saveData(getActivity(),"token","");
                        UIHelper.signOut();
                        ToastAUtil.showToast(getActivity(), getActivity().getString(R.string.signout));
                        RxBus.getInstance().post("islogin");
                        getActivity().finish();
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PointEvent.youngtunes_signout_cl("1");
                        dialog.dismiss();
                    }
                });

    }
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        o.equals("islogin");
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    private void initSwitchButton() {
        // Returns early when the switch is unbound or the fragment is detached, where getActivity
        // would give no activity.
        if (switchButton == null || !isAdded()) {
            return;
        }
        // Stored as an int: a missing value defaults to 1 (on), and any value other than 1 shows
        // off.
        int isOpen = (int) SPUtil.getData(getActivity(), "USER_SELF_SHOW_LOCK", 1);
        if (isOpen == 1) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Saves 1 for on and 2 for off, and logs event 8 for on or 9 for off as a string.
                SPUtil.saveData(getActivity(), "USER_SELF_SHOW_LOCK", isChecked ? 1 : 2);
                PointEvent.youngtunes_setting_cl((isChecked ? 8 : 9) + "");
                D.log("lock===================isChecked=" + isChecked);
            }
        });

    }
}
