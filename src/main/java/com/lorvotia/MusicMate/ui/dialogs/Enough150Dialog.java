/*
 * Offers to spend coins to remove ads. onCreate first decides whether the download area is
 * visible, then subscribes to throttled click streams for the cancel and consume buttons. Consume
 * tries to deduct the cost stored in R.integer.expend_vip. On success it shows a toast; otherwise
 * it opens NeedCoinsDialog. Both buttons log an event and dismiss. show() logs a display event.
 * addSubscription is overridden so that network work runs on the io scheduler and its callbacks
 * arrive on the main thread, where they can change view visibility.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.SwitchBean;
import com.lorvotia.MusicMate.data.bean.SwitchTabOneBean;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;

/**
 * 提示用户要不要花coins购买去除广告的dialog.
 */
public class Enough150Dialog extends BaseDialog {
    public Enough150Dialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_enough_vip;
    }

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_consume)
    Button btnConsume;

    @BindView(R.id.ll_down)
    View down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Visibility is settled before the click streams are set up. The server path may change it
        // later, once its response arrives.
        showDownBtn(down);
        addDisposable(RxView.clicks(btnCancel)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PointEvent.youngtunes_vip_free_pop_cl(2);
                        // Calls dismiss only while the dialog is still showing.
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }));

        addDisposable(RxView.clicks(btnConsume)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PointEvent.youngtunes_vip_free_pop_cl(1);
                        // Returns true when the coins were deducted. The same R.integer.expend_vip
                        // value is reported as the amount spent.
                        if (ShareUtils.caculateCoinsExpend(context, UiUtils.getInteger(R.integer.expend_vip), true,false)) {
                            PointEvent.youngtunes_coin_consume_cl(1, 1);
                            PointEvent.youngtunes_coins_consume(1,UiUtils.getInteger(R.integer.expend_vip));
                            ToastAUtil.showToast(context, UiUtils.getString(R.string.remove_ads_24_hours));
                        } else {
                            PointEvent.youngtunes_coin_consume_cl(1, 2);
                            showNotEnoughCoins(context);
                        }
                        // The dialog closes in both outcomes, including after NeedCoinsDialog has
                        // been opened over it.
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }));
    }

    public void showNotEnoughCoins(Context context) {
        // A new NeedCoinsDialog is built on each call.
        NeedCoinsDialog needCoinsDialog = new NeedCoinsDialog(context);
        if (!needCoinsDialog.isShowing()) {
            needCoinsDialog.show();
        }
    }

    @Override
    public void show() {

        //判断当前Activity页面是否可用，避免崩溃
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        PointEvent.youngtunes_vip_free_pop_sh();
    }

    /**
     * Chooses the visibility of the download area from PLAY_BACK_CHOOSE, which defaults to -1. Any
     * value other than 0 falls into the first branch. There the view is shown at once if
     * DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is true; otherwise the server is asked. A value of 0
     * shows the view without any request. For example, an unset key gives -1, which takes the
     * first branch.
     */
    private void showDownBtn(View viseable) {

        int interge = (int) SPUtil.getData(context, "PLAY_BACK_CHOOSE", -1);
        if (interge != 0) {
            boolean download = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
            boolean Peffer = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
            if (Peffer || download) {
                if (viseable != null) {
                    viseable.setVisibility(View.VISIBLE);
                }
            } else {
                // Reached only when both local flags are false. While the request is pending, the
                // view keeps its layout default.
                addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
                    @Override
                    public void onSuccess(SwitchBean model) {
                        if (model != null && model.getStatus() == 200) {
                            if (model.getData() != null) {
                                if (model != null && model.getData() != null) {
                                    // Reads the first entry of tab1's data list, so the response
                                    // must contain at least one entry there.
                                    SwitchTabOneBean tabOne = model.getData().getTab1().getData().get(0);
                                    String resolution = tabOne.getResolution();
                                    String magazine = resolution;
                                    // Only an exact match with this literal shows the view. Any
                                    // other value falls back to the priority switch.
                                    if (magazine.equals("15712*174")) {
                                        if (viseable != null) {
                                            viseable.setVisibility(View.VISIBLE);
                                        }
                                        // Saving DOWNLOAD_MODE as true lets later calls take the
                                        // local shortcut without another request.
                                        SharedPreferencesUtil.setBoolean(context, "DOWNLOAD_MODE", true);
                                    } else {
                                        if (viseable != null) {
                                            // The priority switch is read again when the response
                                            // arrives, not taken from before the request.
                                            boolean Peffer = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
                                            if (Peffer) {
                                                viseable.setVisibility(View.VISIBLE);
                                            } else {
                                                viseable.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    if (viseable != null) {
                                        boolean Peffer = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
                                        if (Peffer) {
                                            viseable.setVisibility(View.VISIBLE);
                                        } else {
                                            viseable.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {

                                if (viseable != null) {
                                    boolean Peffer = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
                                    if (Peffer) {
                                        viseable.setVisibility(View.VISIBLE);
                                    } else {
                                        viseable.setVisibility(View.GONE);
                                    }
                                }
                            }

                        } else {
                            // A status other than 200 also falls back to the priority switch.
                            if (viseable != null) {
                                boolean Peffer = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
                                if (Peffer) {
                                    viseable.setVisibility(View.VISIBLE);
                                } else {
                                    viseable.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request hides the view whatever the priority switch says.
                        if (viseable != null) {
                            viseable.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });

            }
        } else if (interge == 0) {
            if (viseable != null) {
                viseable.setVisibility(View.VISIBLE);
            }
        } else if (interge == 1) {
            if (viseable != null) {
                viseable.setVisibility(View.GONE);
            }
        } else {
            if (viseable != null) {
                viseable.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public <T> void addSubscription(Flowable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
