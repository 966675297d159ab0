/*
 * Shows a two-column grid of playlist entries for one entry handed in as JSON, and loads them page
 * by page from the module-detail endpoint. onCreate parses the intent extra in init. Only when
 * that yields a SeeModeBean does it wire the refresh layout and adapter in initView and fire the
 * first loadData. Each successful response goes to setDataNotify, which turns the items into new
 * SeeModeBeans, appends them to smtList (the list the adapter reads) and advances page. Refresh
 * and retry reset page to 1 first, while load-more reuses the current page. Analytics events go
 * out on the first non-empty page, on the top-right icon click and on destroy.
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
import com.lorvotia.MusicMate.mvc.adapter.HomeTitleThreeChildAdapter;
import com.lorvotia.MusicMate.mvc.common.ApiListener;
import com.lorvotia.MusicMate.mvc.common.AppNetApi;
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

public class HomeTitleThreeChildActivity extends BaseInitialActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra key under which the caller stores the entry as JSON; init reads it back with
     * GsonUtils.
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
     * Created once in initView over smtList, so it shows every later change to that list after
     * notifyDataSetChanged.
     */
    private HomeTitleThreeChildAdapter adapter;
    /**
     * Holds every loaded page in order: setDataNotify clears it only on page 1 and otherwise
     * appends.
     */
    private List<SeeModeBean> smtList = new ArrayList<>();
    /**
     * Set in init; null means the extra was missing or could not be parsed, and then the activity
     * finishes before any view or network setup.
     */
    private SeeModeBean seeModeBean;

    /**
     * Next page to request. It starts at 1, goes up only after a page with at least one item, and
     * is reset to 1 by refresh and retry. Example: after two 20-item pages it is 3, and a refresh
     * asks for page 1 again, whose result then clears the list.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Flipped on the first non-empty page, so the show event fires once per activity instance,
     * even across refreshes.
     */
    private boolean isHadFirstShowPoint = false;//是否已经显示了页面浏览事件

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_title_three_child);
        ButterKnife.bind(this);
        init();
        // init may call finish() and leave seeModeBean null; returning here stops initView and
        // loadData, which both dereference it.
        if (seeModeBean == null)
            return;
        initView();
        loadData();
    }

    /**
     * Must run after ButterKnife.bind because it touches imvRight. A Gson exception and a null
     * result are handled the same way: a toast, then finish().
     */
    private void init() {
        String json = getIntent().getStringExtra(KeyIntent);
        try {
            seeModeBean = GsonUtils.jsonToBean(json, SeeModeBean.class);
        } catch (Exception e) {
            seeModeBean = null;
        }
        if (seeModeBean == null) {
            ToastUtil.showShortToast("param error");
            finish();
            return;
        }

        initToolBar(seeModeBean.name);
        imvRight.setVisibility(View.VISIBLE);
        // The icon animates while the background player service runs or a video player is active;
        // otherwise it shows a still image.
        if (ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")
                || JZVideoPlayerManager.getCurrentJzvd() != null) {
            imvRight.setImageResource(R.drawable.icon_play_anim);
            // The cast expects icon_play_anim to be an animation-list drawable; such a drawable
            // does not play until start() is called.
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
        // Declares that the RecyclerView's own size does not depend on its contents, so adapter
        // changes need not re-measure it.
        rcyv.setHasFixedSize(true);
        rcyv.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new HomeTitleThreeChildAdapter(context, smtList, seeModeBean);
        rcyv.setAdapter(adapter);
    }

    /**
     * Requests the current page using the entry's api_value and module_key. Both callbacks close
     * the progress dialog and stop the refresh and load-more indicators before doing anything
     * else, so neither outcome leaves them spinning.
     */
    private void loadData() {
        btnRetry.setVisibility(View.GONE);
        showProgressDialog(0);
        AppNetApi.getModuleLevelDetail(seeModeBean.api_value, seeModeBean.module_key, page, pageSize, new ApiListener() {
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
                // The grid is swapped for the retry button only when nothing has loaded yet; with
                // earlier pages on screen, just the toast appears.
                if (smtList.size() == 0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * Reads the array data.<playlist_key>, whose name comes from the entry itself. It copies a
     * fixed set of string fields into fresh beans, with an empty string for any missing field. A
     * JSONException, such as no data object or no such array, drops every item parsed so far, so a
     * half-read page is never appended.
     */
    private void setDataNotify(String result) {
        List<SeeModeBean> tmp = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray(seeModeBean.playlist_key);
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

        // An empty page, whether sent empty or emptied by a parse error, leaves page unchanged.
        // The retry button appears only if the list is still empty.
        if (tmp.size() == 0) {
            if (smtList.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }
        rcyv.setVisibility(View.VISIBLE);
        // The clear happens only after a non-empty result, so a refresh that fails or returns
        // nothing keeps the old items visible.
        if (page == 1)
            smtList.clear();
        page++;
        smtList.addAll(tmp);
        adapter.notifyDataSetChanged();

        if (!isHadFirstShowPoint) {
            isHadFirstShowPoint = true;
            PointEvent.youngtunes_list_sh("", seeModeBean.name, "2");
        }
    }

    @OnClick(R.id.btn_retry)
    public void retryClick() {
        LogUtils.i(TAG, "retryClick");
        // Starts again from page 1, so a successful result replaces the list instead of extending
        // it.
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
        // Asks for the current page value, which already points past the last non-empty page.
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
        // Sends the icon click event before leaving through UIHelper.
        PointEvent.youngtunes_list_cl("", seeModeBean.name, "2", "2", "", "", "");
        UIHelper.goLocalByIcon(this, 102, 1);
    }

    @Override
    protected void onDestroy() {
        // Needed because the path where init finishes the activity without a parsed entry still
        // reaches onDestroy.
        if (seeModeBean != null)
            PointEvent.youngtunes_list_cl("", seeModeBean.name, "2", "1", "", "", "");
        super.onDestroy();
    }
}
