/*
 * Builds the Me page: a sign-in header; counts for recent, favourite, downloaded and podcast
 * items; the user's own playlists stored in LiteOrm; and the saved playlists from AppRepository.
 * onViewCreated sets two ListsAdapter instances over the createdLists and savedLists fields.
 * onResume calls refresh, which reads the sign-in cache and preferences, subscribes to the
 * repository's playlists and downloads, and rebuilds the user's own lists synchronously. RxBus
 * events such as PlayListUpdatedEvent or "islogin" run refresh again, and rename and delete post
 * PlayListUpdatedEvent so the page redraws through that path. Facebook sign-in results come back
 * through onActivityResult to callbackManager.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalPlayListBean2;
import com.lorvotia.MusicMate.data.bean.LocalSongList;
import com.lorvotia.MusicMate.data.bean.LocalSongNew;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.data.event.FavoriteChangeEvent;
import com.lorvotia.MusicMate.data.event.PlayListUpdatedEvent;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdBannerTool;
import com.lorvotia.MusicMate.ui.activity.PlayListFavoriteActivity;
import com.lorvotia.MusicMate.ui.activity.PlayListNewActivity;
import com.lorvotia.MusicMate.ui.widget.MyListView;
import com.lorvotia.MusicMate.util.DBUtils;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.event.RecentChangeEvent;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The Me page: the sign-in header; recently played, favourites, downloads and podcasts with
 * their counts; the user's own playlists (create, open, rename, delete); the saved (favourite)
 * playlists; and the way to the settings.
 */
public class MyMusicNewFragment extends SubscripBaseFragment {

    /**
     * These view fields are used from onViewCreated onward, after super.onViewCreated, so they
     * must be assigned by that point.
     */
    TextView mImgSign;
    TextView mTvTip;
    ImageView mIvIcon;
    TextView mTvName;
    View recentView;
    TextView recent_size;
    LinearLayout adContainer;
    RelativeLayout mRlHead;
    MyListView mWlistView;
    View mLocal;
    View mWeb;
    TextView favorite_size_web;
    View vDownload;
    TextView tvDownsize;
    TextView tv_complate;
    TextView tvFavWebRed;
    TextView tvPodcastSize;
    TextView tvDownloadTitle;
    LinearLayout mHeadCreateView;
    CheckBox cbCreateSong;
    TextView tvCreateSong;
    TextView tvCreateSongNumber;
    RelativeLayout ivCreateSong;
    MyListView mYtbPlList;
    LinearLayout mHeadFavoriteView;
    CheckBox cbFavoriteSong;
    TextView tvFavoriteSong;
    TextView tvFavoriteSongNumber;
    MyListView mYtbChList;

    /**
     * Both lists are shared with their adapters; refresh clears and refills them in place and then
     * notifies the adapter, so the adapters never need a new list.
     */
    private final List<PlayList> createdLists = new ArrayList<>();
    private final List<PlayList> savedLists = new ArrayList<>();
    private ListsAdapter createdAdapter;
    private ListsAdapter savedAdapter;
    /**
     * One manager per view, so the login callback registered in signIn and the results forwarded
     * in onActivityResult meet at the same object.
     */
    private CallbackManager callbackManager;
    /**
     * Holds whichever confirm dialog is open, sign-out or delete, so that dialog's buttons can
     * dismiss it; opening one replaces the reference to the other.
     */
    private Dialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_new;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // The true flag marks the user's own lists: their counts come from numOfSongs, and their
        // rows get the rename/delete menu.
        createdAdapter = new ListsAdapter(createdLists, true);
        savedAdapter = new ListsAdapter(savedLists, false);
        mWlistView.setAdapter(createdAdapter);
        mYtbPlList.setAdapter(savedAdapter);
        mYtbChList.setVisibility(View.GONE);
        mWlistView.setOnItemClickListener((parent, v, position, id) -> {
            // The id passed is the LocalSongNew id copied in refresh, turned into a string; the
            // type and source numbers are passed as they stand.
            PlayList list = createdLists.get(position);
            Intent intent = new Intent(getActivity(), PlayListNewActivity.class);
            intent.putExtra(PlayListNewActivity.KEY_ID, String.valueOf(list.id));
            intent.putExtra(PlayListNewActivity.KEY_TITLE, list.name);
            intent.putExtra(PlayListNewActivity.KEY_type, 3);
            intent.putExtra(PlayListNewActivity.COVER_IMG, list.cover);
            intent.putExtra(PlayListNewActivity.SOURCE_FROM, 5);
            startActivity(intent);
        });
        mYtbPlList.setOnItemClickListener((parent, v, position, id) -> {
            PlayList list = savedLists.get(position);
            // Saved lists open the album screen by albumId, together with their name and cover.
            UIHelper.gotoAlbum(getActivity(), list.name, list.albumId, 0, list.cover, 5);
        });
        // The check boxes only collapse or expand each list; the state is kept nowhere, and
        // refresh leaves it unchanged.
        cbCreateSong.setOnCheckedChangeListener((b, checked) -> mWlistView.setVisibility(checked ? View.VISIBLE : View.GONE));
        cbFavoriteSong.setOnCheckedChangeListener((b, checked) -> mYtbPlList.setVisibility(checked ? View.VISIBLE : View.GONE));
        view.findViewById(R.id.relative_device).setOnClickListener(v -> UIHelper.goLocalPlayListActivity(getActivity(),
                getString(R.string.device_playlist), AppRepository.DEVICE_PLAYLIST_ID, true, false, 5));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is shown again on every resume, and refresh runs each time, so the counts
        // pick up changes made on other screens.
        AdBannerTool.getInstance().show(adContainer);
        refresh();
    }

    /** Reads the sign-in state, the counts and the playlists again. */
    private void refresh() {
        // refresh can be reached through RxBus events while no view exists; in that case it does
        // nothing.
        if (getView() == null) {
            return;
        }
        // IS_LOGIN defaults to false, so a missing cache entry gives the guest header: sign-in
        // text, the tip, the guest name and the launcher icon.
        boolean isLogin = App.mACache.get("IS_LOGIN", false);
        mImgSign.setText(isLogin ? R.string.me_sign_out : R.string.me_sign_in);
        mTvTip.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        String name = App.mACache.get("USER_NAME", "");
        // A signed-in user whose stored name is empty still sees the guest label.
        mTvName.setText(isLogin && !TextUtils.isEmpty(name) ? name : getString(R.string.me_guest));
        GlideUtil.setCircleImage(getActivity(), mIvIcon, isLogin ? App.mACache.get("USER_ICON", "") : null, R.mipmap.ic_launcher);
        // The local section shows when either DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is true;
        // both default to false.
        boolean downMode = SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false)
                || (Boolean) SPUtil.getData(getActivity(), "PRIORITY_SWITCH_STATUS", false);
        mLocal.setVisibility(downMode ? View.VISIBLE : View.GONE);
        tvFavWebRed.setVisibility((Boolean) SPUtil.getData(getActivity(), "FAV_RED_POINT", false) ? View.VISIBLE : View.GONE);

        // Both repository queries run on an io thread and deliver on the main thread. onError does
        // nothing, so after a failure the counts keep their previous values.
        addSubscription(AppRepository.getInstance().playLists()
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
                        // The view may be gone by the time the result arrives; the check keeps it
                        // from writing into destroyed views.
                        if (getView() == null) {
                            return;
                        }
                        // The recent and favourite counts are read from DataSource at this moment,
                        // not from the emitted list.
                        recent_size.setText(String.valueOf(DataSource.recentPlayList.songs.size()));
                        favorite_size_web.setText(String.valueOf(DataSource.favoritePlayList.songs.size()));
                        savedLists.clear();
                        for (PlayList list : playLists) {
                            // Lists named with the favourite or recently-played keys are left out,
                            // since those two have their own rows above; for example, a result of
                            // favourite, recent and two other lists shows 2.
                            if (!DBUtils._KEY_FAVORITE.equals(list.name) && !DBUtils._KEY_RECENTLY.equals(list.name)) {
                                savedLists.add(list);
                            }
                        }
                        tvFavoriteSongNumber.setText(String.valueOf(savedLists.size()));
                        savedAdapter.notifyDataSetChanged();
                    }
                }));

        addSubscription(AppRepository.getInstance().getDownloads(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownVideoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<DownVideoBean> downloads) {
                        if (getView() == null) {
                            return;
                        }
                        // Only downloads with status 8 are counted, split by videofrom: finished
                        // beans with videofrom 2, 1 and 0 give podcasts 1 and songs 2, and a bean
                        // with another status adds nothing.
                        int songs = 0;
                        int podcasts = 0;
                        for (DownVideoBean bean : downloads) {
                            if (bean.getDownStatus() == 8) {
                                if (bean.getVideofrom() == 2) {
                                    podcasts++;
                                } else {
                                    songs++;
                                }
                            }
                        }
                        tvDownsize.setText(String.valueOf(songs));
                        tvPodcastSize.setText(String.valueOf(podcasts));
                        // While tasks are still running, the title shows their count instead of
                        // the plain downloads title.
                        int tasks = DataHolder.getInstance().getTaskDownSize();
                        tvDownloadTitle.setText(tasks > 0 ? getString(R.string.me_downloads_running, tasks) : getString(R.string.my_downloads));
                        // The badge shows only when at least one song is counted and
                        // is_first_no_play_download is true; an unset value counts as true.
                        boolean unplayed = (Boolean) SPUtil.getData(getActivity(), "is_first_no_play_download", true);
                        tv_complate.setVisibility(songs > 0 && unplayed ? View.VISIBLE : View.GONE);
                    }
                }));

        // The user's own lists are rebuilt synchronously from LiteOrm on the calling thread,
        // usually before either asynchronous result arrives.
        createdLists.clear();
        List<LocalSongNew> lists = LiteOrmHelper.getInstance().query(LocalSongNew.class);
        for (LocalSongNew local : lists) {
            PlayList list = new PlayList();
            list.id = local.getId();
            list.name = local.getName();
            list.cover = local.getCover();
            list.numOfSongs = local.getSongNumber();
            createdLists.add(list);
        }
        // Reversing puts the last row the query returned first: a query order of A, B, C is shown
        // as C, B, A.
        Collections.reverse(createdLists);
        tvCreateSongNumber.setText(String.valueOf(createdLists.size()));
        createdAdapter.notifyDataSetChanged();
    }

    /**
     * Handles taps by view id; ids not listed here are ignored.
     */
    public void onClickAction(View view) {
        switch (view.getId()) {
            case R.id.img_sign:
                // The same IS_LOGIN flag chooses between asking to sign out and starting Facebook
                // sign-in.
                if (App.mACache.get("IS_LOGIN", false)) {
                    showSignOutDialog();
                } else {
                    signIn();
                }
                break;
            case R.id.relative_recently:
                Intent intent = new Intent(getActivity(), PlayListFavoriteActivity.class);
                intent.putExtra(PlayListFavoriteActivity.KEY_ID, String.valueOf(DataSource.recentPlayList.id));
                intent.putExtra(PlayListFavoriteActivity.KEY_TITLE, getString(R.string.me_recent));
                intent.putExtra(PlayListFavoriteActivity.KEY_type, 0);
                intent.putExtra(PlayListFavoriteActivity.SOURCE_FROM, 7);
                // A copy of the recent songs list is passed, so later changes to
                // DataSource.recentPlayList's list do not change the extra.
                intent.putExtra(PlayListFavoriteActivity.KEY_PLAY_LIST, new ArrayList<>(DataSource.recentPlayList.songs));
                startActivity(intent);
                break;
            case R.id.relative_favorite_web:
                // Opening favourites clears FAV_RED_POINT, so the next refresh hides the red dot.
                SPUtil.saveData(getActivity(), "FAV_RED_POINT", false);
                UIHelper.gotoFavoriteActivity(getActivity(), "");
                break;
            case R.id.relative_download:
                UIHelper.goLocalMVDownload(getActivity());
                break;
            case R.id.relative_podcast:
                UIHelper.goSavePodcast(getActivity());
                break;
            case R.id.tv_setting:
                UIHelper.gotoSetting(getActivity());
                break;
            case R.id.create_playlist_web:
                // The dialog receives the current number of own lists.
                ShareUtils.showAddDialog(false, getActivity(), createdLists.size(), null);
                break;
        }
    }

    private void showSignOutDialog() {
        dialog = DialogUtil.showSignOutDialog(getActivity(), R.string.sure_to_sigin_out, R.string.cancel,
                R.string.ok_to_dismiss, v -> {
                    // Confirming sign-out blanks the stored third-party token and user id before
                    // UIHelper.signOut runs.
                    SPUtil.saveData(getActivity(), "LOGIN_TPID", "");
                    SPUtil.saveData(getActivity(), "LOGIN_USERID", "");
                    UIHelper.signOut();
                    ToastAUtil.showToast(getActivity(), getString(R.string.signout));
                    dialog.dismiss();
                }, v -> dialog.dismiss());
    }

    /**
     * Facebook sign-in; the account's name, picture and ids are kept as the signed-in user.
     */
    private void signIn() {
        try {
            // The SDK is initialised before LoginManager is used; each sign-in attempt registers a
            // callback again on the same callbackManager.
            FacebookSdk.sdkInitialize(App.getContext());
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    AccessToken token = result.getAccessToken();
                    Profile profile = Profile.getCurrentProfile();
                    // A missing profile stores an empty name and icon; refresh then shows the
                    // empty name as the guest label.
                    App.mACache.put("USER_NAME", profile == null ? "" : profile.getName());
                    App.mACache.put("USER_ICON", profile == null ? "" : profile.getProfilePictureUri(200, 200).toString());
                    App.mACache.put("IS_LOGIN", true);
                    SPUtil.saveData(App.getContext(), "LOGIN_USERID", token.getUserId());
                    SPUtil.saveData(App.getContext(), "LOGIN_TPID", token.getToken());
                    // Posting "islogin" on RxBus makes subscribeEvents call refresh, which redraws
                    // the header as signed in.
                    RxBus.getInstance().post("islogin");
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    ToastAUtil.showToast(App.getContext(), App.getContext().getString(R.string.me_sign_in_failed));
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
        } catch (FacebookException e) {
            ToastAUtil.showToast(getActivity(), getString(R.string.me_sign_in_failed));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login result arrives here and has to reach callbackManager before the
        // registered callback can fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> {
                    // Any of these playlist, recent, favourite, scan, login or download events
                    // rebuilds the whole page through refresh; all other posts are ignored.
                    if (o instanceof PlayListUpdatedEvent || o instanceof RecentChangeEvent || o instanceof FavoriteChangeEvent || o instanceof LocalPlayListBean2
                            || "delfav".equals(o) || "REFRESH_SCAN".equals(o) || "islogin".equals(o)
                            || "DOWN_POINT".equals(o) || "RX_RED_POINT".equals(o)) {
                        refresh();
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    private void rename(final PlayList list) {
        DialogUtil.getWithEditTextDialog(getActivity(), R.string.rename, list.name, R.string.confirm, R.string.cancel,
                new DialogUtil.IRenameInterfaces() {
                    @Override
                    public void onPosClickListener(String s) {
                        // Every LocalSongNew row with the list's id gets the new name; the
                        // PlayListUpdatedEvent posted after it drives refresh.
                        for (LocalSongNew local : LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongNew.class).whereEquals("id", list.id))) {
                            local.setName(s);
                            LiteOrmHelper.getInstance().update(local);
                        }
                        ToastAUtil.showToast(getActivity(), getString(R.string.rename_success));
                        RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                    }

                    @Override
                    public void onNegClickListener(android.content.DialogInterface d) {
                    }
                });
    }

    private void delete(final PlayList list) {
        dialog = DialogUtil.showSignOutDialog(getActivity(), R.string.delete_tip, R.string.cancel2, R.string.delete2, v -> {
            // The rows stored under the list, LocalSongList entries whose songId is the list id,
            // are deleted before the list's own row.
            LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSongList.class).andEquals("songId", list.id));
            LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSongNew.class).andEquals("id", list.id));
            dialog.dismiss();
            RxBus.getInstance().post(new PlayListUpdatedEvent(null));
        }, v -> dialog.dismiss());
    }

    /** Rows of playlists: cover, name and song count; the user's own lists have a menu. */
    private class ListsAdapter extends BaseAdapter {
        private final List<PlayList> lists;
        private final boolean own;

        ListsAdapter(List<PlayList> lists, boolean own) {
            this.lists = lists;
            // own also picks the count source: numOfSongs for own lists, songs.size() for saved
            // ones.
            this.own = own;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public PlayList getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift whenever refresh reorders or removes lists.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every view below is set on each call, so a recycled row does
            // not keep the previous list's text, cover or menu state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me_playlist, parent, false);
            }
            final PlayList list = lists.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.name);
            int count = own ? list.numOfSongs : list.songs.size();
            ((TextView) convertView.findViewById(R.id.tv_count)).setText(getString(R.string.num_songs, "" + count));
            GlideUtil.setImagePlayLists(parent.getContext(), (ImageView) convertView.findViewById(R.id.iv_cover), list.cover, R.drawable.playlist_self);
            View menu = convertView.findViewById(R.id.iv_menu);
            menu.setVisibility(own ? View.VISIBLE : View.GONE);
            // The listener captures this row's list, so the menu acts on the list shown when the
            // row was bound.
            menu.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                popup.inflate(R.menu.local_list_menu);
                popup.setOnMenuItemClickListener(item -> {
                    // Any menu item other than rename deletes the list.
                    if (item.getItemId() == R.id.menu_item_rename) {
                        rename(list);
                    } else {
                        delete(list);
                    }
                    return true;
                });
                popup.show();
            });
            return convertView;
        }
    }
}
