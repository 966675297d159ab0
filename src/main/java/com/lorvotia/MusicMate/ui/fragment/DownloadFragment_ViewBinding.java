/*
 * Binds the views of DownloadFragment's layout onto its fields and releases them in unbind. The
 * same progress bar, two text views and bottom layout as the change-download screen are required,
 * but the list is an ExpandableListView. unbind may run only once per binding.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class DownloadFragment_ViewBinding<T extends DownloadFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DownloadFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field is named listView but the layout id is expand_listview; renaming either side
    // breaks the lookup, which then throws for the quoted field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'listView'", ExpandableListView.class);
    target.down_progress = Utils.findRequiredViewAsType(source, R.id.down_progress, "field 'down_progress'", ProgressBar.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tv_used'", TextView.class);
    target.tv_available = Utils.findRequiredViewAsType(source, R.id.tv_available, "field 'tv_available'", TextView.class);
    target.ly_botton_view = Utils.findRequiredViewAsType(source, R.id.ly_botton_view, "field 'ly_botton_view'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the second call throws because target was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.down_progress = null;
    target.tv_used = null;
    target.tv_available = null;
    target.ly_botton_view = null;

    // Cleared after the fields so the check above catches repeated calls.
    this.target = null;
  }
}
