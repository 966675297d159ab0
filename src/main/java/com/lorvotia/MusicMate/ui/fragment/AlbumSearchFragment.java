/*
 * Drives a search screen whose search box, cancel text and hint live in the host activity. It runs
 * the word passed in the launching intent, then runs a new search whenever the user submits the
 * box or taps a tag, hot keyword or suggestion. Each search goes through gotoSearch, which closes
 * out the previous word's search point in the shared DataHolder, records the new word, saves it to
 * history and swaps a fresh AlbumSearchTabFragment into the content frame. The box starts
 * read-only and becomes editable on a tap or an RxBus "SWITCH_TO_SEARCH" event. onDestroy reports
 * and clears the last word's search point.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.bannerad.BannerAd;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.bean.DiscoveryBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SearchHistory;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.ThinkBeans;
import com.lorvotia.MusicMate.ui.activity.SearchMainActivity;
import com.lorvotia.MusicMate.ui.adapter.DiscoveryAdapter;
import com.lorvotia.MusicMate.ui.adapter.MyTagAdapter;
import com.lorvotia.MusicMate.ui.adapter.OnItemClickListener;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for editor actions, tag, keyword, trending-item, suggestion and cancel
 * clicks. Editor actions, tag, keyword and suggestion clicks lead to gotoSearch, trending items
 * open playback, and cancel does nothing.
 */
public class AlbumSearchFragment extends SubscripBaseFragment
        implements TextView.OnEditorActionListener, MyTagAdapter.TagClickListener, ClearEditText.OnCancelClickListener, DiscoveryAdapter.IDAClickListeners, OnItemClickListener<ThinkBeans.GossipBean.ResultsBean> {
    /**
     * These three views are looked up in the activity's layout, not this fragment's, so they are
     * shared with the host; the tab fragment reads the same search box.
     */
    ClearEditText mEtSearch;
    TextView mTvSearch;
    TextView mTvCancel;
    private boolean first = true;
    /**
     * The child fragment shown in fl_content; gotoSearch replaces it with a new one.
     */
    AlbumSearchTabFragment tabFragment;
    /**
     * Ad area in this fragment's own layout, shown or hidden through setAdtimeType.
     */
    private LinearLayout ll_adcontainer;
    private BannerAd bannerAd;
    private Activity mActivity;
    private RelativeLayout search_right_download;
    /**
     * Key listener taken from the box before it is made read-only, so changeToshowEdit can give it
     * back.
     */
    private KeyListener mSearchKeyListener;

    public AlbumSearchFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        ll_adcontainer = (LinearLayout) view.findViewById(R.id.ll_adcontainer);
        mEtSearch = (ClearEditText) getActivity().findViewById(R.id.et_search);
        mTvSearch = (TextView) getActivity().findViewById(R.id.tv_search_hint);
        LinearLayout ll_search2 = (LinearLayout) getActivity().findViewById(R.id.ll_search2);
        mTvCancel = (TextView) getActivity().findViewById(R.id.tv_cancel);
        // The intent's word is searched right away, before the text watcher below is added, so
        // filling the box here does not trigger the watcher.
        String word = getActivity().getIntent().getStringExtra("search_string");
        gotoSearch(word);
        mEtSearch.setClearDrawableBound(0,0,45,45);
        mEtSearch.setOnCancelClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        // These three calls leave the box unable to take typed input until changeToshowEdit
        // restores it.
        mEtSearch.setEnabled(false);
        mEtSearch.setFocusable(false);
        mSearchKeyListener = mEtSearch.getKeyListener();
        mEtSearch.setKeyListener(null);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box closes the whole activity, including when a later gotoSearch
                // sets an empty word.
                if (s.length() <= 0) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            }
        });

        // Tapping the search bar or the hint switches from the read-only display to editing.
        ll_search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToshowEdit();
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToshowEdit();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the cancel with the text in the box, or an empty string if the box is
                // missing, before closing.
                PointEvent.search_result_cl_youtube("3", "", "",  mEtSearch!=null?mEtSearch.getText().toString():"");
                getActivity().finish();
            }
        });

        // The download shortcut is wired only when the host is SearchMainActivity, which exposes
        // it as a field.
        if (getActivity() instanceof SearchMainActivity) {
            search_right_download = ((SearchMainActivity) getActivity()).search_right_download;
            search_right_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.goLocalMVDownload(getActivity());
                    PointEvent.show_local_music_sh(2, 4);
                }
            });
        }
        // The back arrow is hidden here, though its listener would finish the activity if it were
        // shown.
        ImageView ivBack = (ImageView) getActivity().findViewById(R.id.ivBack);
        ivBack.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, not a boolean; the tab fragment
     * calls it on page changes. Does nothing before the view exists.
     */
    public void setAdtimeType(int type) {
        if (ll_adcontainer != null) {
            ll_adcontainer.setVisibility(type);
        }

    }


    @Override
    public void onDestroy() {
        // Reports conversion for the word still in the box, then clears that word's playlist map,
        // removes its entry and resets the shared word. The report comes first because the entry
        // is gone afterwards.
        if (mEtSearch != null) {
            String searchWord = mEtSearch.getText().toString();
            PointEvent.search_result_conversion(DataHolder.getInstance().getSearchPoint(searchWord));
            DataHolder.getInstance().getSearchPoint(searchWord).clearPlaylistMusicMap();
            DataHolder.getInstance().removeSearchPointMap(searchWord);
            DataHolder.getInstance().setSearchWord("");
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onCancelClick() {
    }

    /**
     * Undoes the read-only setup from onViewCreated: restores the saved key listener, makes the
     * box focusable by touch, focuses it and opens the keyboard if the fragment is still attached.
     */
    private void changeToshowEdit() {
        mTvCancel.setVisibility(View.VISIBLE);
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mEtSearch.setEnabled(true);
        mEtSearch.setKeyListener(mSearchKeyListener);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        if (isAdded()) {
            UiUtils.showSoftInputMethod(getActivity(), mEtSearch);
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled, and returning true for every action marks
        // it as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty box shows a toast and searches nothing.
            if (TextUtils.isEmpty(v.getText())) {
                ToastAUtil.showToast(getContext(), getString(R.string.empty));
                return true;
            }
            gotoSearch(v.getText().toString());
            // The new word's search point gets its type only after gotoSearch, which first reports
            // and removes the previous word's point.
            DataHolder.getInstance().getSearchPoint(v.getText().toString()).setType(1);
            PointEvent.youngtunes_search_cl("1", v.getText().toString());
            PointEvent.youngtunes_search_cl_new(1, v.getText().toString(), 0, 1);
        }
        return true;
    }


    private void gotoSearch(String word) {
        // When a previous word is active, its conversion is reported and its point dropped before
        // the new word takes its place.
        if (!TextUtils.isEmpty(DataHolder.getInstance().getSearchWord())) {
            PointEvent.search_result_conversion(DataHolder.getInstance().getSearchPoint(DataHolder.getInstance().getSearchWord()));
            DataHolder.getInstance().removeSearchPointMap(DataHolder.getInstance().getSearchWord());
            DataHolder.getInstance().setSearchWord("");
        }
        DataHolder.getInstance().setSearchWord(word);
        MobclickAgent.onEvent(getActivity(), "search");
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        try {
            // The concatenation always passes setText a String, even when word is null.
            mEtSearch.setText("" + word);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Puts the cursor after the last character.
        mEtSearch.setSelection(mEtSearch.length());
        // Keyboard calls need an attached activity, so they are skipped once the fragment is
        // detached.
        if (isAdded()) {
            UiUtils.hideSoftInputMethod(getActivity(), mEtSearch);
        }
        addToHistory(word);
        // Each search gets a new tab fragment that carries the word in its arguments and holds a
        // reference back here for ad visibility. commitAllowingStateLoss lets the swap run even
        // after the activity saved its state, but that change is then not kept in the saved state.
        tabFragment = AlbumSearchTabFragment.newInstance(word);
        tabFragment.setFragment(this);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, tabFragment).commitAllowingStateLoss();
    }


    private void addToHistory(String word) {
        // The history insert runs on an IO thread; the returned list and any error are ignored.
        AppRepository.getInstance().insertSearchHistory(word).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SearchHistory>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SearchHistory> searchHistories) {
                    }
                });
    }


    @Override
    public void onTagClick(String text) {
        gotoSearch(text);
    }

    /**
     * 搜索框显示热门关键词
     */
    @Override
    public void onKeyWordClickListener(String key) {
        gotoSearch(key);
        DataHolder.getInstance().getSearchPoint(key).setType(1);
    }

    @Override
    public void onCoverClickListener(DiscoveryBean.TrendingSearchBean bean) {
        goPlay(bean);
    }

    @Override
    public void onTitleClickListener(DiscoveryBean.TrendingSearchBean bean) {
        goPlay(bean);
    }

    /**
     * Wraps one trending item as a one-song playlist, reusing its title for several SongList
     * fields, and prepares it before opening the detail screen.
     */
    private void goPlay(DiscoveryBean.TrendingSearchBean bean) {
        SongList songList = new SongList(bean.title, bean.title, "", bean.title, bean.youtube_id);
        PlayList p = new PlayList(songList);
        p.prepare();
        UIHelper.gotoDetail(getContext(), p, 10, 103, 1, null);
    }

    @Override
    protected Subscription subscribeEvents() {
        // Listens on the app-wide RxBus on the main thread; only the string "SWITCH_TO_SEARCH" has
        // an effect and other events pass through.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> {
                    if (event.equals("SWITCH_TO_SEARCH")) {
                        changeToshowEdit();
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Makes a view focusable and asks the window to keep the soft keyboard visible, rather than
     * showing it through UiUtils as changeToshowEdit does.
     */
    private void showInput(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 联想词点击
     */
    @Override
    public void onItemClick(int position, ThinkBeans.GossipBean.ResultsBean data, View view) {
        // Suggestions without data or without a key are ignored.
        if (data == null || data.getKey() == null) {
            return;
        }
        PointEvent.youngtunes_search_cl("1", data.getKey());
        // Suggestions log source 2 in the new event, where a keyboard submit logs 1.
        PointEvent.youngtunes_search_cl_new(1, data.getKey(), 0, 2);
        gotoSearch(data.getKey());
        DataHolder.getInstance().getSearchPoint(data.getKey()).setType(1);
    }

}
