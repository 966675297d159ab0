// Stand-in for JiaoZiVideoPlayer 6.x's cn.jzvd.JZVideoPlayer, which no registry serves at the 6.x
// names (7.x renamed its classes). A small working video view: a FrameLayout with a TextureView
// that plays a file or URL through the platform's MediaPlayer, with play/pause, seeking from a
// SeekBar, full screen inside the activity's window, and the saved-progress store.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** A video view that plays one URL at a time; only one player plays in the app at once. */
public class JZVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    public static final int CURRENT_STATE_IDLE = -1;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final String PROGRESS_PREFS = "JZVD_PROGRESS";
    private static final long PROGRESS_INTERVAL = 300L;

    public int currentState = CURRENT_STATE_IDLE;
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    public String url;

    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public TextureView textureView;

    protected MediaPlayer mediaPlayer;
    private Surface surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureViewContainer = new FrameLayout(context);
        textureViewContainer.setOnClickListener(this);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topContainer = new LinearLayout(context);
        ((LinearLayout) topContainer).setGravity(Gravity.CENTER_VERTICAL);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomContainer = new LinearLayout(context);
        ((LinearLayout) bottomContainer).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setOnClickListener(this);
        bottomContainer.addView(fullscreenButton);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Sets what to play; objects[0], when given, is the title. The player stays where it is shown
     * (screen is the window it starts in; full screen is entered through the button).
     */
    public void setUp(String url, int screen, Object... objects) {
        // The screen argument is ignored here, so currentScreen keeps its value, unlike
        // JiaoZiVideoPlayer, whose setUp stores it as the current screen.
        this.url = url;
        setState(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (currentState == CURRENT_STATE_PLAYING) {
                mediaPlayer.pause();
                setState(CURRENT_STATE_PAUSE);
            } else if (currentState == CURRENT_STATE_PAUSE) {
                mediaPlayer.start();
                setState(CURRENT_STATE_PLAYING);
            } else if (currentState != CURRENT_STATE_PREPARING && url != null && url.length() > 0) {
                startVideo();
            }
        } else if (v == fullscreenButton) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                exitFullscreen();
            } else {
                startWindowFullscreen();
            }
        } else if (v == textureViewContainer) {
            onClickUiToggle();
        }
    }

    /** Shows the controls again after a tap on the picture. */
    protected void onClickUiToggle() {
        topContainer.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }

    /** Releases any other player and starts this one's URL from its saved position. */
    public void startVideo() {
        JZVideoPlayerManager.completeAll();
        JZVideoPlayerManager.setCurrentJzvd(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            int saved = getSavedProgress(getContext(), url);
            if (saved > 0) mp.seekTo(saved);
            mp.start();
            setState(CURRENT_STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            clearSavedProgress(getContext(), url);
            setState(CURRENT_STATE_AUTO_COMPLETE);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(CURRENT_STATE_ERROR);
            return true;
        });
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.removeAllViews();
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        try {
            mediaPlayer.setDataSource(url);
            setState(CURRENT_STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(CURRENT_STATE_ERROR);
        }
    }

    /** Stops and frees the media, keeping the position for a later start of the same URL. */
    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                saveProgress(getContext(), url, mediaPlayer.getCurrentPosition());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) exitFullscreen();
        textureViewContainer.removeAllViews();
        textureView = null;
        if (surface != null) surface.release();
        surface = null;
        currentState = CURRENT_STATE_NORMAL;
        if (JZVideoPlayerManager.getCurrentJzvd() == this) JZVideoPlayerManager.setCurrentJzvd(null);
    }

    /** Moves to a new state and refreshes the controls; subclasses add their reaction. */
    public void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) handler.post(progressTask);
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState != CURRENT_STATE_PLAYING) return;
            long position = getCurrentPositionWhenPlaying();
            long duration = getDuration();
            setProgressAndText((int) (duration <= 0 ? 0 : position * 100 / duration), position, duration);
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /** Called a few times a second while playing, with the progress in percent. */
    public void setProgressAndText(int progress, long position, long duration) {
    }

    public int getCurrentPositionWhenPlaying() {
        if (mediaPlayer != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (mediaPlayer != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_AUTO_COMPLETE)) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /** Fills the activity's window with this player. */
    public void startWindowFullscreen() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null || !(getParent() instanceof ViewGroup)) return;
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        // This moves the same view into the content view and requests no orientation, unlike
        // JiaoZiVideoPlayer, which adds a new player of the same class there and turns the
        // activity to landscape.
        normalParent.removeView(this);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
    }

    /** Puts the player back where it was before full screen. */
    public void exitFullscreen() {
        currentScreen = SCREEN_WINDOW_NORMAL;
        if (normalParent == null) return;
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Leaves full screen if the current player is in it; true when it did. */
    public static boolean backPress() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null && current.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            current.exitFullscreen();
            return true;
        }
        return false;
    }

    /** Resumes the current player if it is paused. */
    public static void goOnPlayOnResume() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null && current.currentState == CURRENT_STATE_PAUSE) {
            current.mediaPlayer.start();
            current.setState(CURRENT_STATE_PLAYING);
        }
    }

    public static void releaseAllVideos() {
        JZVideoPlayerManager.completeAll();
    }

    /** The same release as {@link #releaseAllVideos()}, for a screen that is going away. */
    public static void releaseAllVideosNew() {
        JZVideoPlayerManager.completeAll();
    }

    /** Forgets the saved position of the URL, or of all URLs when it is null. */
    public static void clearSavedProgress(Context context, String url) {
        SharedPreferences.Editor editor = progressPrefs(context).edit();
        if (url == null) editor.clear(); else editor.remove(url);
        editor.apply();
    }

    private static void saveProgress(Context context, String url, int position) {
        if (url != null) progressPrefs(context).edit().putInt(url, position).apply();
    }

    private static int getSavedProgress(Context context, String url) {
        return url == null ? 0 : progressPrefs(context).getInt(url, 0);
    }

    private static SharedPreferences progressPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * getDuration() / Math.max(1, seekBar.getMax())));
        }
        if (currentState == CURRENT_STATE_PLAYING) handler.post(progressTask);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer == null) return;
        surface = new Surface(texture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
