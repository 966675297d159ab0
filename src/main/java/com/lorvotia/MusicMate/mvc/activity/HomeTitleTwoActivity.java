/*
 * Shows a two-column grid of playlists for one page section handed in as a JSON PageDataBean, and
 * loads them page by page from the module-detail endpoint. onCreate parses the extra in init and,
 * only when that succeeds, sets up the refresh layout and adapter in initView and makes the first
 * request in loadData. setDataNotify turns each response into SeeModeBeans, appends them to
 * smtList (the list the adapter reads) and advances page. Refresh and retry reset page to 1, while
 * load-more keeps it. The section's secname and name go with each analytics event: the first show,
 * the icon click and the destroy.
 */
package com.lorvotia.MusicMate.mvc.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerManager;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.mvc.adapter.HomeTitleTwoAdapter;
import com.lorvotia.MusicMate.mvc.common.ApiListener;
import com.lorvotia.MusicMate.mvc.common.AppNetApi;
import com.lorvotia.MusicMate.mvc.model.PageDataBean;
import com.lorvotia.MusicMate.mvc.model.SeeModeBean;
import com.lorvotia.MusicMate.mvc.utils.GsonUtils;
import com.lorvotia.MusicMate.mvc.utils.LogUtils;
import com.lorvotia.MusicMate.mvc.utils.ToastUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.ServiceUtils;
import com.lorvotia.MusicMate.util.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTitleTwoActivity extends BaseInitialActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra key under which the caller stores the PageDataBean as JSON.
     */
    public static String KeyIntent = "Key_JsonData";

    @BindView(R.id.imv_right)
    ImageView imvRight;
    @BindView(R.id.rcyv)
    RecyclerView rcyv;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Created once in initView over smtList, so every later change to that list shows after
     * notifyDataSetChanged.
     */
    private HomeTitleTwoAdapter adapter;
    /**
     * Holds every loaded page in order: it is cleared only when page 1 returns items, and appended
     * to otherwise.
     */
    private List<SeeModeBean> smtList = new ArrayList<>();
    /**
     * Parsed in init; null means a missing or unparsable extra, and the activity then finishes
     * before views or requests are set up.
     */
    private PageDataBean pageDataBean;

    /**
     * Next page to request. It rises only after a non-empty page and returns to 1 on refresh or
     * retry. Example: after one 20-item page it is 2, so load-more asks for page 2.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set on the first non-empty page, so the show event is sent once per activity instance, even
     * after refreshes.
     */
    private boolean isHadFirstShowPoint = false;//是否已经显示了页面浏览事件

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_title_two);
        ButterKnife.bind(this);
        init();
        // init may finish the activity with pageDataBean still null; returning keeps initView and
        // loadData, which dereference it, from running.
        if (pageDataBean == null)
            return;
        initView();
        loadData();
    }

    /**
     * Must follow ButterKnife.bind because it touches imvRight. A Gson exception and a null result
     * both lead to a toast and finish().
     */
    private void init() {
        String json = getIntent().getStringExtra(KeyIntent);
        try {
            pageDataBean = GsonUtils.jsonToBean(json, PageDataBean.class);
        } catch (Exception e) {
            pageDataBean = null;
        }
        if (pageDataBean == null) {
            ToastUtil.showShortToast("param error");
            finish();
            return;
        }
        initToolBar(pageDataBean.name);
        imvRight.setVisibility(View.VISIBLE);
        // The icon animates while the background player service runs or a video player is active,
        // and is still otherwise.
        if (ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")
                || JZVideoPlayerManager.getCurrentJzvd() != null) {
            imvRight.setImageResource(R.drawable.icon_play_anim);
            // The cast expects icon_play_anim to be an animation-list drawable, which does not
            // play until start() is called.
            AnimationDrawable animation = (AnimationDrawable) imvRight.getDrawable();
            animation.start();
        } else {
            imvRight.setImageResource(R.drawable.icon_playing_top);
        }
    }

    private void initView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        // Lets the RecyclerView skip re-measuring itself when adapter contents change.
        rcyv.setHasFixedSize(true);
        rcyv.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new HomeTitleTwoAdapter(context, smtList, pageDataBean);
        rcyv.setAdapter(adapter);
    }

    /**
     * Sends the section's open_mode_value and module_key with the current page. Both callbacks
     * close the dialog and stop the pull indicators first, so neither outcome leaves them running.
     */
    private void loadData() {
        btnRetry.setVisibility(View.GONE);
        showProgressDialog(0);
        AppNetApi.getModuleLevelDetail(pageDataBean.open_mode_value, pageDataBean.module_key, page, pageSize, new ApiListener() {
            @Override
            public void onSuccess(int code, String data) {
                dismissProgressDialog();
                finishRefresh();
                finishLoadMore(true);
                setDataNotify(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgressDialog();
                finishRefresh();
                finishLoadMore(true);
                // The retry button replaces the grid only when nothing has loaded yet; otherwise
                // the loaded items stay and only the toast shows.
                if (smtList.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * Takes the array named by playlist_key from under data and copies a fixed set of string
     * fields into new SeeModeBeans, with an empty string for any missing field. Any JSONException
     * discards the items read so far, so a partial page is never shown.
     */
    private void setDataNotify(String result) {
        List<SeeModeBean> tmp = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray(pageDataBean.playlist_key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (obj != null) {
                    SeeModeBean bean = new SeeModeBean();
                    bean.cover = obj.optString("cover", "");
                    bean.create_time = obj.optString("create_time", "");
                    bean.creator_id = obj.optString("creator_id", "");
                    bean.desc = obj.optString("desc", "");
                    bean.id = obj.optString("id", "");
                    bean.name = obj.optString("name", "");
                    bean.play_cnts = obj.optString("play_cnts", "");

                    bean.status = obj.optString("status", "");
                    bean.tag = obj.optString("tag", "");
                    bean.tag_id = obj.optString("tag_id", "");

                    bean.type = obj.optString("type", "");
                    bean.newsongflag = obj.optString("newsongflag", "");

                    tmp.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "JSON解析异常：" + e.toString());
            tmp.clear();
        }

        // An empty page, from the server or from a parse error, leaves page unchanged and shows
        // the retry button only if the list is still empty.
        if (tmp.size() == 0) {
            if (smtList.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }
        rcyv.setVisibility(View.VISIBLE);
        // The clear waits for a non-empty result, so a refresh that fails or returns nothing keeps
        // the old items visible.
        if (page == 1)
            smtList.clear();
        page++;
        smtList.addAll(tmp);
        adapter.notifyDataSetChanged();
        if (!isHadFirstShowPoint) {
            isHadFirstShowPoint = true;
            PointEvent.youngtunes_list_sh(pageDataBean.secname, pageDataBean.name, "2");
        }
    }

    @OnClick(R.id.btn_retry)
    public void retryClick() {
        LogUtils.i(TAG, "retryClick");
        // Starts again from page 1, so a successful result replaces the list.
        page = 1;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.i(TAG, "onRefresh");
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.i(TAG, "onLoadMore");
        // Requests the current page value, which already points past the last non-empty page.
        loadData();
    }

    private void finishRefresh() {
        // Ends the pull-to-refresh animation after a 1000 ms delay.
        smartRefreshLayout.finishRefresh(1000);
    }

    /**
     * Stops the load-more indicator; a false argument would also mark the list as having no more
     * data.
     */
    private void finishLoadMore(boolean hasMore) {
        smartRefreshLayout.finishLoadMore();
        if (!hasMore) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @OnClick({R.id.imv_right})
    public void onViewClicked() {
        // Sends the icon click event, tagged with the section's secname and name, before leaving
        // through UIHelper.
        PointEvent.youngtunes_list_cl(pageDataBean.secname, pageDataBean.name, "2", "2", "", "", "");
        UIHelper.goLocalByIcon(this, 102,1);
    }

    @Override
    protected void onDestroy() {
        // Guards the path where init finished the activity without a parsed section, which still
        // reaches onDestroy.
        if (pageDataBean != null)
            PointEvent.youngtunes_list_cl(pageDataBean.secname, pageDataBean.name, "2", "1", "", "", "");
        super.onDestroy();
    }
}
