/*
 * Binds the more-menu dialog's views and click handling. The constructor finds each view by id
 * under the given root and stores the title, album image, lyric label and seven row layouts on the
 * dialog. It also sets a debouncing listener on each row that forwards the tapped view to
 * onMoreListener. The row views are also kept in this binder's own fields so that unbind can
 * remove those listeners. unbind clears every field it set on the dialog, detaches the listeners,
 * drops the target, and may run only once.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class PlayerMoreNewDialog_ViewBinding<T extends PlayerMoreNewDialog> implements Unbinder {
	/**
	 * Set to null by unbind; a null value means the binding is already cleared.
	 */
	protected T target;

	/**
	 * Copies of the row views, held apart from the target so their listeners can still be detached
	 * after the target's fields are nulled.
	 */
	private View llSaveView;
	private View llLrcView;
	private View llAboutView;
	private View llTimerView;
	private View llSaveAndDownloadView;
	private View llDownloadVideoView;
	private View llShareView;

	@UiThread
	public PlayerMoreNewDialog_ViewBinding(final T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws, naming the field, when the id is absent or the view has
		// another type, so the layout must provide all of these ids.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvTitle'", TextView.class);
		target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
		target.tvLrcText = Utils.findRequiredViewAsType(source, R.id.tv_lrc_text, "field 'tvLrcText'", TextView.class);
		View view;
		// One lookup serves both the field and the click handler. castView checks that the found
		// view is a RelativeLayout before it is stored.
		view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onMoreListener'");
		target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", RelativeLayout.class);
		llSaveView = view;
		// The debouncing listener filters rapid repeated taps before calling onMoreListener, which
		// picks its action from the view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_lrc, "field 'llLrc' and method 'onMoreListener'");
		target.llLrc = Utils.castView(view, R.id.ll_lrc, "field 'llLrc'", RelativeLayout.class);
		llLrcView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onMoreListener'");
		target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", RelativeLayout.class);
		llAboutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_timer, "field 'llTimer' and method 'onMoreListener'");
		target.llTimer = Utils.castView(view, R.id.ll_timer, "field 'llTimer'", RelativeLayout.class);
		llTimerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_save_and_download, "field 'll_save_and_download' and method 'onMoreListener'");
		target.ll_save_and_download = Utils.castView(view, R.id.ll_save_and_download, "field 'll_save_and_download'", RelativeLayout.class);
		llSaveAndDownloadView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_download_video, "field 'll_download_video' and method 'onMoreListener'");
		target.ll_download_video = Utils.castView(view, R.id.ll_download_video, "field 'll_download_video'", RelativeLayout.class);
		llDownloadVideoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreListener(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'onMoreListener'");
		target.ll_share = Utils.castView(view, R.id.ll_share, "field 'll_share'", RelativeLayout.class);
		llShareView = view;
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
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clearing the dialog's fields lets it drop its view references. The row listeners are
		// removed afterwards through the binder's own copies, since the target's fields are
		// already null.
		target.tvTitle = null;
		target.ivAlbum = null;
		target.tvLrcText = null;
		target.llSave = null;
		target.llLrc = null;
		target.llAbout = null;
		target.llTimer = null;
		target.ll_save_and_download = null;
		target.ll_download_video = null;
		target.ll_share = null;

    llSaveView.setOnClickListener(null);
		llSaveView = null;
    llLrcView.setOnClickListener(null);
		llLrcView = null;
    llAboutView.setOnClickListener(null);
		llAboutView = null;
    llTimerView.setOnClickListener(null);
		llTimerView = null;
    llSaveAndDownloadView.setOnClickListener(null);
		llSaveAndDownloadView = null;
    llDownloadVideoView.setOnClickListener(null);
		llDownloadVideoView = null;
    llShareView.setOnClickListener(null);
		llShareView = null;

		// Clearing the target last makes any later unbind throw instead of repeating this work.
		this.target = null;
	}
}
