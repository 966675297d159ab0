/*
 * A rating prompt with a star bar and two buttons. Tapping rate with no stars only shows a tip.
 * Any positive rating records that the user rated. Five stars also logs the coin event, grants VIP
 * time and opens the app's store page, while fewer stars open the feedback page. Both buttons
 * notify the optional listeners and close the dialog.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.activity.SimpleBackPage;
import com.lorvotia.MusicMate.ui.activity.SimplePageActivity;
import com.lorvotia.MusicMate.ui.widget.ratingbar.MaterialRatingBar;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RateStarDialog extends BaseDialog {

    @BindView(R.id.tv_rate_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.rating_bar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.btn_no)
    Button btnNotNow;
    @BindView(R.id.btn_rate)
    Button btnRate;

    /**
     * Both listeners are optional, and each is null-checked before every call.
     */
    private IRefreshCoinsListener coinsListener;
    private ICancelRateListener cancelRateListener;

    public RateStarDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The click streams are registered through addDisposable. throttleFirst lets the first tap
        // through and ignores further taps for the next 3 seconds, so a double tap cannot start
        // two screens.
        addDisposable(RxView.clicks(btnRate)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        float rating = ratingBar.getRating();
                        // With no star chosen, the dialog stays open with a tip and no listener is
                        // notified.
                        if (rating <= 0) {
                            ToastAUtil.showToast(context, UiUtils.getString(R.string.not_choose_star_tip));
                            return;
                        }

                        // The flag is set for every positive rating, not only five stars. For
                        // example, 3 stars still sets it and then opens the feedback page.
                        SharedPreferencesUtil.setBoolean(context, "RATE_5_STAR", true);
                        if (rating >= 5) {
                            PointEvent.youngtunes_coins_cl(7, UiUtils.getInteger(R.integer.rate_get_coins));
                            ShareUtils.addVipTimeSelf(false, 0);
                            gotoGP();
                        } else {
                            gotoDetail(context, SimpleBackPage.FEEDBACK);
                        }
                        // On both branches, the listeners run after the next screen has been
                        // started and before the dialog is dismissed.
                        if (coinsListener != null) coinsListener.refreshCoins();
                        if (cancelRateListener != null) cancelRateListener.rateNow();
                        // isShowing keeps dismiss from running on a dialog that is already gone.
                        if (isShowing()) dismiss();
                    }
                }));
        addDisposable(RxView.clicks(btnNotNow)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Declining notifies only the cancel listener; it sets no flag and grants
                        // no coins.
                        if (cancelRateListener != null) cancelRateListener.cancelRate();
                        if (isShowing()) dismiss();
                    }
                }));
    }


    private void gotoGP() {
        // Takes the package name from the dialog's own context and appends it to the store details
        // address.
        String packageName = getContext().getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    public void setCoinsListener(IRefreshCoinsListener coinsListener) {
        this.coinsListener = coinsListener;
    }

    public void setCancelRateListener(ICancelRateListener cancelRateListener) {
        this.cancelRateListener = cancelRateListener;
    }

    public interface IRefreshCoinsListener {
        void refreshCoins();
    }

    public interface ICancelRateListener {
        void rateNow();

        void cancelRate();
    }


    private void gotoDetail(Context context, SimpleBackPage from) {
        // A null context returns without opening anything. The page's value is passed under
        // BUNDLE_KEY_PAGE for the target activity to read.
        if (context == null) return;

        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", from.getValue());
        context.startActivity(intent);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_rate_star;
    }
}
