/*
 * Wires a dialog's title view and six menu rows to the dialog when it is constructed, and undoes
 * that wiring in unbind. The constructor looks each view up by id under the given root, so every
 * id must exist there. Each row gets its own debouncing listener that passes the tapped view to
 * the dialog's onMoreListener, which has to tell the rows apart by that view. unbind may run at
 * most once; after it, the binder holds no views and no target.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class PlayerMoreDialog_ViewBinding<T extends PlayerMoreDialog> implements Unbinder {
	/**
	 * The dialog being bound. It is set to null by unbind, and that null is what marks this binder
	 * as cleared.
	 */
	protected T target;

	/**
	 * The row views are kept here rather than on the target only so that unbind can detach their
	 * click listeners.
	 */
	private View llSaveView;
	private View llShareView;
	private View llLrcView;
	private View llTimerView;
	private View llAboutView;
	private View llHifiView;

	@UiThread
	public PlayerMoreDialog_ViewBinding(final T target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvTitle'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.ll_save, "method 'onMoreListener'");
		llSaveView = view;
		// Each row gets a separate listener instance, but all of them forward the clicked row view
		// to the same handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_share, "method 'onMoreListener'");
		llShareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_lrc, "method 'onMoreListener'");
		llLrcView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_timer, "method 'onMoreListener'");
		llTimerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_about, "method 'onMoreListener'");
		llAboutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_hifi, "method 'onMoreListener'");
		llHifiView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind fails here instead of calling methods on rows that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvTitle = null;

    llSaveView.setOnClickListener(null);
		llSaveView = null;
    llShareView.setOnClickListener(null);
		llShareView = null;
    llLrcView.setOnClickListener(null);
		llLrcView = null;
    llTimerView.setOnClickListener(null);
		llTimerView = null;
    llAboutView.setOnClickListener(null);
		llAboutView = null;
    llHifiView.setOnClickListener(null);
		llHifiView = null;

		this.target = null;
	}
}
