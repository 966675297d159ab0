/*
 * Shows the results for one search word as tabs. The word arrives through the arguments set by
 * newInstance, and initViews builds a songs page plus, when either the DOWNLOAD_MODE or
 * PRIORITY_SWITCH_STATUS preference is on, a second YouTube web page. The parent
 * AlbumSearchFragment is handed in through setFragment so page changes can show its ad area on the
 * first page and hide it on the others.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.adapter.SearchTabAdapter;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class AlbumSearchTabFragment extends SubscripBaseFragment{

    /**
     * Argument key under which newInstance stores the word and onCreate reads it back.
     */
    public static final String ARG_WORD = "SEARCH_WORD";
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;


    @BindView(R.id.ly_go_youtube)
    LinearLayout ly_go_youtube;
    @BindView(R.id.tv_search_context)
    TextView tv_search_context;

    /**
     * Stays null when the fragment was created without arguments.
     */
    public String word;
    private String[] titles;
    /**
     * ViewPager pages in tab order; cleared and refilled each time initViews runs.
     */
    ArrayList<Fragment> frags = new ArrayList<>(4);

    private ClearEditText mEtSearch;
    /**
     * Parent set through setFragment; while it is null, page changes skip the ad toggling.
     */
    private AlbumSearchFragment searchFragment;

    public static AlbumSearchTabFragment newInstance(String word) {
        Bundle args = new Bundle();
        args.putString(ARG_WORD, word);
        AlbumSearchTabFragment fragment = new AlbumSearchTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            word = bundle.getString(ARG_WORD);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_tab_layout;
    }

    public void setFragment(AlbumSearchFragment fragment) {
        this.searchFragment = fragment;
    }

    private void initViews() {

        // The heading is formatted from the activity's search box, which gotoSearch has already
        // filled with the word before this fragment is added.
        mEtSearch = (ClearEditText) getActivity().findViewById(R.id.et_search);

        String search_result_title = getResources().getString(R.string.search_info);
        search_result_title = String.format(search_result_title,mEtSearch.getText().toString());
        tv_search_context.setText(search_result_title);


        // Jumps straight to the second page.
        ly_go_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);

                PointEvent.youngtunes_search_result_cl_songs(9,"","",word);
            }
        });
        SearchYoutubeFragment searchYoutubeFragment = SearchYoutubeFragment.newInstance(word);
        SearchYoutubeWebViewFragment webViewFragment = SearchYoutubeWebViewFragment.newInstance();
        String songs = getActivity().getResources().getString(R.string.SearchSongs);
        String youtube = getActivity().getResources().getString(R.string.SearchYouTube);
        boolean isConectNetWork = SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
        boolean priority_switch_status = (boolean) SPUtil.getData(getActivity(), "PRIORITY_SWITCH_STATUS", false);
        frags.clear();
        // Either preference being true adds the YouTube web page as a second tab; with both false
        // only the songs page exists.
        if (isConectNetWork||priority_switch_status) {
            titles = new String[]{songs, youtube};
            frags.add(searchYoutubeFragment);
            frags.add(webViewFragment);

        } else {
            titles = new String[]{songs};
            frags.add(searchYoutubeFragment);
        }
        // Uses the child fragment manager so the pages belong to this fragment and go away with
        // it.
        SearchTabAdapter searchTabAdapter = new SearchTabAdapter(getChildFragmentManager(), frags, titles);

        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }
        mViewPager.setAdapter(searchTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The first page shows the parent's ad container and every other page hides it;
                // the go-to-YouTube bar is hidden in both branches.
                if (position == 0) {
                    ly_go_youtube.setVisibility(View.GONE);
                    PointEvent.search_result_cl_youtube("8","","",word);
                    if (searchFragment != null) {
                        searchFragment.setAdtimeType(View.VISIBLE);
                    }
                } else {
                    PointEvent.youngtunes_search_result_cl_songs(8,"","",word);

                    ly_go_youtube.setVisibility(View.GONE);
                    if (searchFragment != null) {
                        searchFragment.setAdtimeType(View.GONE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
