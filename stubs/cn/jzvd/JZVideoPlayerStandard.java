// Stand-in for JiaoZiVideoPlayer 6.x's cn.jzvd.JZVideoPlayerStandard, which no registry serves at
// the 6.x names (7.x renamed its classes): the player with its standard controls (title and back
// button on top, full-screen button below, a loading spinner, a cover before the picture and a
// thin progress bar).
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** {@link JZVideoPlayer} with the controls that show and hide with its state. */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    public ImageView backButton;
    public TextView titleTextView;
    public ProgressBar loadingProgressBar;
    public ImageView thumbImageView;
    public ProgressBar bottomProgressBar;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setBackgroundColor(Color.BLACK);
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(v -> {
            if (!backPress()) {
                android.app.Activity activity = JZUtils.scanForActivity(getContext());
                if (activity != null) activity.onBackPressed();
            }
        });
        topContainer.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topContainer.addView(titleTextView);
        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleTextView.setText(objects != null && objects.length > 0 ? String.valueOf(objects[0]) : "");
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if (loadingProgressBar == null) return;
        boolean picture = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPARING ? VISIBLE : INVISIBLE);
        startButton.setVisibility(state == CURRENT_STATE_PREPARING ? INVISIBLE : VISIBLE);
        thumbImageView.setVisibility(picture ? INVISIBLE : VISIBLE);
    }

    /**
     * Shows or hides, in this order: the top bar, the bottom bar, the start button, the loading
     * spinner, the cover, the back button and the thin progress bar.
     */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int backBtn, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        backButton.setVisibility(backBtn);
        bottomProgressBar.setVisibility(bottomPro);
    }

    /** Hides the controls, leaving the thin progress bar. */
    public void dissmissControlView() {
        topContainer.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        bottomProgressBar.setProgress(progress);
    }
}
