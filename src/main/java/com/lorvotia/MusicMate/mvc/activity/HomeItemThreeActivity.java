/*
 * Shows a paged two-column grid of playlist entries for one home-page module, described by a JSON
 * extra in the intent. onCreate parses that extra into pageDataModuleBean, sets the toolbar and
 * the now-playing icon, wires the refresh layout and adapter, and then requests the first page.
 * loadData and setDataNotify share page and tmtList. Each successful non-empty response appends
 * the parsed items and advances page. Refresh and retry reset page to 1, so the next response
 * replaces the list. A retry button takes the grid's place whenever nothing has been loaded yet.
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
import com.lorvotia.MusicMate.mvc.adapter.HomeItemThreeAdapter;
import com.lorvotia.MusicMate.mvc.common.ApiListener;
import com.lorvotia.MusicMate.mvc.common.AppNetApi;
import com.lorvotia.MusicMate.mvc.model.PageDataModuleBean;
import com.lorvotia.MusicMate.mvc.model.TiaomuTypeBean;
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

public class HomeItemThreeActivity extends BaseInitialActivity implements OnRefreshListener, OnLoadMoreListener {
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
        setContentView(R.layout.activity_home_item_three);
        ButterKnife.bind(this);

        init();
        // 参数解析失败，页面已关闭
        if (pageDataModuleBean == null) {
            return;
        }
        initView();
        loadData();
    }

    private HomeItemThreeAdapter adapter;
    private List<TiaomuTypeBean> tmtList = new ArrayList<>();
    /**
     * Next page number to request. It starts at 1, goes up only after a non-empty page is
     * appended, and is reset to 1 by refresh and retry.
     */
    private int page = 1;
    private int pageSize = 20;
    private PageDataModuleBean pageDataModuleBean;
    /**
     * Makes the list-shown event fire once per activity instance, on the first non-empty result.
     */
    private boolean isHadFirstShowPoint = false;

    /**
     * Intent extra key whose value is the JSON form of a PageDataModuleBean. Callers must set it
     * for this screen to open.
     */
    public static String KeyIntent = "Key_JsonData";

    /**
     * Parses the intent extra. If parsing throws, it shows a toast, finishes the activity and
     * leaves pageDataModuleBean null, which onCreate checks before any further setup.
     */
    private void init() {
        String dataStr = getIntent().getStringExtra(KeyIntent);
        try {
            pageDataModuleBean = GsonUtils.jsonToBean(dataStr, PageDataModuleBean.class);
        } catch (Exception e) {
            ToastUtil.showShortToast("param error");
            finish();
            return;
        }
        initToolBar(pageDataModuleBean.name);
        imvRight.setVisibility(View.VISIBLE);
        // The right icon animates while the named background player service is running or a video
        // player is current, and shows a static icon otherwise. The cast below needs
        // icon_play_anim to be an AnimationDrawable.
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
        rcyv.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter reads tmtList directly, so setDataNotify changes that same list in place and
        // then calls notifyDataSetChanged instead of replacing the adapter.
        adapter = new HomeItemThreeAdapter(context, tmtList, pageDataModuleBean);
        rcyv.setAdapter(adapter);
    }

    /**
     * Requests the current page. Both callbacks end the refresh and load-more indicators before
     * handling the result, so the layout does not stay in a loading state. Hiding the retry button
     * first lets onFailed or setDataNotify decide again whether to show it.
     */
    private void loadData() {
        btnRetry.setVisibility(View.GONE);
        showProgressDialog(0);
        AppNetApi.getModuleLevelDetail(pageDataModuleBean.api_value, pageDataModuleBean.module_key, page, pageSize,
                new ApiListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        dismissProgressDialog();
                        finishRefresh();
                        // Passing true leaves the no-more-data flag unset, so load-more stays
                        // available.
                        finishLoadMore(true);
                        setDataNotify(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        dismissProgressDialog();
                        finishRefresh();
                        finishLoadMore(true);
                        // On failure, items already shown stay on screen. The grid is swapped for
                        // the retry button only when nothing has loaded yet.
                        if (tmtList.size() == 0) {
                            rcyv.setVisibility(View.GONE);
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                        ToastUtil.showShortToast(message);
                    }
                });
    }

    /**
     * Reads the array named by playlist_key inside the response's data object and maps each
     * element to a TiaomuTypeBean. Missing fields become empty strings.
     */
    private void setDataNotify(String response) {
        List<TiaomuTypeBean> tmtList1 = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response).getJSONObject("data");
            JSONArray jsonArr = jsonObj.getJSONArray(pageDataModuleBean.playlist_key);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj_to = jsonArr.getJSONObject(i);
                if (null != jsonObj_to) {
                    TiaomuTypeBean tmtBean = new TiaomuTypeBean();
                    tmtBean.cover = jsonObj_to.optString("cover", "");
                    tmtBean.create_time = jsonObj_to.optString("create_time", "");
                    tmtBean.creator_id = jsonObj_to.optString("creator_id", "");
                    tmtBean.desc = jsonObj_to.optString("desc", "");
                    tmtBean.id = jsonObj_to.optString("id", "");
                    tmtBean.name = jsonObj_to.optString("name", "");
                    tmtBean.play_cnts = jsonObj_to.optString("play_cnts", "");
                    tmtBean.status = jsonObj_to.optString("status", "");
                    tmtBean.tag = jsonObj_to.optString("tag", "");
                    tmtBean.tag_id = jsonObj_to.optString("tag_id", "");
                    tmtBean.type = jsonObj_to.optString("type", "");
                    tmtBean.newsongflag = jsonObj_to.optString("newsongflag", "");
                    tmtList1.add(tmtBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "JSON解析异常：" + e.toString());
            // A parse error discards any items already read, so a malformed response is handled
            // like an empty one.
            tmtList1.clear();
        }

        // An empty page leaves page unchanged, so the next load-more asks for the same page again.
        if (tmtList1.size() == 0) {
            if (tmtList.size() == 0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Shows the grid again in case an earlier failure hid it.
        rcyv.setVisibility(View.VISIBLE);
        // Example: the first load uses page 1, clears the list, appends 20 items and sets page to
        // 2. A load-more then appends page 2 and sets page to 3. A pull-to-refresh resets page to
        // 1, and this branch replaces the list.
        if (page == 1) {
            tmtList.clear();
        }
        page++;
        tmtList.addAll(tmtList1);
        adapter.notifyDataSetChanged();
        if (!isHadFirstShowPoint) {
            isHadFirstShowPoint = true;
            PointEvent.youngtunes_list_sh("", pageDataModuleBean.name, "2");
        }
    }

    @OnClick(R.id.btn_retry)
    public void retryClick() {
        LogUtils.i(TAG, "retryClick");
        // Resetting page makes the next successful response replace the list rather than append to
        // it.
        page = 1;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtils.i(TAG, "onRefresh");
        // Pull-to-refresh restarts from the first page, so its response replaces what is shown.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtils.i(TAG, "onLoadMore");
        // Load-more keeps page as it is, because setDataNotify already moved it past the last
        // appended page.
        loadData();
    }

    // 完成刷新
    private void finishRefresh() {
        // The refresh header closes after a 1000 ms delay.
        smartRefreshLayout.finishRefresh(1000);
    }

    // 完成加载更多
    private void finishLoadMore(boolean isLoadSuccess) {
        smartRefreshLayout.finishLoadMore();
        if (!isLoadSuccess) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @OnClick(R.id.imv_right)
    public void onViewClicked() {
        // Sends the icon click event, then opens the screen chosen by UIHelper.goLocalByIcon.
        PointEvent.youngtunes_list_cl("", pageDataModuleBean.name, "2", "2", "", "", "");
        UIHelper.goLocalByIcon(this, 102, 1);
    }


    @Override
    protected void onDestroy() {
        // Skipped when parsing failed, because the exit event needs the module name.
        if (pageDataModuleBean != null) {
            PointEvent.youngtunes_list_cl("", pageDataModuleBean.name, "2", "1", "", "", "");
        }
        super.onDestroy();
    }
}
