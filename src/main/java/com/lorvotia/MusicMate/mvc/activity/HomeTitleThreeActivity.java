/*
 * Shows a paged three-column grid of sub-module entries for one home-page section, described by a
 * JSON extra parsed into pageDataBean. After parsing and toolbar setup, onCreate wires
 * pull-to-refresh and load-more to loadData and fetches the first page. setDataNotify turns each
 * response into SeeModeBean items that share smtList with the adapter. Non-empty pages are
 * appended and advance page. A reset to page 1 makes the next result replace the list. When
 * nothing has loaded, the grid is hidden and a retry button is shown.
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
import com.lorvotia.MusicMate.mvc.adapter.HomeTitleThreeAdapter;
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

public class HomeTitleThreeActivity extends BaseInitialActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.imv_right)
    ImageView imvRight;
    @BindView(R.id.rcyv)
    RecyclerView rcyv;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_title_three);
        ButterKnife.bind(this);

        init();
        // 参数解析失败，页面已关闭
        if (pageDataBean == null) {
            return;
        }
        initView();
        loadData();
    }

    private HomeTitleThreeAdapter adapter;
    private List<SeeModeBean> smtList = new ArrayList<>();
    /**
     * Page to request next. setDataNotify increments it after appending a non-empty page, and
     * refresh and retry set it back to 1.
     */
    private int page = 1;
    private int pageSize = 20;
    private PageDataBean pageDataBean;
    /**
     * Guards the list-shown event so it is sent only for the first non-empty result of this
     * activity instance.
     */
    private boolean isHadFirstShowPoint = false;

    /**
     * Intent extra key carrying a PageDataBean as JSON. This screen finishes itself if that value
     * fails to parse.
     */
    public static String KeyIntent = "Key_JsonData";

    /**
     * A parsing exception shows a toast, finishes the activity and returns early, leaving
     * pageDataBean null for the check in onCreate.
     */
    private void init() {
        String dataStr = getIntent().getStringExtra(KeyIntent);
        try {
            pageDataBean = GsonUtils.jsonToBean(dataStr, PageDataBean.class);
        } catch (Exception e) {
            ToastUtil.showShortToast("param error");
            finish();
            return;
        }
        initToolBar(pageDataBean.name);
        imvRight.setVisibility(View.VISIBLE);
        // The icon animates while the named background player service runs or a video player is
        // current. The AnimationDrawable cast depends on icon_play_anim being that drawable type.
        if (ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer") || JZVideoPlayerManager.getCurrentJzvd() != null) {
            imvRight.setImageResource(R.drawable.icon_play_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) imvRight.getDrawable();
            frameAnimation.start();
        } else {
            imvRight.setImageResource(R.drawable.icon_playing_top);
        }
    }

    private void initView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        // Three items per row.
        rcyv.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter holds smtList itself, so later changes to that list appear after
        // notifyDataSetChanged.
        adapter = new HomeTitleThreeAdapter(context, smtList, pageDataBean);
        rcyv.setAdapter(adapter);
    }

    private void loadData() {
        btnRetry.setVisibility(View.GONE);
        showProgressDialog(0);
        // The request is keyed by open_mode_value and module_key. Both callbacks stop the loading
        // indicators first, so a pull or load-more gesture always ends.
        AppNetApi.getModuleLevelDetail(pageDataBean.open_mode_value, pageDataBean.module_key, page, pageSize,
                new ApiListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        dismissProgressDialog();
                        finishRefresh();
                        finishLoadMore(true);
                        setDataNotify(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        dismissProgressDialog();
                        finishRefresh();
                        finishLoadMore(true);
                        // Existing items remain after a failed load-more or refresh. The retry
                        // button appears only if the list is still empty.
                        if (smtList.size() == 0) {
                            rcyv.setVisibility(View.GONE);
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                        ToastUtil.showShortToast(message);
                    }
                });
    }

    /**
     * Builds SeeModeBean items from data.<playlist_key>. Each item carries its own api_value,
     * module_key and playlist_key, and absent fields default to empty strings.
     */
    private void setDataNotify(String response) {
        List<SeeModeBean> smtList1 = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response).getJSONObject("data");
            JSONArray jsonArr = jsonObj.getJSONArray(pageDataBean.playlist_key);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj_to = jsonArr.getJSONObject(i);
                if (null != jsonObj_to) {
                    SeeModeBean bean = new SeeModeBean();
                    bean.api_value = jsonObj_to.optString("api_value", "");
                    bean.cover = jsonObj_to.optString("cover", "");
                    bean.module_key = jsonObj_to.optString("module_key", "");
                    bean.name = jsonObj_to.optString("name", "");
                    bean.playlist_key = jsonObj_to.optString("playlist_key", "");
                    smtList1.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "JSON解析异常：" + e.toString());
            // Partial results are dropped on a parse error, so the response counts as empty.
            smtList1.clear();
        }

        // With nothing parsed, page is not advanced, so another load-more repeats the same page.
        if (smtList1.size() == 0) {
            if (smtList.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Undoes a hidden grid left by an earlier failure.
        rcyv.setVisibility(View.VISIBLE);
        // Example: after two pages, page is 3 and the list holds 40 items. A refresh sets page to
        // 1, this branch clears the list, the new 20 items are added and page becomes 2.
        if (page == 1) {
            smtList.clear();
        }
        page++;
        smtList.addAll(smtList1);
        adapter.notifyDataSetChanged();
        if (!isHadFirstShowPoint) {
            isHadFirstShowPoint = true;
            PointEvent.youngtunes_list_sh(pageDataBean.secname, pageDataBean.name, "1");
        }
    }

    // 网络请求异常，重试点击处理
    @OnClick(R.id.btn_retry)
    public void retryClick() {
        LogUtils.i(TAG, "retryClick");
        // Restarting at page 1 lets the response replace rather than extend the list.
        page = 1;
        loadData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.i(TAG, "onRefresh");
        // Refresh always fetches the first page again.
        page = 1;
        loadData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.i(TAG, "onLoadMore");
        // No reset here: page already points past the last appended page.
        loadData();
    }

    /**
     * 完成刷新
     */
    private void finishRefresh() {
        // The 1000 argument delays closing the refresh header by that many milliseconds.
        smartRefreshLayout.finishRefresh(1000);
    }

    /**
     * 完成加载更多
     *
     * @param isLoadSuccess:加载结果 true为加载成功，有更多数据待加载，false为加载失败
     */
    private void finishLoadMore(boolean isLoadSuccess) {
        smartRefreshLayout.finishLoadMore();
        if (!isLoadSuccess) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @OnClick(R.id.imv_right)
    public void onViewClicked() {
        // Sends the icon click event with the section and module names, then opens the screen
        // chosen by UIHelper.goLocalByIcon.
        PointEvent.youngtunes_list_cl(pageDataBean.secname, pageDataBean.name, "1", "2", "", "", "");
        UIHelper.goLocalByIcon(this, 102, 1);
    }

    @Override
    protected void onDestroy() {
        // The exit event is skipped when parsing failed and pageDataBean is null.
        if (pageDataBean != null) {
            PointEvent.youngtunes_list_cl(pageDataBean.secname, pageDataBean.name, "1", "1", "", "", "");
        }
        super.onDestroy();
    }

}
