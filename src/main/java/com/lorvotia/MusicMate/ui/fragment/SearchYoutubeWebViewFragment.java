/*
 * Shows mobile YouTube search results in an embedded WebView, starting from the text in the
 * hosting activity's search box, and offers a download button for pages whose URL contains the
 * mobile watch prefix. The chrome client drives the progress bar and, on each received title,
 * passes the page URL to getPageUrl, which stores it, shows the button and starts a bounce loop
 * run by startAnimation and the handler together. MyWebViewClient repeats the watch-page check
 * when a load finishes. Tapping the button extracts the video id from the stored URL and opens the
 * download dialog. Back presses step through WebView history, and destruction reports whether the
 * button was used.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseFragment;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ServiceUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchYoutubeWebViewFragment extends BaseFragment {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    /**
     * Prefix for search pages; the encoded query is appended directly, so a query of "lo fi"
     * becomes search_query=lo%20fi.
     */
    private String baseurl="https://m.youtube.com/results?search_query=";
    /**
     * Analytics source tag sent with each load error; stays "-1" unless the stored preference
     * holds a non-empty string.
     */
    private String source="-1";

    private ClearEditText mEtSearch;
    /**
     * Title of the most recently titled page, used as the song name in the download dialog.
     */
    private String mTitle;
    /**
     * Last watch-page URL seen; it stays empty until one is found, and the tap handler does
     * nothing while it is empty.
     */
    private String downloadUrl="";
    /**
     * Reported in onDestroy: 2 by default, 1 once the download button has been tapped.
     */
    private int if_down=2;
    @BindView(R.id.seek_bar)
    ProgressBar seek_bar;
    public static SearchYoutubeWebViewFragment newInstance() {
        return new SearchYoutubeWebViewFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_youtube_webview;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getContext()!=null){
            // An empty stored value keeps "-1", so the analytics tag is never blank.
            String storedSource=(String)SPUtil.getData(getContext(),"sourse","-1");
            if(!TextUtils.isEmpty(storedSource)){
                source=storedSource;
            }
        }
        init();
    }
    private void init() {
        iv_download.setVisibility(View.GONE);
        // The query box belongs to the hosting activity rather than this layout; its text seeds
        // the first search and every watch-page reload below.
        mEtSearch = getActivity().findViewById(R.id.et_search);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at exactly 100, so any partial progress shows it again.
                if (newProgress == 100) {
                    seek_bar.setVisibility(View.GONE);
                } else {
                    seek_bar.setVisibility(View.VISIBLE);
                }
                seek_bar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs each time a page title arrives, so the download check in getPageUrl runs
                // once per title, not once per finished load.
                super.onReceivedTitle(view, title);
                String url = view.getUrl();
                getPageUrl(url);
                mTitle = title;
            }

        });
        webview.setWebViewClient(new MyWebViewClient());
        // The first page is a search for whatever the query box holds when the view is created.
        // The text is URL-encoded before it is appended.
        webview.loadUrl(baseurl+Uri.encode(mEtSearch.getText().toString()));
        urlList.add(0,baseurl + Uri.encode(mEtSearch.getText().toString()));
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press acts once. Returning true consumes the
                // press only when there is history to go back to; otherwise the activity receives
                // it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        //判断webview是否可以返回
                        if (webview.canGoBack()) {
                            //返回上一层
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The icon is hidden first because the previous page may not
                                    // be a watch page; getPageUrl and onPageFinished show it again
                                    // if it is.
                                    iv_download.setVisibility(View.GONE);
                                    webview.goBack();

                                }
                            });


                            return true;
                        }

                    }
                }
                return false;
            }
        });

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if_down=1;
                // Takes the text after the first '=' up to a later '&', or else to the end:
                // ".../watch?v=abc123&t=5" and ".../watch?v=abc123" both give "abc123". An empty
                // downloadUrl is skipped because indexOf gives -1, so the test is 0 > 0.
                if(downloadUrl!=null&&downloadUrl.length()>downloadUrl.indexOf("=")+1){
                    String videoId = downloadUrl.contains("&") && downloadUrl.indexOf("&") > downloadUrl.indexOf("=") + 1 ? downloadUrl.substring(downloadUrl.indexOf("=") + 1, downloadUrl.indexOf("&")) : downloadUrl.substring(downloadUrl.indexOf("=") + 1, downloadUrl.length());
                    showOperatDialog(videoId);
                }
            }
        });

    }

    private int jumpNum = 0;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. A message with what 1 plays one bounce of the icon while attached, then calls
     * startAnimation to schedule the next step, making the pair a self-driving loop.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                FragmentActivity fragmentActivity = getActivity();
                if(fragmentActivity!=null) {
                    Animation buttonAnimationYoutube = AnimationUtils.loadAnimation(fragmentActivity, R.anim.button_youtube);
                    iv_download.startAnimation(buttonAnimationYoutube);
                }
                startAnimation();
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Cleared when the long pause is scheduled; once false, getPageUrl starts no new loop and
     * startAnimation stops at its next count of 5.
     */
    private boolean isShowAnimation=true;

    /**
     * Runs only when DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is on. A URL containing the mobile
     * watch prefix is then stored as the download target, and the icon is shown and, while
     * allowed, animated.
     */
    private void getPageUrl(String url) {
        if(SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false)||(Boolean) SPUtil.getData(getActivity(), "PRIORITY_SWITCH_STATUS", false)){
            Log.d("webview_url",url);
            if(url.contains("https://m.youtube.com/watch?v=")){
                downloadUrl=url;
                iv_download.setVisibility(View.VISIBLE);
                if(isShowAnimation){
                  startAnimation();
                }
            }
        }

    }
    public class MyWebViewClient extends WebViewClient {
        @Override

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Whenever a load of a watch URL starts, the view loads the search for the current
            // query box text instead, returning the page to the results list.
            if(url.contains("https://m.youtube.com/watch?v=")){

                view.loadUrl(baseurl+Uri.encode(mEtSearch.getText().toString()));

            }
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Same preference gate as getPageUrl. With both flags off, the icon is hidden on every
            // finished load; with a flag on, a non-watch page leaves the icon as it was.
            if(SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false)||(Boolean) SPUtil.getData(getActivity(), "PRIORITY_SWITCH_STATUS", false)){

                if(url.contains("https://m.youtube.com/watch?v=")){

                    downloadUrl=url;
                    iv_download.setVisibility(View.VISIBLE);

                }
            }else{

                iv_download.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // Logs a search-result event with the current query for each error callback, which
            // WebView raises for sub-resources as well as the main page.
            PointEvent.youngtunes_search_result_sh_new(source,6,"0",2,mEtSearch.getText().toString(),"null");
            super.onReceivedError(view, request, error);

        }
    }



    private int down_music_num=0;
    private int down_video_num=0;

    private void openActivity(String videoId){
        SongList songList = new SongList("Youtube", "", "", "", videoId);
        PlayList playList = new PlayList(songList);
        playList.name = mTitle;
        playList.prepare();
        boolean isAudioPlayer = (Boolean) SPUtil.getData(UiUtils.getContext(), "BUSINESS_MODE", false);
        int playTypeValue = (int) SPUtil.getData(UiUtils.getContext(), "PLAY_BACK_CHOOSE", -1);
        if (playTypeValue == 0) {
            if (ServiceUtils.isServiceRunning(UiUtils.getContext(), "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
                PlayQueue playQueue = SyncBeans.initPlayList(playList);
                if(DataSource.playList!=null) {
                    DataSource.playList.addSong(songList, DataSource.playList.playingIndex + 1);
                }
                DataHolder.getInstance().save("play_queue_youtube", playQueue);
                UIHelper.openNormalBlackAsNext(getContext(), playQueue,1,105);
            } else {
                UIHelper.gotoDetail(getContext(), playList, 23, 105, 1, null);
            }
        } else {
            if (isAudioPlayer) {
                if (ServiceUtils.isServiceRunning(UiUtils.getContext(), "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
                    if(DataSource.playList!=null) {
                        DataSource.playList.addSong(songList, DataSource.playList.playingIndex + 1);
                    }
                    PlayQueue playQueue = SyncBeans.initPlayList(playList);
                    DataHolder.getInstance().save("play_queue_youtube", playQueue);
                    UIHelper.openNormalBlackAsNext(getContext(), playQueue,1,105);
                } else {
                    UIHelper.gotoDetail(getContext(), playList, 23, 105, 1, null);
                }

            } else {
                UIHelper.gotoDetail(getContext(), playList, 23, 105, 1, null);
            }
        }
    }

    /**
     * Each step schedules one delayed message through ThreadUtil.runUIThread; the handler bounces
     * the icon and calls back in. From jumpNum 0, five steps 150 apart raise jumpNum to 5. The
     * count then resets and, with isShowAnimation true, one step after 6 * 1000 clears the flag.
     * Its handler call restarts at 0 and runs five more 150 steps, then stops at 5 because the
     * flag is now false: eleven bounces in all.
     */
    private void startAnimation(){
        if (jumpNum >= 5) {
            jumpNum = 0;
            if(isShowAnimation){
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        isShowAnimation=false;
                    }
                }, 6 * 1000);
            }
        } else {
            ThreadUtil.runUIThread(new Runnable() {
                @Override
                public void run() {
                    jumpNum++;
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }, 150);

        }
    }

    private List<String> urlList=new ArrayList<>();
    @Override
    public void onResume() {
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one, so
        // the two calls must stay paired with the fragment lifecycle.
        webview.resumeTimers();
        super.onResume();
    }

    @Override
    public void onPause() {
        webview.pauseTimers();
        super.onPause();
    }

    /**
     * Builds a one-item list named after the last received page title with the extracted video id,
     * and hands it to the download dialog with the argument 8.
     */
    private void showOperatDialog(String videoId) {
        List<SongList> songLists = new ArrayList<>();
        SongList songList= new SongList(mTitle, "", "", "", videoId);
        songLists.add(songList);
        DialogUtil.showAddtoDownload(getActivity(), songLists, 8);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports on destruction whether the download button was tapped, through if_down, along
        // with the two counters.
        PointEvent.youtube_down_sh(if_down,down_music_num,down_video_num);
    }
}
