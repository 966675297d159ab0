/*
 * Bottom dialog showing a horizontal strip of playlists recommended for the song with the given
 * YouTube id. The constructor builds the views and immediately starts an asynchronous DataSource
 * request, so loading begins before show() is called. A non-empty result replaces the contents of
 * the list the SingleAdapter already holds; a failure, error status, empty body or empty list
 * switches to the "no recommendations" tip instead. Tapping a playlist dismisses the dialog, logs
 * the click and opens it as an album page.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.PlayingRecBean;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.adapter.OnItemClickListener;
import com.lorvotia.MusicMate.ui.adapter.SingleAdapter;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 正在播放歌曲的相关推荐歌单dialog
 */

public class RecDialog extends Dialog implements OnItemClickListener<PlayingRecBean.DataBean> {
    private Context context;
    RecyclerView mListView;
    List<PlayingRecBean.DataBean> datas;
    SingleAdapter adapter;
    ImageView mIvDown;
    TextView mTvTips;
    View divide;
    private String youtubeid;

    public RecDialog(Context context, String youtubeid) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.youtubeid = youtubeid;
        setAttrs();
    }

    /**
     * 初始化基础参数
     */
    private void setAttrs() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recomend_playing, null, false);
        // 去掉Dialog默认的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        // The adapter keeps this same list instance, so later updates must change it in place
        // rather than assign a new list to datas.
        datas = new ArrayList<>(3);
        mListView = view.findViewById(R.id.listrec);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mListView.setLayoutManager(layoutManager);
        adapter = new SingleAdapter(context, datas);
        // The dialog itself handles item taps, in onItemClick.
        adapter.setListener(this);
        mListView.setAdapter(adapter);

        divide = view.findViewById(R.id.divide);
        mTvTips = view.findViewById(R.id.tv_tips);
        mIvDown = view.findViewById(R.id.iv_down);

        mIvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing())
                    dismiss();
            }
        });
        // Runs during construction, so the response may arrive before or after show(); either way
        // the views it touches already exist.
        getData(youtubeid);

    }


    //获取数据
    private void getData(String youtubeId) {

        DataSource.getSingleRecommends(youtubeId, new ICallback<PlayingRecBean>() {
            @Override
            public void onResponse(Call<PlayingRecBean> call, Response<PlayingRecBean> response) {
                // Only a successful response with a non-null body and a non-empty data list counts
                // as content; every other outcome shows the empty tip.
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        List<PlayingRecBean.DataBean> data = response.body().getData();
                        if (data != null && data.size() > 0) {
                            setDatas(data);
                        } else {
                            showTips(true);
                        }
                    } else {
                        showTips(true);
                    }
                } else {
                    showTips(true);
                }
            }

            @Override
            public void onFailure(Call<PlayingRecBean> call, Throwable t) {
                super.onFailure(call, t);
                showTips(true);
            }
        });


    }


    /**
     * true hides the list and divider and shows the empty-state text; false shows both and the
     * normal heading, so the tips view also serves as the heading.
     */
    private void showTips(boolean shown) {
        if (mListView != null) {
            mListView.setVisibility(shown ? View.GONE : View.VISIBLE);
        }

        if (divide != null) {
            divide.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
        if (mTvTips != null) {
            mTvTips.setText(shown ? context.getString(R.string.no_playing_recommends_list) : context.getString(R.string.playing_recommends_list));
        }
    }

    private void setDatas(List<PlayingRecBean.DataBean> data) {
        if (datas != null) {
            // clear plus addAll updates the list the adapter was built with and
            // notifyDataSetChanged redraws it; a newly assigned list would leave the adapter
            // showing the old one.
            datas.clear();
            datas.addAll(data);
            adapter.notifyDataSetChanged();

            // The exposure event takes exactly three ids, so it is sent only when exactly three
            // non-null items arrive; two or four items are shown but not logged.
            if (data.size() == 3 && data.get(0) != null && data.get(1) != null && data.get(2) != null) {
                PointEvent.youngtunes_releated_playlist_sh(youtubeid, datas.get(0).getId(), datas.get(1).getId(), datas.get(2).getId());
            }

            showTips(false);
        } else {
            showTips(true);
        }
    }

    @Override
    public void show() {
        // Applied after super.show() has created the window: full screen width, bottom placement
        // and the popup animation.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        dialogWindow.setAttributes(lp);

        //设置窗口的显示位置（底部居中）
        dialogWindow.setGravity(Gravity.CENTER | Gravity.BOTTOM);
    }


    @Override
    public void onItemClick(int position, PlayingRecBean.DataBean item, View view) {
        // Dismisses first, then logs the click for any non-null item; opening the album also needs
        // id, cover and name to be non-null, otherwise the tap only closes the dialog.
        if (isShowing()) dismiss();
        if (item != null) {
            PointEvent.youngtunes_releated_playlist_cl(item.getId());
        }
        if (item != null && item.getId() != null && item.getCover() != null && item.getName() != null) {
            UIHelper.gotoAlbum(context, item.getName(), item.getId(), 0, item.getCover(), 10);
        }
    }


}
