/*
 * Binds, in onCreate, to the background player service that getBindIntent names. Once connected,
 * it takes the BasePlayer out of its PlayerServiceBinder, puts the player's queue adapter into the
 * list, starts the subclass's listener and draws the repeat mode and the next/previous state. From
 * then on the player's events arrive through the PlayerEventListener methods and refresh the
 * spinner, play/pause button, seek bar, times and title. Taps on the controls go through onClick
 * to protected hooks that call the player; several hooks do nothing here and are left for
 * subclasses. Unbinding, in onDestroy or when the service stops, detaches the listeners and the
 * adapter before dropping the player, and each player call checks for null because the player is
 * only set between connection and unbind.
 */
package com.lorvotia.MusicMate.newplayer.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.newplayer.player.event.PlayerEventListener;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.ui.adapter.PlayerCircleAdapter;
import com.lorvotia.MusicMate.ui.widget.DiscView;
import com.lorvotia.MusicMate.util.TimeUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;

/**
 * The online player's screen: it binds to the background player's service and shows the song
 * playing, its progress and the controls (previous, play/pause, next, repeat mode, speed, the queue
 * list in place of the disc, favourite). Subclasses say which service, title and listener to use
 * and add to what each control does.
 */
public abstract class ServicePlayerActivity extends BaseActivity implements PlayerEventListener, View.OnClickListener {
    /**
     * The player's play mode is used as the index into this array, so it has to be 0, 1 or 2
     * wherever redrawState or onRepeatClick reads it.
     */
    private static final int[] MODE_TEXTS = {R.string.list_toast, R.string.single_toast, R.string.player_repeat_all};

    /**
     * Set only while bound: it is assigned in onServiceConnected and cleared in unbind, so it is
     * null before the connection arrives and after the service stops.
     */
    protected BasePlayer player;
    protected Context context;
    protected View ivShare;
    protected RecyclerView itemsList;
    protected DiscView mDisc;
    protected ImageView iv_video_poster;
    protected TextView metadataTitle;
    protected ImageButton playbackSpeedButton;
    protected View forwardButton;
    protected View backwardButton;
    protected View playPauseButton;
    /**
     * True between onResume and onPause, while this screen is in front; nothing here reads it, so
     * it is there for subclasses.
     */
    protected boolean isShowTop;

    private TextView metadataArtist;
    private TextView currentTime;
    private TextView endTime;
    private SeekBar seekBar;
    private Button repeatButton;
    private View listButton;
    private View favButton;
    private ProgressBar progressBar;
    /**
     * True while the user drags the seek bar, so onProgressUpdate does not move the thumb under
     * their finger.
     */
    private boolean seeking;
    private boolean showingVideo;
    /**
     * Holds the result of bindService; unbind only acts when it is true and then clears it, so a
     * second unbind (after onServiceStopped, then onDestroy) does nothing.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection;

    public enum MedioType {
        Audio, Video
    }

    public abstract String getTag();

    public abstract String getSupportActionTitle();

    /**
     * The binder this intent's service returns must be a PlayerServiceBinder, or no player is
     * picked up and the screen stays empty.
     */
    public abstract Intent getBindIntent();

    /**
     * Called after each connection, once the queue is shown; stopPlayerListener is its counterpart
     * and runs in unbind.
     */
    public abstract void startPlayerListener();

    public abstract void stopPlayerListener();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_queue_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ivShare = findViewById(R.id.iv_share);
        itemsList = (RecyclerView) findViewById(R.id.play_queue);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        iv_video_poster = (ImageView) findViewById(R.id.iv_video_poster);
        metadataTitle = (TextView) findViewById(R.id.metadata_title);
        metadataArtist = (TextView) findViewById(R.id.metadata_artist);
        currentTime = (TextView) findViewById(R.id.current_time);
        endTime = (TextView) findViewById(R.id.end_time);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        progressBar = (ProgressBar) findViewById(R.id.control_progress_bar);
        playbackSpeedButton = (ImageButton) findViewById(R.id.control_playback_speed);
        forwardButton = findViewById(R.id.control_forward);
        backwardButton = findViewById(R.id.control_backward);
        playPauseButton = findViewById(R.id.control_play_pause);
        repeatButton = (Button) findViewById(R.id.control_repeat);
        listButton = findViewById(R.id.control_list);
        favButton = findViewById(R.id.control_fav);
        // All seven controls share this activity as their click listener; onClick tells them apart
        // by identity.
        for (View v : new View[]{playbackSpeedButton, forwardButton, backwardButton, playPauseButton, repeatButton, listButton, favButton}) {
            v.setOnClickListener(this);
        }
        // While dragging, only the current-time text follows the thumb; the player seeks once, on
        // release, to the thumb's position, which is in the same units as the player's progress
        // because onProgressUpdate sets the bar's max to the duration.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) currentTime.setText(TimeUtils.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                if (player != null) player.seekTo(bar.getProgress());
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText(getSupportActionTitle());
        // Binding comes last, so the views that the connection callback draws into already exist.
        bind();
    }

    private void bind() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(getTag(), "Player service is connected");
                // Any other binder leaves player as it was, normally null, and then nothing is
                // built or drawn.
                if (service instanceof PlayerServiceBinder) {
                    player = ((PlayerServiceBinder) service).getPlayerInstance();
                }
                if (player != null) {
                    buildQueue();
                    startPlayerListener();
                    redrawState();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only logs: player stays set, and cleanup waits for onServiceStopped or
                // onDestroy.
                Log.d(getTag(), "Player service is disconnected");
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running; a false result means no
        // connection will come and unbind will skip unbindService.
        serviceBound = bindService(getBindIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbind() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            // The listener and the adapter's item and size listeners are detached before the
            // player is dropped, so the service stops calling into this screen.
            stopPlayerListener();
            if (player != null) {
                player.setChangedSizeListener(null);
                player.getPlayQueueAdapter().setItemListener(null);
                itemsList.setAdapter(null);
            }
            player = null;
        }
    }

    /** Shows the player's queue in the list and plays or downloads what is picked there. */
    protected void buildQueue() {
        // The adapter belongs to the player, so the list shows the very queue the service plays;
        // unbind takes it out of the list again.
        itemsList.setAdapter(player.getPlayQueueAdapter());
        player.getPlayQueueAdapter().setItemListener(new PlayerCircleAdapter.IQueueItemListener() {
            @Override
            public void onSelected(PlayQueueItem item) {
                // A pick goes first to the player through onSelected, then to the playselected
                // hook.
                ServicePlayerActivity.this.onSelected(item);
                playselected();
            }

            @Override
            public void onDownload(PlayQueueItem item) {
                onDownlaod(item);
            }
        });
    }

    /** Shows the repeat mode and whether there is a song to go to. */
    public void redrawState() {
        // Without a player only the next/previous buttons are updated, and setPlayNextState then
        // disables them.
        if (player != null) {
            repeatButton.setText(MODE_TEXTS[player.getPlayMode()]);
        }
        setPlayNextState();
    }

    protected void setPlayNextState() {
        // Next and previous are enabled only for a queue of two or more songs; one song, an empty
        // or missing queue, or no player disables both.
        boolean several = player != null && player.getPlayQueue() != null && player.getPlayQueue().size() > 1;
        forwardButton.setEnabled(several);
        backwardButton.setEnabled(several);
    }

    @Override
    public void onClick(View v) {
        if (v == forwardButton) {
            onPlayNext();
        } else if (v == backwardButton) {
            onPlayPre();
        } else if (v == playPauseButton) {
            onPlayPause();
        } else if (v == repeatButton) {
            onRepeatClick();
        } else if (v == listButton) {
            onCircleAndListSwitch();
        } else if (v == favButton) {
            onFavOrRemoveFavSwitch();
        } else if (v == playbackSpeedButton && player != null) {
            // Shows what cyclePlaybackSpeed returns, followed by "x".
            ToastAUtil.showToast(this, player.cyclePlaybackSpeed() + "x");
        }
    }

    protected void onPlayNext() {
        if (player != null) player.onPlayNext();
    }

    protected void onPlayPre() {
        if (player != null) player.onPlayPrevious();
    }

    protected void onPlayPause() {
        if (player != null) player.onVideoPlayPause();
    }

    protected void onRepeatClick() {
        if (player != null) {
            player.onRepeatClicked();
            // The toast and the button both read the mode after onRepeatClicked, so they show the
            // new mode.
            ToastAUtil.showToast(this, getString(MODE_TEXTS[player.getPlayMode()]));
            redrawState();
        }
    }

    protected void onSelected(PlayQueueItem item) {
        if (player != null) player.onSelected(item);
    }

    /** A song of the queue was picked in the list. */
    public void playselected() {
    }

    /**
     * Empty here, like the hooks below it; subclasses fill in what a download, the list switch,
     * the favourite switch, single play and a screen change do.
     */
    protected void onDownlaod(PlayQueueItem item) {
    }

    protected void onCircleAndListSwitch() {
    }

    protected void onFavOrRemoveFavSwitch() {
    }

    protected void showInternalSinglePlay() {
    }

    public void screenChangeType(boolean isFull) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape counts as full screen; any other orientation passes false.
        screenChangeType(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    protected boolean isShowCurrentVidio() {
        return showingVideo;
    }

    /** Video shows the song's picture in place of the turning disc. */
    protected void showVideoOrAudio(MedioType type) {
        // mDisc is never assigned here, so it stays null unless a subclass sets it; the poster
        // view always exists from onCreate.
        showingVideo = type == MedioType.Video;
        if (mDisc != null) mDisc.setVisibility(showingVideo ? View.GONE : View.VISIBLE);
        iv_video_poster.setVisibility(showingVideo ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlaybackUpdate(int state, int repeatMode, boolean isShuffled, PlaybackParameters parameters) {
        onStateChanged(state);
    }

    /** Play/pause shows what a tap does; while a song loads a spinner takes its place. */
    protected void onStateChanged(int state) {
        // Buffering hides play/pause (INVISIBLE keeps its space) and shows the spinner; playing
        // shows pause, completed shows replay and any other state shows play.
        boolean loading = state == BasePlayer.STATE_BUFFERING;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        playPauseButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        ((ImageButton) playPauseButton).setImageResource(state == BasePlayer.STATE_PLAYING ? R.drawable.ic_pause_white
                : state == BasePlayer.STATE_COMPLETED ? R.drawable.ic_replay_white : R.drawable.ic_play_arrow_white);
    }

    @Override
    public void onProgressUpdate(int currentProgress, int duration, int bufferPercent) {
        // Updates are skipped while dragging and while the duration is 0 or less, for example
        // before the length is known, so the bar's max never becomes 0.
        if (!seeking && duration > 0) {
            seekBar.setMax(duration);
            seekBar.setProgress(currentProgress);
            currentTime.setText(TimeUtils.formatDuration(currentProgress));
            endTime.setText(TimeUtils.formatDuration(duration));
        }
    }

    @Override
    public void onMetadataUpdate(PlayQueueItem info) {
        metadataTitle.setText(info.getTitle());
        metadataArtist.setText(info.getUploader());
        // A new item resets the bar and the start time until its first progress update arrives.
        seekBar.setProgress(0);
        currentTime.setText(R.string.play_time_start);
    }

    @Override
    public void onPlayBackError(ExoPlaybackException error) {
        // Every playback error shows the same message; the error itself is not inspected.
        ToastAUtil.showToast(this, getString(R.string.nourl));
    }

    @Override
    public void onServiceStopped() {
        // Unbinding detaches the listeners first, then the screen closes because it has no player
        // left to show.
        unbind();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowTop = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowTop = false;
    }

    @Override
    protected void onDestroy() {
        // Does nothing if onServiceStopped has already unbound.
        unbind();
        super.onDestroy();
    }
}
