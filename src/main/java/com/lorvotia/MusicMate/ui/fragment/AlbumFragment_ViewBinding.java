/*
 * Binds the add-to-playlist bar and the banner container into an AlbumFragment after the base list
 * bindings; a missing view fails with the quoted field name, and unbind clears both fields.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class AlbumFragment_ViewBinding<T extends AlbumFragment> extends ListFragment_ViewBinding<T> {
  @UiThread
  public AlbumFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.rl_add_to_playlist = Utils.findRequiredViewAsType(source, R.id.rl_add_to_playlist, "field 'rl_add_to_playlist'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = (AlbumFragment) this.target;
    super.unbind();

    target.rl_add_to_playlist = null;
    target.adContainer = null;
  }
}
