/*
 * Shows the notice list. It first loads notices saved in the local repository, then asks the
 * server for notices newer than a cursor and appends them. The cursor is the cached
 * "LAST_NOTICE_TIME" value or, when that is absent, the stored first-install time divided by 1000.
 * A nonempty fetch moves the cursor to the first returned item's effective time and saves the
 * fetched notices. Pull-to-refresh and taps on the empty view repeat the same fetch. Tapping a
 * notice marks every listed notice read, saves the clicked one as read, and opens a playlist built
 * from the notices' songs.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.MessageBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.adapter.MessageAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.PullToRefreshRecyclerView;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.callback.PullToRefreshListener;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity implements PullToRefreshListener, MessageAdapter.IItemOnClickListener {
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.listview)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.imv_right)
    ImageView ivRight;
    private MessageAdapter adapter;
    /**
     * Created in initListView and handed to the adapter. getDBLists and getData only append to it,
     * so items land in whichever order the two asynchronous loads finish, and nothing here ever
     * clears it.
     */
    private List<MessageBean.DataBean.SystemBean> data;

    @Override
    protected String pageName() {
        return getResources().getString(R.string.message_box);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PointEvent.youngtunes_msg_sh();

        initToolBar(UiUtils.getString(R.string.message_box));

        ivRight.setVisibility(View.GONE);

        initListView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public Toolbar initToolBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back_1);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            titleTextView.setText(title);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Turning off the built-in title leaves only the custom toolbar_title text, so the
            // title is not shown twice.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }


    /**
     * 下拉刷新消息
     */
    @Override
    public void onRefresh() {

        // A nonempty cached cursor is parsed with Long.valueOf, which throws NumberFormatException
        // on non-numeric text; otherwise the install time is used.
        String lastTime = App.mACache.getAsString("LAST_NOTICE_TIME");
        if (lastTime != null && !TextUtils.isEmpty(lastTime)) {
            getData(Long.valueOf(lastTime));
        } else {
            // Integer division on the stored value: 1500000000123 gives 1500000000, and with
            // nothing stored the default 0L gives a cursor of 0.
            Long fristTime = (Long) SPUtil.getData(MessageActivity.this, "FIRST_INSTALL_TIME", 0L) / 1000;
            getData(fristTime);
        }


    }

    /**
     * Left empty; initListView turns loading more off.
     */
    @Override
    public void onLoadMore() {
    }

    private void initListView() {
        data = new ArrayList<>();

        // Inflated without a parent, so explicit MATCH_PARENT params are set to make it fill the
        // list area.
        @SuppressLint("InflateParams") View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = (TextView) emptyView.findViewById(R.id.tv_tmpty);
        textView.setText(R.string.msg_empty);

        // Tapping the empty message retries the same fetch as a pull-down.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        mRecyclerView.setEmptyView(emptyView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this, data);
        adapter.setiItemOnClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // Only pull-down refresh is active on this list.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.displayLastRefreshTime(false);
        mRecyclerView.setPullToRefreshListener(this);

        // Local notices are requested before the network fetch starts, but both finish
        // asynchronously in no fixed order.
        getDBLists(); //添加数据库之前的数据
        // Same cursor choice as onRefresh.
        String lastTime = App.mACache.getAsString("LAST_NOTICE_TIME");
        if (lastTime != null && !TextUtils.isEmpty(lastTime)) {
            getData(Long.valueOf(lastTime));
        } else {
            Long fristTime = (Long) SPUtil.getData(MessageActivity.this, "FIRST_INSTALL_TIME", 0L) / 1000;
            getData(fristTime);
        }


    }


    private void getData(final long lastTime) {
        // The cursor is sent as a decimal string.
        DataSource.onGetNoticeList(String.valueOf(lastTime), new ICallback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                super.onResponse(call, response);


                // The refresh indicator stops on every response, including empty ones.
                mRecyclerView.setRefreshComplete();
                final MessageBean messageBean = response.body();

                if (messageBean != null && messageBean.getData() != null && messageBean.getData().getSystem() != null && messageBean.getData().getSystem().size() > 0) {

                    // Item 0's effective time becomes the next cursor, so the first item is
                    // treated as the newest.
                    App.mACache.put("LAST_NOTICE_TIME", messageBean.getData().getSystem().get(0).getEffective_time()); //更新最后通知时间
                }

                // A null body, data, system list, or empty list counts as a failed load and leaves
                // the shown list unchanged.
                if (messageBean == null || messageBean.getData() == null || messageBean.getData().getSystem() == null || messageBean.getData().getSystem().size() <= 0) {
                    mRecyclerView.setRefreshComplete();
                    mRecyclerView.setLoadMoreFail();
                } else {
                    // Storing is not awaited, and the list is updated right away. Once stored,
                    // "unread" tells listeners to recount unread notices.
                    AppRepository.getInstance().insertNotices(messageBean.getData().getSystem())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(saved -> RxBus.getInstance().post("unread"), e -> { }); //把获取新通知添加到数据库


                    // Appended as soon as storing has been started, not after it completes.
                    data.addAll(messageBean.getData().getSystem());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                // A network failure is handled the same way as an empty result.
                super.onFailure(call, t);
                mRecyclerView.setRefreshComplete();
                mRecyclerView.setLoadMoreFail();
            }
        });
    }


    /**
     * 添加数据库之前的数据
     */
    private void getDBLists() {
        // Errors are ignored and leave the list as it is; each emitted list is appended and the
        // adapter is notified.
        AppRepository.getInstance().noticeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean.DataBean.SystemBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<MessageBean.DataBean.SystemBean> systemBeans) {
                        data.addAll(systemBeans);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void itemOnClickListener(View v, int postion) {


        if (adapter != null) {
            // The clicked item is taken from the adapter's list at the tapped position, before the
            // read marks change.
            MessageBean.DataBean.SystemBean clickItem = adapter.getDatas().get(postion);

            List<MessageBean.DataBean.SystemBean> list = adapter.getDatas();
            // The loop walks the adapter's list and clears unread at the same index in data, so
            // data must hold at least as many items. These marks are in memory only.
            for (int i = 0; i < list.size(); i++) { //全部标记为已读
                list.get(i).setUnread(0);
                data.get(i).setUnread(0);
            }
            adapter.notifyDataSetChanged();

            // Only the clicked notice is saved as read. On success, "unread" is posted so
            // listeners recount; errors are ignored.
            AppRepository.getInstance().updateNotice(clickItem) //更新消息已读
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageBean.DataBean.SystemBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(MessageBean.DataBean.SystemBean systemBean) {
                            RxBus.getInstance().post("unread");
                        }
                    });

            // One SongList is built per entry in data, using own_songname and own_sid with three
            // empty strings. playingIndex comes from the adapter position, so it matches the
            // tapped song only while both lists line up.
            List<SongList> infos = new ArrayList<>();

            for (int i = 0; i < data.size(); i++) {
                String id = data.get(i).getOwn_sid();
                String songName = data.get(i).getOwn_songname();
                SongList songList = new SongList(songName,
                        "", "", "", id);
                infos.add(songList);

            }

            PlayList playList = new PlayList();
            playList.songs = infos;
            // prepare runs after songs is set and before name and playingIndex are assigned.
            playList.prepare();

            playList.name = getString(R.string.message_box);
            playList.playingIndex = postion;
            PointEvent.youngtunes_msg_cl(clickItem.getId() + "", 1);

            UIHelper.gotoDetail(MessageActivity.this, playList, -2, 113, 1, null);
        }

    }
}
