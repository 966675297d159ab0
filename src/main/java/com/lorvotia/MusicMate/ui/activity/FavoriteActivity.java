/*
 * Builds the argument bundle for PlayListFavoriteFragment and places the fragment in fl_content.
 * The bundle holds the title, the list id from the intent, the list type, source code 8 and the
 * current favourite songs.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.EPlayListType;
import com.lorvotia.MusicMate.ui.fragment.PlayListFavoriteFragment;

import java.util.ArrayList;

/**
 * The favourite songs page. Signed out it lists DataSource.favoritePlayList; signed in the page
 * loads the cloud favourites list whose id comes as WEB_FAV_PLAYLIST_ID.
 */
public class FavoriteActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getString(R.string.me_favorites);
        initToolBar(title);
        // Only done on first creation; after re-creation the framework restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("BUNDLE_KEY_TITLE", title);
            // getStringExtra gives null here when the intent carries no WEB_FAV_PLAYLIST_ID.
            args.putString("ALBUMID", getIntent().getStringExtra("WEB_FAV_PLAYLIST_ID"));
            args.putInt(EPlayListType.class.getSimpleName(), EPlayListType.FAVORITESONG.ordinal());
            args.putInt("SOURCE_FROM", 8);
            // A new ArrayList is passed, so the fragment gets a snapshot of the favourite songs as
            // they are now, in a Serializable list type.
            args.putSerializable(PlayListFavoriteFragment.KEY_PLAY_LIST, new ArrayList<>(DataSource.favoritePlayList.songs));
            setFragment(Fragment.instantiate(this, PlayListFavoriteFragment.class.getName(), args), R.id.fl_content);
        }
    }
}
