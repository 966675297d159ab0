/*
 * Wires SettingFragment's layout: two switch fields and six click targets whose listeners all
 * forward to onAction. switch_Activate is looked up once and serves both as the mSwitchActivate
 * field and as a click source, so its clicks reach onAction like the row clicks. unbind detaches
 * every listener and nulls the held views so the layout no longer refers back to the fragment.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.widget.SwitchButton;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
    protected T target;
    private View switchActivateView;
    private View rateUsView;
    private View aboutView;
    private View faqView;
    private View feedbackView;
    private View likeFacebookView;

    @UiThread
    public SettingFragment_ViewBinding(T target, View source) {
        this.target = target;

        // castView checks the already-found view against SwitchCompat. The message names both the
        // field and the method because a missing view breaks both.
        target.mSwitchActivate = Utils.castView(
            switchActivateView = Utils.findRequiredView(
                source, R.id.switch_Activate, "field 'mSwitchActivate' and method 'onAction'"),
            R.id.switch_Activate, "field 'mSwitchActivate'",
            SwitchCompat.class);
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap reaches onAction once.
        switchActivateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
             public void doClick(View clickedView) {
                target.onAction(clickedView);
            }
        }
        );
        target.switchButton = Utils.findRequiredViewAsType(source,R.id.switch_button,"field 'switchButton'", SwitchButton.class);
        // Rows are found as plain Views because only their click is bound; the description names
        // only the method.
        rateUsView = Utils.findRequiredView(source, R.id.rl_rate_us, "method 'onAction'");
        rateUsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
             public void doClick(View clickedView) {
                target.onAction(clickedView);
            }
        }
        );
        aboutView = Utils.findRequiredView(source, R.id.rl_About, "method 'onAction'");
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
             public void doClick(View clickedView) {
                target.onAction(clickedView);
            }
        }
        );
        faqView = Utils.findRequiredView(source, R.id.rl_faq, "method 'onAction'");
        faqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
             public void doClick(View clickedView) {
                target.onAction(clickedView);
            }
        }
        );
        feedbackView = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onAction'");
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
             public void doClick(View clickedView) {
                target.onAction(clickedView);
            }
        }
        );
        likeFacebookView = Utils.findRequiredView(source, R.id.rl_like_facebook, "method 'onAction'");
        likeFacebookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAction(clickedView);
            }
        }
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

 target.mSwitchActivate = null;
 target.switchButton=null;

        // Listeners are removed before the references are dropped; each listener captured target,
        // so leaving them set would keep the fragment reachable from the views.
        switchActivateView.setOnClickListener(null);
        switchActivateView = null;
        rateUsView.setOnClickListener(null);
        rateUsView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        faqView.setOnClickListener(null);
        faqView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        likeFacebookView.setOnClickListener(null);
        likeFacebookView = null;

        this.target = null;
    }
}
