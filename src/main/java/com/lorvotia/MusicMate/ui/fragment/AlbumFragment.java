/*
 * Shows one playlist, fetched by the id passed in the arguments, as a song list under a header
 * with favorite, edit and play-all controls. onCreate reads the arguments, onViewCreated inflates
 * the header, getData fetches the playlist, and onSuccess marks songs found in the local favorite
 * list, builds playListcache and fills the adapter. The favorite toggle works one of two ways.
 * Without login it saves a preference and creates or deletes a local playlist; with login it calls
 * the server collection endpoints and flips isFavorite back if a call does not succeed. Edit mode
 * lets songs be checked and added to another playlist, and the play actions hand playListcache to
 * the player screen.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdRequest;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.event.FavoriteChangeEvent;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.event.PlayListUpdatedEvent;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdBannerTool;
import com.lorvotia.MusicMate.ui.adapter.AlbumAdapter;
import com.lorvotia.MusicMate.ui.popwindow.FavAndListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsDialog;
import com.lorvotia.MusicMate.mvc.utils.LogUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Album Fragment
 */
public class AlbumFragment extends ListFragment<RecommendListData>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Argument keys that the creator of this fragment fills and onCreate reads back.
     */
    public static final String KEY_type = "KEY_type";
    public static final String KEY_ID = "key_id";
    /**
     * Source code sent with every analytics event and passed to the player screen; it is 4 when
     * the argument is missing.
     */
    public int mSourceFrom;
    public static final String SOURCE_FROM = "SOURCE_FROM";
    @BindView(R.id.rl_add_to_playlist)
    RelativeLayout rl_add_to_playlist;
    @BindView(R.id.banner_container)
    LinearLayout adContainer;
    /**
     * Null when no id argument was given, in which case getData returns without ever calling its
     * listener.
     */
    private String albumId;
    /**
     * Built only in the local-playlist callback of onSuccess, and read by play-all, item clicks
     * and the offline favorite path, so those actions need a completed load.
     */
    private PlayList playListcache;
    private AlbumAdapter adapter;
    private View header;
    private TextView tv_edit;
    RecommendListData mRecomList;
    /**
     * Flipped at once when the favorite control is clicked; the server callbacks flip it back when
     * a call fails.
     */
    private boolean isFavorite = false;
    CallbackManager callbackManager;
    CheckBox mCbExit;
    /**
     * editAll and checkAll hold their own toggle state and flip on each click instead of reading a
     * checkbox.
     */
    boolean editAll = false;
    boolean checkAll =false;
    private View ll_check_all;
    private CheckBox cb_check_all;
    /**
     * Read once in onViewCreated; it chooses between the local and the server favorite paths for
     * the life of the view.
     */
    boolean isLogin;
    private AdBannerTool adBannerTool;
    public int mtype;
    /**
     * Songs gathered from the item checkboxes: added when a box is checked, removed when it is
     * unchecked.
     */
    List<SongList> songLists = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumId = getArguments().getString(KEY_ID,null);
        mtype = getArguments().getInt(KEY_type);
        // A missing SOURCE_FROM argument falls back to 4.
        mSourceFrom = getArguments().getInt(SOURCE_FROM, 4);
        PointEvent.youngtunes_playlist_sh(mSourceFrom+"",albumId);
        // The edit checkbox belongs to the host activity's toolbar and may not exist, hence the
        // null check; checking it selects or clears every song.
        mCbExit = (CheckBox) getActivity().findViewById(R.id.cb_edit_title);
        if (mCbExit != null) {
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                    // The adapter is only created in getAdapter, so a toggle that comes before
                    // that does nothing.
                    if (adapter != null) {
                        adapter.setCheckAlls(isChecked);
                    }
                }
            });
        }
    }

    private void loadAdmob() {
        AdRequest adRequest = null;
        try {
            adRequest = new AdRequest.Builder().build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The banner is shown into adContainer on every resume, so it appears again after the
        // fragment comes back to the foreground.
        showAds();
        super.onResume();
    }

    private void showAds() {
        AdBannerTool.getInstance().show(adContainer);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the whole view: the song dialogs receive it, and onActivityResult forwards
        // results to it.
        callbackManager = CallbackManager.Factory.create();
        isLogin = App.mACache.get("IS_LOGIN",false);
        // Type 3 uses the header layout that includes a banner; every other type uses the plain
        // header.
        if (mtype == 3) {
            header = LayoutInflater.from(getActivity()).inflate(R.layout.item_album_header_banner, null);
        } else {
            header= LayoutInflater.from(getActivity()).inflate(R.layout.item_album_header, null);
        }
        header.findViewById(R.id.linear_favorite).setOnClickListener(this);
        header.findViewById(R.id.edit_check).setOnClickListener(this);
        header.findViewById(R.id.play_all).setOnClickListener(this);
        ll_check_all =  header.findViewById(R.id.ll_check_all);
        cb_check_all =  (CheckBox)  header.findViewById(R.id.cb_check_all);
        cb_check_all.setOnClickListener(this);
        rl_add_to_playlist.setOnClickListener(this);
        tv_edit = (TextView) header.findViewById(R.id.tv_edit);

        // Without login, the favorite icon comes from a preference keyed "FAVORITE_ALBUM" plus the
        // id. With login, it is set later from fav_flag in onSuccess.
        if (!isLogin) {
            isFavorite = (boolean) SPUtil.getData(getActivity(), "FAVORITE_ALBUM" + albumId, false);
            ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
        }

    }

    @Override
    protected void getData(final OnListDataLoadListener listener) {
        if (albumId == null) {
            return;
        }
        DataSource.getPlayList(albumId, new ICallback<RecommendListData>() {
            @Override
            public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                super.onResponse(call, response);
                // A response with no body is reported as the failure "Empty" rather than as an
                // empty success.
                if (response != null && response.body() != null) {
                    listener.Success(response.body());
                } else {
                    listener.Failed("Empty");
                }
            }

            @Override
            public void onFailure(Call<RecommendListData> call, Throwable t) {
                super.onFailure(call, t);
                listener.Failed(t.getMessage());
            }
        });
    }

    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Other event types pass through untouched. For a favorite change, only
                        // the first song with the same youtube_id gets the new flag.
                        if (event instanceof FavoriteChangeEvent) {
                            SongList song = ((FavoriteChangeEvent) event).song;
                            for (Object o : adapter.getData()) {
                                SongList sls = (SongList) o;
                                if (sls.youtube_id.equals(song.youtube_id)) {
                                    sls.favorite = song.favorite;
                                    break;
                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }


    @Override
    protected void onSuccess(final RecommendListData data) {
        mRecomList = data;
        // With login, the server's fav_flag decides the favorite state: 1 means favorited, and any
        // other value means not.
        if (isLogin && data.getData() != null) {
            isFavorite = data.getData().getFav_flag()==1;
            ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
        }
        // Without a song list the method stops here, so no title, cache or adapter contents are
        // set, and playListcache keeps its earlier value, which is null on a first load.
        if(data.getData()==null||data.getData().getSongs_info()==null){
            return;
        }
        // The title view lives in the activity, and any exception from looking it up or setting it
        // is only printed.
        try {
            TextView title = (TextView)getActivity().findViewById(R.id.toolbar_title);
            if (data.getData().getPlaylist_name()!=null) {
                title.setText(data.getData().getPlaylist_name()+"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads the locally stored playlists on an io thread and handles them on the main thread;
        // an error ends the chain silently.
        AppRepository.getInstance().playLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PlayList> playLists) {
                        PlayList f = null;
                        if (playLists!=null && playLists.size()>0) {
                            for (PlayList pl:playLists){
                                // The local favorite list is the playlist whose name is exactly
                                // "_KEY_FAVORITE".
                                if(pl.name.equals("_KEY_FAVORITE")){
                                    f = pl;
                                    break;
                                }
                            }
                        }
                        // 设置是否喜欢
                        if (f!=null && f.songs.size()>0) {
                            // Every favorite is compared with every song, and each match is
                            // marked. For example, 2 favorites and 10 songs give 20 comparisons,
                            // and a youtube_id that appears twice in the album is marked both
                            // times.
                            for (int i = 0; i < f.songs.size(); i++) {
                                for (int j= 0; j < data.getData().getSongs_info().size(); j++) {
                                    if (f.songs.get(i).youtube_id.equals(data.getData().getSongs_info().get(j).youtube_id)) {
                                        data.getData().getSongs_info().get(j).favorite = true;
                                    }
                                }
                            }
                        }
                        // The cache mirrors the album: its name, id, cover and songs, with the
                        // songs inserted at index 0. prepare runs after the songs are in place.
                        playListcache = new PlayList();
                        playListcache.name = data.getData().getPlaylist_name();
                        playListcache.albumId = albumId;
                        playListcache.cover = data.getData().getPlaylist_cover();
                        playListcache.addSong(data.getData().getSongs_info(), 0);
                        playListcache.prepare();

                        // The header is attached only here, so it appears once a load has
                        // succeeded and the cache is ready.
                        adapter.addHeaderView(header);
                        adapter.setAlbum(getContext(),data,mtype);
                    }
                });
    }

    @Override
    protected void onFailed(String error) {

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Starts empty; rows arrive through setAlbum in onSuccess.
        adapter = new AlbumAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linear_favorite) {
            // The state is flipped before any save or request, and each direction sends its own
            // action code.
            isFavorite = !isFavorite;
            if (isFavorite) {
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "2", "", albumId, "");
            } else {
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "6", "", albumId, "");
            }
            onFavoriteChanged();
        } else if (view.getId() == R.id.edit_check) {
            editAll = !editAll;
            adapter.setEditAll(editAll);
            changUI(editAll);
        } else if (view.getId() == R.id.rl_add_to_playlist) {
            // Checked songs are copied into a temporary playlist for the add dialog; with none
            // checked, only a toast is shown.
            PlayList list = new PlayList();
            if (adapter!=null
                    && adapter.getCheckedResources()!=null
                    && adapter.getCheckedResources().size()>0) {
                list.addSong(adapter.getCheckedResources(),0);
                showAddtoPlayList2(null, list);
            } else {
                ToastAUtil.showToast(getActivity(), getActivity().getString(R.string.not_choose_any_songs));
            }
        } else if (view.getId() == R.id.play_all) {
            PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "1", "", albumId, "");
            // Play-all always starts from the first song of the cache.
            playListcache.playingIndex = 0;
            UIHelper.gotoDetail(getContext(), playListcache, 0, mSourceFrom, true, 111, 1,null);
        } else if (view.getId() ==  R.id.cb_check_all) {
            // Selection follows checkAll's own flip, not the checkbox's checked state.
            checkAll = !checkAll;
            adapter.setCheckAlls(checkAll);
        }
    }

    /**
     * Leaving edit mode unchecks the toolbar checkbox. If it was checked, its listener then calls
     * setCheckAlls(false), so the selection is cleared as well.
     */
    private void changUI(boolean editAll) {
        if (editAll) {
            PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "3", "", albumId, "");
        } else {
            PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "7", "", albumId, "");
        }
        tv_edit.setText(editAll?R.string.cancel:R.string.edit);
        rl_add_to_playlist.setVisibility(editAll?View.VISIBLE:View.GONE);
        if (mCbExit != null) {
            if (!editAll) {
                mCbExit.setChecked(false);
            }
            mCbExit.setVisibility(editAll?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Without login, the state is saved and the icon updated at once. With login, the icon changes
     * only after the server replies with status 200.
     */
    private void onFavoriteChanged() {
        if (!isLogin) {
            SPUtil.saveData(getActivity(), "FAVORITE_ALBUM" + albumId, isFavorite);
            ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
            if (isFavorite) {
                ToastAUtil.showToast(getActivity(),
                        getActivity().getString(R.string.fav_success));
                // Saves playListcache into the repository and posts PlayListUpdatedEvent with the
                // result; errors are only logged.
                AppRepository.getInstance().create(playListcache)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {}
                            @Override
                            public void onStart() {}
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d(e.getLocalizedMessage());
                            }
                            @Override
                            public void onNext(PlayList playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            }
                        });

            } else {
                ToastAUtil.showToast(getActivity(),
                        getActivity().getString(R.string.remove_success));
                // Unfavoriting also runs create first. The delete starts only inside create's
                // onNext, so it runs after the playlist has been written, and the update event is
                // posted with the delete's result.
                AppRepository.getInstance().create(playListcache)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {}
                            @Override
                            public void onStart() {}
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d(e.getLocalizedMessage());
                            }
                            @Override
                            public void onNext(PlayList playList) {
                                AppRepository.getInstance()
                                        .delete(playListcache)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<PlayList>() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onNext(PlayList playList) {
                                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                                            }

                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }
                                        });
                            }
                        });

            }
        } else {
            // With login, the server call made depends on the already flipped value.
            if (isFavorite) {
                userAddCollections(albumId);
            } else {
                userDelCollections(albumId);
            }
        }
    }

    /**
     * 关注
     * @param id
     */
    public void userAddCollections(String id) {
        // Status 200 shows success, updates the icon and posts the plain string
        // "FAV_OR_UNFAV_PLAYLIST" on the bus. Any other status, or a network failure, shows a
        // failure toast and reverts isFavorite.
        DataSource.userAddCollections(id, new ICallback<CommonBeans>() {
            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                // A null response or body reverts isFavorite and leaves the icon unchanged.
                if (response!=null && response.body()!=null) {
                    if (response.body().getStatus()==200) {
                        ToastAUtil.showToast(getActivity(),
                                getActivity().getString(R.string.fav_success));
                        ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastAUtil.showToast(getActivity(),
                                getActivity().getString(R.string.fav_failed));
                        isFavorite = !isFavorite;
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastAUtil.showToast(getActivity(),
                        getActivity().getString(R.string.fav_failed));
            }
        });
    }

    /**
     * 取消关注
     * @param id
     */
    public void userDelCollections(String id) {
        // Mirrors userAddCollections for removal. A missing body reverts isFavorite without a
        // toast, while a non-200 status or a network failure reverts it with a toast.
        DataSource.userDelCollections(id, new ICallback<CommonBeans>() {
            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response!=null && response.body()!=null) {
                    if (response.body().getStatus()==200) {
                        ToastAUtil.showToast(getActivity(),
                                getActivity().getString(R.string.remove_success));
                        ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        isFavorite = !isFavorite ;
                        ToastAUtil.showToast(getActivity(),
                                getActivity().getString(R.string.remove_failed));
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastAUtil.showToast(getActivity(),
                        getActivity().getString(R.string.remove_failed));
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not songs are ignored.
        Object item = adapter.getData().get(position);
        if (!(item instanceof SongList)) {
            return;
        }
        switch (view.getId()) {
            case R.id.item_menu:
                // The menu click's event carries the song id and row position but no album id.
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "5", ((SongList)item).getYoutube_id(), "", position + "");
                showOperatDialog((SongList) item);
                break;
            case R.id.cb_edit:
                // The checkbox has already changed state when this runs, so isChecked gives the
                // new value; removal finds the song by equals.
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {//如果是勾上 那么就添加到集合里
                    songLists.add((SongList)item);
                } else {
                    //如果是没有勾上，那么就从集合里移除
                    songLists.remove(item);
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The position both picks the song and becomes playingIndex, so the adapter rows must be
        // in the same order as the songs in playListcache. For example, a click on position 3
        // starts the cache's fourth song.
        SongList songList = null;

        if (adapter.getItem(position) instanceof SongList){
            songList = (SongList) adapter.getItem(position);
        }
        if (songList == null) {
            return;
        }
        PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "4", songList.getYoutube_id(), albumId, position + "");
        playListcache.playingIndex = position;
        // Uses a different gotoDetail overload from play-all, with no explicit start index, so
        // playingIndex decides where playback starts.
        UIHelper.gotoDetail(getContext(), playListcache, mSourceFrom, 111,1,null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the callback manager so the dialogs that were given it receive
        // their results.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the per-song options dialog. A successful add to a playlist closes it, and share and
     * play-next are passed to this fragment's handlers.
     */
    public void showOperatDialog(SongList item) {
        final PlayListsDialog dialog = new PlayListsDialog(getActivity(), callbackManager, item, 111);
        dialog.setListener(new PlayListsDialog.OptionListener() {
            @Override
            public void onToPlayListSuccess(boolean success) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onShare() {
                AlbumFragment.this.onmShare();
            }

            @Override
            public void onAddPlayNext() {
                AlbumFragment.this.onmAddPlayNext();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onmShare() {
    }

    public void onmAddPlayNext() {

    }

    /**
     * item is null when a whole batch of checked songs is being added as one playlist.
     */
    private void showAddtoPlayList2(SongList item, PlayList playList) {
        FavAndListsDialog addDailog = new FavAndListsDialog(getActivity(), item, playList);
        if (!addDailog.isShowing()) {
            addDailog.show();
        }
    }
}
