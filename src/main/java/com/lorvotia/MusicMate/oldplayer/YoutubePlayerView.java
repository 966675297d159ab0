package com.lorvotia.MusicMate.oldplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A WebView hosting the video site's embedded (iframe) player. {@link #initialize()} loads a small
 * page that builds the player; the page reports ready, state changes, the time, the duration and
 * the loaded fraction through {@link PageInterface}, registered as {@link #JS_INTERFACE}. Commands
 * (load, play, pause, seek, mute) are run as script in the page.
 */
public class YoutubePlayerView extends WebView {
    /** The name the page calls the {@link PageInterface} by. */
    public static final String JS_INTERFACE = "PlayerPage";
    private static final String BASE_URL = "https://www.youtube.com";
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body{margin:0;padding:0;height:100%;background:#000;overflow:hidden}"
            + "#player{width:100%;height:100%}</style></head><body><div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>"
            + "var player;"
            + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
            + "playerVars:{playsinline:1,controls:0,rel:0,modestbranding:1,iv_load_policy:3},"
            + "events:{onReady:function(){" + JS_INTERFACE + ".onReady();setInterval(report,1000);},"
            + "onStateChange:function(e){" + JS_INTERFACE + ".onStateChange(e.data);}}});}"
            + "function report(){if(!player||!player.getCurrentTime)return;"
            + JS_INTERFACE + ".onCurrentTime(player.getCurrentTime());"
            + JS_INTERFACE + ".onDuration(player.getDuration());"
            + JS_INTERFACE + ".onLoadedFraction(player.getVideoLoadedFraction());}"
            + "</script></body></html>";

    /** Receives a number the page reports. */
    public interface NumberReceivedListener {
        void onReceive(float value);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private int playbackState = -1;
    private Runnable onPlayerReady;
    private Runnable onPlaybackStateChange;
    private NumberReceivedListener currentTimeListener;
    private NumberReceivedListener durationListener;
    private NumberReceivedListener loadedFractionListener;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the player page; the page calls back when its player is ready. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        removeJavascriptInterface(JS_INTERFACE);
        addJavascriptInterface(new PageInterface(), JS_INTERFACE);
        playbackState = -1;
        loadDataWithBaseURL(BASE_URL, PAGE, "text/html", "utf-8", null);
    }

    public void loadVideoById(String videoId) {
        run("loadVideoById", JSONObject.quote(videoId));
    }

    public void play() {
        run("playVideo", "");
    }

    public void pause() {
        run("pauseVideo", "");
    }

    /** Seeks to a time in seconds; allowSeekAhead lets the player fetch data not yet loaded. */
    public void seekTo(int seconds, boolean allowSeekAhead) {
        run("seekTo", seconds + "," + allowSeekAhead);
    }

    public void mute() {
        run("mute", "");
    }

    public void unMute() {
        run("unMute", "");
    }

    /** -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued, as the page last said. */
    public int getPlaybackState() {
        return playbackState;
    }

    public void setCurrentTimeListener(NumberReceivedListener listener) {
        currentTimeListener = listener;
    }

    public void setDurationListener(NumberReceivedListener listener) {
        durationListener = listener;
    }

    public void setVideoLoadedFractionListener(NumberReceivedListener listener) {
        loadedFractionListener = listener;
    }

    public void setOnPlayerReadyRunnable(Runnable runnable) {
        onPlayerReady = runnable;
    }

    public void setOnPlaybackStateChange(Runnable runnable) {
        onPlaybackStateChange = runnable;
    }

    /** Drops the callbacks not yet delivered, then destroys the WebView. */
    @Override
    public void destroy() {
        main.removeCallbacksAndMessages(null);
        super.destroy();
    }

    /** Calls a method of the page's player, once the player is there. */
    private void run(String method, String args) {
        evaluateJavascript("if(window.player&&player." + method + "){player." + method + "(" + args + ");}", null);
    }

    /** What the page calls; each report is handed to the listeners on the main thread. */
    public class PageInterface {
        @JavascriptInterface
        public void onReady() {
            main.post(() -> {
                if (onPlayerReady != null) onPlayerReady.run();
            });
        }

        @JavascriptInterface
        public void onStateChange(int state) {
            main.post(() -> {
                playbackState = state;
                if (onPlaybackStateChange != null) onPlaybackStateChange.run();
            });
        }

        @JavascriptInterface
        public void onCurrentTime(float seconds) {
            deliver(currentTimeListener, seconds);
        }

        @JavascriptInterface
        public void onDuration(float seconds) {
            deliver(durationListener, seconds);
        }

        @JavascriptInterface
        public void onLoadedFraction(float fraction) {
            deliver(loadedFractionListener, fraction);
        }

        private void deliver(NumberReceivedListener listener, float value) {
            main.post(() -> {
                if (listener != null) listener.onReceive(value);
            });
        }
    }
}
