package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.bean.ThinkBeans;
import com.lorvotia.MusicMate.ui.adapter.OnItemClickListener;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.ui.widget.ITextChangeListener;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The Search page. It drives the host activity's search box (et_search) and shows in fl_content:
 * the landing (NewSearchFragment) while the box is empty, the suggestions (SearchTendFragment)
 * while typing, and the results (SearchTabFragment) for a submitted, tapped or suggested word,
 * which also goes into the search history.
 */
public class SearchFragment extends SubscripBaseFragment implements ITextChangeListener,
        TextView.OnEditorActionListener, NewSearchFragment.ITagClickListener,
        OnItemClickListener<ThinkBeans.GossipBean.ResultsBean> {

    private ClearEditText mEtSearch;
    private LinearLayout ll_adcontainer;
    private SearchTendFragment tendFragment;
    /** Set while this page writes the box itself, so that the write shows no suggestions. */
    private boolean settingText;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_adcontainer = view.findViewById(R.id.ll_adcontainer);
        mEtSearch = getActivity().findViewById(R.id.et_search);
        mEtSearch.setListener(this);
        mEtSearch.setOnEditorActionListener(this);
        if (savedInstanceState == null) {
            showLanding();
        }
    }

    /** A landing restored with the page (after a rotation) reports its taps here too. */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof NewSearchFragment) {
            ((NewSearchFragment) childFragment).setListener(this);
        }
    }

    /** Shows or hides the ad slot above the results (a View visibility). */
    public void setAdtimeType(int visibility) {
        if (ll_adcontainer != null) {
            ll_adcontainer.setVisibility(visibility);
        }
    }

    private void show(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitNowAllowingStateLoss();
    }

    private void showLanding() {
        tendFragment = null;
        NewSearchFragment landing = NewSearchFragment.newInstance();
        landing.setListener(this);
        show(landing);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (settingText || !isAdded()) {
            return;
        }
        if (s.length() == 0) {
            showLanding();
            return;
        }
        if (tendFragment == null) {
            tendFragment = SearchTendFragment.getInstance();
            tendFragment.setListener(this);
            show(tendFragment);
        }
        tendFragment.afterTextChanged(s);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(v.getText())) {
                ToastAUtil.showToast(getContext(), getString(R.string.empty));
                return true;
            }
            String word = v.getText().toString();
            gotoSearch(word);
            DataHolder.getInstance().getSearchPoint(word).setType(1);
            PointEvent.youngtunes_search_cl("1", word);
            PointEvent.youngtunes_search_cl_new(1, word, 0, 1);
        }
        return true;
    }

    /** A history or hot word tapped on the landing. */
    @Override
    public void onTagClickListener(String name) {
        gotoSearch(name);
    }

    /** A suggestion tapped. */
    @Override
    public void onItemClick(int position, ThinkBeans.GossipBean.ResultsBean data, View view) {
        if (data == null || data.getKey() == null) {
            return;
        }
        PointEvent.youngtunes_search_cl("1", data.getKey());
        PointEvent.youngtunes_search_cl_new(1, data.getKey(), 0, 2);
        gotoSearch(data.getKey());
        DataHolder.getInstance().getSearchPoint(data.getKey()).setType(1);
    }

    /**
     * Puts the word in the box and the history and shows its results. The previous word's search
     * record is reported and dropped first, as only one word is tracked at a time.
     */
    private void gotoSearch(String word) {
        DataHolder holder = DataHolder.getInstance();
        if (!TextUtils.isEmpty(holder.getSearchWord())) {
            PointEvent.search_result_conversion(holder.getSearchPoint(holder.getSearchWord()));
            holder.removeSearchPointMap(holder.getSearchWord());
        }
        holder.setSearchWord(word);
        settingText = true;
        mEtSearch.setText(word);
        mEtSearch.setSelection(mEtSearch.length());
        settingText = false;
        UiUtils.hideSoftInputMethod(getActivity(), mEtSearch);
        addToHistory(word);
        tendFragment = null;
        SearchTabFragment tabFragment = SearchTabFragment.newInstance(word);
        tabFragment.setFragment(this);
        show(tabFragment);
    }

    private void addToHistory(String word) {
        addSubscription(AppRepository.getInstance().insertSearchHistory(word).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.empty())
                .subscribe());
    }
}
