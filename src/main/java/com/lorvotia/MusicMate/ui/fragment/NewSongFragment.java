/*
 * Shows a list of songs fetched from DataSource.getNewsDatas, under a header with a cover image, a
 * song count, the current category label and up to three quick category tabs. showLoadingView,
 * showErrorView and showDataView swap between the loading, error and list views, and tapping the
 * error view retries the fetch. Choosing a category reloads the list through
 * DataSource.getPlayList; the choice can come from a tab, or from the picker that onSelClick opens
 * and onActivityResult answers. Both loads clear and refill the songs list the adapter was built
 * on. Tapping a row or the play-all bar turns that list into a PlayList and opens the detail
 * screen.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CategoryBean;
import com.lorvotia.MusicMate.data.bean.HomeNewBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.adapter.NewAdapter;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsDialog;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NewSongFragment extends SubscripBaseFragment {

    /**
     * Bundle key under which newInstance stores the string it is given.
     */
    private static final String ARG_LAG="ARG_LAG";
    @BindView(R.id.main_content)
    View mMainView;

    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.ll_playall)
    LinearLayout mLlPlayAll;
    @BindView(R.id.iv_head)
    ImageView mIvHead;

    @BindView(R.id.layout_error)
    View error;
    @BindView(R.id.layout_loading)
    View loading;

    private int page =1;
    private int pageSize =20;


    @BindView(R.id.v_line1)
    View vline1;
    @BindView(R.id.v_line2)
    View vline2;
    @BindView(R.id.tv_type1)
    TextView mTvType1;
    @BindView(R.id.tv_type2)
    TextView mTvType2;
    @BindView(R.id.tv_type3)
    TextView mTvType3;
    @BindView(R.id.tv_songnum)
    TextView mTvSongnum;
    @BindView(R.id.ll_chooseall)
    LinearLayout mLlChooseAll;
    @BindView(R.id.chb_all)
    CheckBox mCkbAll;
    @BindView(R.id.edit_check)
    LinearLayout mLlEdit;
    @BindView(R.id.iv_icon)
    ImageView mIvEdtIcon;
    @BindView(R.id.tv_edit)
    TextView mTvEdts;

    @BindView(R.id.ll_sel)
    LinearLayout mLlSel;
    @BindView(R.id.tv_sel)
    TextView mTvSel;

    /**
     * Latest HomeNewBean from getData. Play-all reads its cover from here.
     */
    private HomeNewBean bean;
    /**
     * Every reload clears and refills this same list and then notifies the adapter that was built
     * with it. Assigning a new list here would leave the adapter unaware of the change.
     */
    ArrayList<HomeNewBean.DataBean.SongsInfoBean> songs  = new ArrayList<>();
    NewAdapter mAdapter;

    String tpid;
    String firstInstallTime;

    /**
     * Taken from the MAIN_COME_FROM argument, defaulting to 1, and passed to every PointEvent
     * call.
     */
    private int source;

    /**
     * The chosen category comes back through onActivityResult with REQUEST_CATEGORY.
     */
    @OnClick(R.id.ll_sel)
    public void onSelClick(){
        Object tag = mTvSel.getTag();
        UIHelper.goCategoryForResult(NewSongFragment.this, tag instanceof Integer ? (Integer) tag : -1, REQUEST_CATEGORY);
    }
    @BindView(R.id.ad_head)
    LinearLayout adHeadCtn;
    /**
     * Created in onViewCreated, handed to each PlayListsDialog, and fed every activity result in
     * onActivityResult.
     */
    CallbackManager callbackManager;

    public static NewSongFragment newInstance(String lag) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_LAG, lag);
        NewSongFragment fragment = new NewSongFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters here: callbackManager must exist before any dialog can open, and the adapter
     * must be attached before getData's response calls notifyDataSetChanged. getArguments is
     * assumed non-null, which holds when the fragment is created through newInstance.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        source = getArguments().getInt("MAIN_COME_FROM", 1);
        tpid = (String) SPUtil.getData(getActivity(),"LOGIN_TPID","");
        long firstTime = (long) SPUtil.getData(getActivity(), "FIRST_INSTALL_TIME", 0L);
        // The stored value is in milliseconds and integer division keeps whole seconds, so 5999
        // becomes "5". A missing value gives "0".
        firstInstallTime = "" + firstTime/1000;

        initAdapter();
        initView();

        getData();
    }

    /**
     * The request is asynchronous. A non-2xx HTTP response and a network failure both end in
     * onFailed; a 2xx response goes to onSuccess, even when its body is null.
     */
    private void getData() {
        DataSource.getNewsDatas(new ICallback<HomeNewBean>() {
            @Override
            public void onResponse(Call<HomeNewBean> call, Response<HomeNewBean> response) {
                super.onResponse(call, response);

                if (response.isSuccessful()) {
                    // loaded success
                    HomeNewBean data = response.body();
                    onSuccess(data);
                } else {
                    // loaded failed
                    onFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<HomeNewBean> call, Throwable t) {
                super.onFailure(call, t);

                // Concatenating with "" turns a null exception message into the text "null".
                onFailed("" + t.getMessage());
            }
        });
    }

    /**
     * load failed
     * show error view
     * @param msg
     */
    private void onFailed(String msg) {
        // show error view
        showErrorView();

        // point 2 : load failed
        PointEvent.youngtunes_home_sh(source, "4", 2);
    }

    /**
     * load success
     * show data view
     * @param data
     */
    private void onSuccess(HomeNewBean data) {
        // The data view is shown first. A null body or null data then switches to the error view
        // in the else branch.
        showDataView();
        bean = data;
        if(data!=null && data.getData() !=null){
            HomeNewBean.DataBean dataOjb = data.getData();
            if(dataOjb!=null && dataOjb.getLeft_type()!=null && dataOjb.getLeft_type().getName()!=null){
                mTvSel.setText(dataOjb.getLeft_type().getName());
                // mTvSel's tag carries the category id. onSelClick passes it to the picker, or -1
                // when the tag holds no Integer.
                mTvSel.setTag(dataOjb.getLeft_type().getId());
                //打点
                PointEvent.youngtunes_home_sh(source, "4", 1, dataOjb.getLeft_type().getName());
            }

            // A null cover is concatenated into the text "null". Any exception from loading the
            // image is swallowed so the rest of the header and the list still update.
            try {
                GlideUtil.setImage(getContext(),mIvHead,dataOjb.getCover()+"");
            }catch (Exception e){
                e.printStackTrace();
            }
            D.log("---------------------->"+dataOjb.getCover());
            try {
                // No song list counts as 0 songs. If formatting num_songs throws, the label falls
                // back to the fixed text "0 songs".
                int size = dataOjb.getSongs_info()==null?0:dataOjb.getSongs_info().size();
                mTvSongnum.setText(String.format(getString(R.string.num_songs),size+""));
            }catch (Exception e){
                e.printStackTrace();
                mTvSongnum.setText("0 songs");
            }
            // Cleared before refilling, so an earlier load's songs never mix with this one.
            songs.clear();
            if (dataOjb.getSongs_info() != null) {
                songs.addAll(dataOjb.getSongs_info());
            }
            mAdapter.notifyDataSetChanged();

            // Each of the three quick tabs shows the matching right_index slot's name and stores
            // its id in the tab's tag. If the slot or its name is missing, the tab is hidden along
            // with the divider before it; the third tab has no divider.
            if(dataOjb.getRight_index()!=null && dataOjb.getRight_index().get_$1()!=null && dataOjb.getRight_index().get_$1().getName()!=null){
                mTvType1.setText(dataOjb.getRight_index().get_$1().getName()+"");
                mTvType1.setTag(dataOjb.getRight_index().get_$1().getId());
            }else {
                mTvType1.setVisibility(View.GONE);
                vline1.setVisibility(View.GONE);
            }

            if(dataOjb.getRight_index()!=null && dataOjb.getRight_index().get_$2()!=null && dataOjb.getRight_index().get_$2().getName()!=null){
                mTvType2.setText(dataOjb.getRight_index().get_$2().getName()+"");
                mTvType2.setTag(dataOjb.getRight_index().get_$2().getId());
            }else {
                mTvType2.setVisibility(View.GONE);
                vline2.setVisibility(View.GONE);
            }

            if(dataOjb.getRight_index()!=null && dataOjb.getRight_index().get_$3()!=null && dataOjb.getRight_index().get_$3().getName()!=null){
                mTvType3.setText(dataOjb.getRight_index().get_$3().getName()+"");
                mTvType3.setTag(dataOjb.getRight_index().get_$3().getId());
            }else {
                mTvType3.setVisibility(View.GONE);
            }
        } else {
            showErrorView();

        }
    }

    /**
     * The loading view stays until the first response arrives. Tapping the error view shows
     * loading again and repeats getData.
     */
    protected void initView() {
        showLoadingView();
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
        // A second initAdapter call builds a fresh NewAdapter on the same songs list and attaches
        // it to the RecyclerView, replacing the one made in onViewCreated.
        initAdapter();
    }


    /**
     * Row taps play the whole list starting at the tapped song. Of the child views, only the more
     * icon is handled: it opens the playlist dialog, or shows a toast when the song cannot be
     * converted.
     */
    private void initAdapter() {
        mAdapter = new NewAdapter(getContext(), songs);
        mAdapter.setListener(new NewAdapter.IOnItemOrChildClickListener() {
            @Override
            public void onItemClickListener(View view, HomeNewBean.DataBean.SongsInfoBean songInfoBean, int postion) {
                //点击条目，播放整个列表，从所点的歌曲开始
                int source = getArguments().getInt("MAIN_COME_FROM",1);
                //这是详情页面的播放
                SongList song= ShareUtils.songInfoToSongList(songInfoBean);
                // The whole adapter list is converted, not just the tapped song. If the tapped
                // song converts to null, nothing is played.
                ArrayList<SongList> lists = ShareUtils.songInfoToSongList(mAdapter.getData());
                if (song!=null){
                    PlayList list = new PlayList();
                    list.name = getString(R.string.news_tab);
                    list.addSong(lists, 0);
                    // postion is the tapped row, so tapping the third row sets playingIndex to 2
                    // and playback starts there. prepare is called before the list is handed to
                    // the detail screen.
                    list.playingIndex = postion;
                    list.prepare();
                    UIHelper.gotoDetail(getActivity(), list, -1, 0, 1,null);
                }

            }

            @Override
            public void addOnClickListener(View view, HomeNewBean.DataBean.SongsInfoBean songInfoBean, int postion) {
                if(view.getId() == R.id.iv_more_icon){
                    SongList song= ShareUtils.songInfoToSongList(songInfoBean);
                    if(song!=null){
                        showOperatDialog(song);
                    }else{
                        ToastAUtil.showToast(getActivity(), getString(R.string.music_not_exists));

                    }

                }
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_song_layout;
    }

    /**
     * The three view-state methods each show exactly one of loading, list and error. The null
     * checks skip any view that is not bound.
     */
    protected void showDataView() {
        if(loading!=null){
            loading.setVisibility(View.GONE);
        }
        if(mListView!=null){
            mListView.setVisibility(View.VISIBLE);
        }
        if(error !=null){
            error.setVisibility(View.GONE);
        }
    }

    protected void showLoadingView() {
        if(loading!=null){
            loading.setVisibility(View.VISIBLE);
        }
        if(mListView!=null){
            mListView.setVisibility(View.GONE);
        }
        if(error !=null){
            error.setVisibility(View.GONE);
        }
    }
    protected void showErrorView() {
        if(loading!=null){
            loading.setVisibility(View.GONE);
        }
        if(mListView!=null){
            mListView.setVisibility(View.GONE);
        }
        if(error !=null){
            error.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each tab's tag holds the id stored by onSuccess. If the tag is missing or is not an Integer,
     * the cast throws, the exception is caught, and neither the reload nor the selector update
     * happens. On success, the selector label and tag follow the chosen tab.
     */
    @OnClick({R.id.tv_type1, R.id.tv_type2, R.id.tv_type3, R.id.ll_playall })
    public void onClickListeners(View v) {
        switch (v.getId()) {
            case R.id.tv_type1:
                try {
                    int id = (int) mTvType1.getTag();
                    loadFilderData(id);
                    mTvSel.setText(""+mTvType1.getText());
                    mTvSel.setTag(id);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_type2:
                try {
                    int id = (int) mTvType2.getTag();
                    loadFilderData(id);
                    mTvSel.setText(""+mTvType2.getText());
                    mTvSel.setTag(id);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_type3:
                try {
                    int id = (int) mTvType3.getTag();
                    loadFilderData(id);
                    mTvSel.setText(""+mTvType3.getText());
                    mTvSel.setTag(id);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Play-all uses the songs currently shown, after any category reload. It takes the
            // cover from the last getData result when one exists, and does not set playingIndex.
            case R.id.ll_playall:
                int source2 = getArguments().getInt("MAIN_COME_FROM",1);

                //这是详情页面的播放
                ArrayList<SongList> lists = ShareUtils.songInfoToSongList(songs);
                PlayList list2 = new PlayList();
                list2.name = getString(R.string.news_tab);
                if(bean!=null && bean.getData()!=null && bean.getData().getCover()!=null){
                    list2.cover = bean.getData().getCover();
                }
                list2.addSong(lists, 0);
                list2.prepare();
                UIHelper.gotoDetail(getActivity(), list2, -1, 0,1,null);

                break;
        }
    }
    /**
     * The dialog is dismissed after any add-to-playlist callback, whatever the value of isSuccess.
     */
    private void showOperatDialog(SongList songList){
        PlayListsDialog dialog = new PlayListsDialog(getActivity(), callbackManager,songList, 0);

        dialog.setListener(new PlayListsDialog.OptionListener() {
            @Override
            public void onToPlayListSuccess(boolean isSuccess) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void onAddPlayNext() {

            }

            @Override
            public void onShare() {
            }
        });
        if(!dialog.isShowing()) {
            dialog.show();

        }
    }

    /**
     * Request code that onSelClick passes to the category picker.
     */
    private static final int REQUEST_CATEGORY =0x0110;
    /**
     * Every result is forwarded to callbackManager first. Any result with non-null data is then
     * treated as a category choice: the chosen bean is read from the extra keyed by
     * CategoryBean.DataBean's simple class name, and its id drives loadFilderData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if(data!=null){
            CategoryBean.DataBean dataBean = (CategoryBean.DataBean) data.getSerializableExtra(CategoryBean.DataBean.class.getSimpleName());
            mTvSel.setText(dataBean.getName());
            mTvSel.setTag(dataBean.getId());
            loadFilderData(dataBean.getId());
        }

    }

    /**
     * Shows loading, then requests the playlist for the id as a string. Any HTTP response,
     * including a non-2xx one with a null body, goes to onSuccess, which falls back to
     * onFailed("empty") when the body or its songs are missing. A network failure shows the error
     * view and also calls onFailed.
     */
    private void loadFilderData(int id) {
        showLoadingView();
        DataSource.getPlayList(id + "", new ICallback<RecommendListData>() {
            @Override
            public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                super.onResponse(call, response);

                showDataView();
                onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<RecommendListData> call, Throwable t) {
                super.onFailure(call, t);

                showErrorView();
                onFailed(t.getMessage());
            }
        });
    }
    /**
     * The category result is converted by songsToInfos into the same song type getData uses, so
     * the list and adapter handle both sources the same way.
     */
    private void onSuccess(RecommendListData body) {
        if (body != null && body.getData() != null && body.getData().getSongs_info() != null) {
            List<HomeNewBean.DataBean.SongsInfoBean> infoBeans = ShareUtils.songsToInfos(body.getData().getSongs_info());
            int size=infoBeans ==null ? 0:infoBeans.size();
            //显示歌单的歌曲数
            if(isAdded()) {
                mTvSongnum.setText(getString(R.string.num_songs,size + ""));
            }
            songs.clear();
            songs.addAll(infoBeans);
            mAdapter.notifyDataSetChanged();
        } else {
            onFailed("empty");
        }
    }

    /**
     * RxBus events are delivered on the main thread, and each one is compared with HOME_NEW_SHOW.
     * The resulting Subscription is returned to the caller.
     */
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        if (o.equals("HOME_NEW_SHOW")){

                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    private void loadHeadAds() {
    }
}
