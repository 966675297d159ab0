/*
 * Builds the search results screen: onCreate reads the search word from the arguments, and once
 * the view exists, initViews fills a TabLayout and ViewPager with one or two child fragments. A
 * second page is added when either the stored download mode flag or the priority switch flag is
 * true. Each page selection hides the go-youtube row, reports an event carrying the word, and
 * passes an ad time type of 0 or 8 to the SearchFragment given through setFragment, if there is
 * one. The search text shown comes from the hosting activity's et_search view.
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

public class SearchTabFragment extends SubscripBaseFragment {
    /**
     * Argument key under which newInstance stores the search word and onCreate reads it back.
     */
    public static final String ARG_WORD = "SEARCH_WORD";


    /**
     * The word travels in a Bundle rather than a field, so the framework restores it when it
     * recreates the fragment.
     */
    public static SearchTabFragment newInstance(String word) {
        Bundle args = new Bundle();
        args.putString(ARG_WORD, word);
        SearchTabFragment fragment = new SearchTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.ly_go_youtube)
    LinearLayout ly_go_youtube;

    @BindView(R.id.tv_search_context)
    TextView tv_search_context;

    private ClearEditText mEtSearch;
    private SearchFragment searchFragment;

    /**
     * Stays null when the fragment was created without arguments; it is passed as-is to the child
     * fragment and to events.
     */
    public String word;
    /**
     * Filled again on each initViews run; it is cleared first so a recreated view does not stack
     * duplicate pages.
     */
    ArrayList<Fragment> frags = new ArrayList<>(4);
    /**
     * Parallel to frags: titles[i] labels page i.
     */
    private String[] titles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString(ARG_WORD);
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

    /**
     * Optional; while it is null, page changes skip the ad time update.
     */
    public void setFragment(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    private void initViews() {

        // Looks in the activity's layout, not this fragment's; the activity must hold a
        // ClearEditText with this id, or the cast or the getText call fails.
        mEtSearch = (ClearEditText) getActivity().findViewById(R.id.et_search);

        String content = getResources().getString(R.string.search_info);
        // search_info is a format string whose placeholder is filled with the current search box
        // text, not with the word argument.
        String conResult = String.format(content, mEtSearch.getText().toString());
        tv_search_context.setText(conResult);

        ly_go_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps the pager to the second page and reports the click with code 9.
                mViewPager.setCurrentItem(1);
                PointEvent.youngtunes_search_result_cl_songs(9,"","",word);
            }
        });


        SearchYoutubeFragment mapYoutubeFragment = SearchYoutubeFragment.newInstance(word);
        SearchYoutubeWebViewFragment carrierFragment = SearchYoutubeWebViewFragment.newInstance();

        String songsTitle = getActivity().getResources().getString(R.string.SearchSongs);
        String youtubeTitle = getActivity().getResources().getString(R.string.SearchYouTube);

       boolean downModel =  SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE",false);
       boolean priorityOn =  (boolean) SPUtil.getData(getActivity(),"PRIORITY_SWITCH_STATUS",false);
        // Either flag being true gives two pages, e.g. download mode off and priority on still
        // shows both; only both false leaves the single page.
        boolean isShowSongs = downModel || priorityOn ? true : false;
        frags.clear();
        if (isShowSongs) {
            titles = new String[]{songsTitle, youtubeTitle};
            frags.add(mapYoutubeFragment);
            frags.add(carrierFragment);
        } else {
            titles = new String[]{songsTitle};
            frags.add(mapYoutubeFragment);
        }

        SearchTabAdapter mSearchTabAdapter = new SearchTabAdapter(getChildFragmentManager(), frags, titles);
        // Adds one tab per title; setupWithViewPager below then rebuilds the tabs from the
        // adapter.
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }

        //给ViewPager设置适配器
        mViewPager.setAdapter(mSearchTabAdapter);
        //将TabLayout和ViewPager关联起来。
        mTabLayout.setupWithViewPager(mViewPager);
        // Only onPageSelected does anything; the scroll callbacks are empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 reports the youtube event with code "8" and sets ad type 0; any other
                // page reports the songs event with 8 and sets ad type 8. Both branches hide the
                // row.
                if(position ==0){
                    ly_go_youtube.setVisibility(View.GONE);
                    PointEvent.search_result_cl_youtube("8", "", "",word);
                    if (searchFragment != null) {
                        searchFragment.setAdtimeType(0);
                    }
                }else{
                    PointEvent.youngtunes_search_result_cl_songs(8,"","",word);
                    ly_go_youtube.setVisibility(View.GONE);
                    if (searchFragment != null) {
                        searchFragment.setAdtimeType(8);
                    }
                }



            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
