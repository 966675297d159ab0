/*
 * Shows the app's about screen: a version label, a privacy link, an update entry, and two hidden
 * tap counters on the logo and on the R.id.tv view. The binding class wires clicks to
 * onOpenBackGroundPlay and onClickAction. onViewCreated fills in the version text and logs a view
 * event. The logo counter opens a mode switch dialog on its fifth tap. The text counter opens a
 * single-choice dialog on its tenth tap, and the pick is saved under SUPER_VIP_TEST. Each counter
 * goes back to 0 only when its dialog is dismissed.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseFragment;
import com.lorvotia.MusicMate.ui.activity.SimpleBackPage;
import com.lorvotia.MusicMate.ui.activity.SimplePageActivity;
import com.lorvotia.MusicMate.ui.dialogs.ModeSwitchDialog;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.lorvotia.MusicMate.util.VersionUtil;
import com.shapps.mintubeapp.utils.RxBus;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.privacy)
    View policy;
    @BindView(R.id.checkupdate)
    View mUpdate;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    /**
     * Logo tap count; only the mode switch dialog's dismiss listener sets it back to 0.
     */
    private int count = 0;
    /**
     * Tap count for the R.id.tv view; it goes back to 0 only when the super VIP dialog is
     * dismissed.
     */
    private int countVIP = 0;
    long mPreTime = 0L;
    /**
     * Index picked in the super VIP dialog, shared by its item listener and its confirm listener.
     */
    int choosed = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @OnClick({R.id.img_logo, R.id.tv})
    public void onOpenBackGroundPlay(View view) {
        switch (view.getId()) {
            case R.id.img_logo:
                // Taps 1 and 2 do nothing; taps 3 and 4 toast the taps left, e.g. tap 3 shows 5 -
                // 3 = 2.
                if (++count > 2 && count < 5) {
                    // isAdded guards getResources, which needs the fragment to be attached.
                    if (isAdded()) {
                        String clickContent = String.format(getResources().getString(R.string.click_open_background_play), (5 - count) + "");
                        ToastAUtil.showToast(getActivity(), clickContent);
                    }
                } else if (count == 5) {
                    ModeSwitchDialog switchDialog = new ModeSwitchDialog(getActivity());
                    switchDialog.show();
                    switchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            count = 0;
                        }
                    });
                    // Posts true on the shared RxBus singleton, for any subscriber, as the dialog
                    // opens.
                    RxBus.getInstance().post(true);
                }
                break;
            case R.id.tv:
                if (getActivity() == null) {
                    return;
                }
                // Taps 1 to 3 do nothing, taps 4 to 9 toast the remaining count (tap 4 shows 6,
                // tap 9 shows 1), and tap 10 opens the dialog.
                if (++countVIP > 3 && countVIP < 10) {
                    if (isAdded()) {
                        String clickContent = String.format(getResources().getString(R.string.click_open_super_vip_play), (10 - countVIP) + "");
                        ToastAUtil.showToast(getActivity(), clickContent);
                    }
                } else if (countVIP == 10) {
                    AlertDialog alertDialog = showSuperVip();
                    // The listener is set before show, so any close, whether confirm or cancel,
                    // resets the counter.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            countVIP = 0;
                        }
                    });
                    alertDialog.show();
                }
                break;
        }
    }

    /**
     * Builds the dialog without showing it; the dialog can't be cancelled with back and starts on
     * the saved index, which is 1 when none is saved. Confirm saves the picked index and toasts
     * its label, while cancel saves nothing.
     */
    private AlertDialog showSuperVip() {
        final int choose = (int) SPUtil.getData(UiUtils.getContext(), "SUPER_VIP_TEST", 1);
        final String[] choices = getResources().getStringArray(R.array.back_choices);
        // -1 means nothing picked yet, so confirming keeps the saved choice
        choosed = -1;
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.super_vip)
                .setCancelable(false)
                .setSingleChoiceItems(choices, choose, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choosed = which;
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (choosed == -1) {
                            choosed = choose;
                        }
                        // The stored value is an index into back_choices and becomes the
                        // preselected item the next time the dialog opens.
                        SPUtil.saveData(getContext(), "SUPER_VIP_TEST", choosed);
                        ToastAUtil.showToast(getContext(), getResources().getString(R.string.choose_super_vip_tip) + choices[choosed]);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        return alertDialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prefixes the version name with V, so a version name of 1.2 shows as V1.2.
        tv_version.setText("V" + VersionUtil.getVersionName(getContext()));

        // Logs the about screen view event each time the view is created.
        PointEvent.youngtunes_about_sh();
    }

    /**
     * Both clicks log an about click event, "1" for privacy and "2" for update; only privacy
     * navigates.
     */
    @OnClick({R.id.checkupdate, R.id.privacy})
    public void onClickAction(View view) {
        switch (view.getId()) {
            case R.id.checkupdate:
                PointEvent.youngtunes_about_cl("2");
                //Nothing to do for now
                break;
            case R.id.privacy:
                PointEvent.youngtunes_about_cl("1");
                // Opens the policy page through UIHelper with the hosting activity.
                UIHelper.gotoPolicy(getActivity());
                break;
        }
    }

    /**
     * Starts SimplePageActivity on the POLICY page and passes the bold app name as the title
     * inside a nested args bundle.
     */
    private void gotoPolicy(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", getString(R.string.app_name_bold));
        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.POLICY.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        context.startActivity(intent);
    }
}
