/*
 * Shows one podcast show. The header comes from intent extras, and the episodes come from the
 * feed, which is read from FEED_URL on an io thread. When the feed arrives, the podcast field and
 * the episode list are filled on the main thread and the adapter is redrawn. Each row then uses
 * that shared podcast, both to open the player at its own index and to name the show when
 * downloading.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.icosillion.podengine.exceptions.MalformedFeedException;
import com.icosillion.podengine.models.Episode;
import com.icosillion.podengine.models.Podcast;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.DownStreamUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A podcast show (extras FEED_URL, TITLE, podcast_authorname, description, IMAGE): reads its feed
 * and lists the episodes; a tap plays one from there on, the icon downloads it. A feed that cannot
 * be read shows why.
 */
public class PodcastActivity extends BaseActivity {
    /**
     * This list is shared with the adapter and filled once, when the feed has loaded.
     */
    private final List<Episode> episodes = new ArrayList<>();
    /**
     * This is null until the feed loads. Rows exist only after that, so their click handlers
     * always see it set.
     */
    private Podcast podcast;
    private String image;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_podcast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("TITLE");
        image = getIntent().getStringExtra("IMAGE");
        initToolBar(title);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_author)).setText(getIntent().getStringExtra("podcast_authorname"));
        ((TextView) findViewById(R.id.tv_desc)).setText(getIntent().getStringExtra("description"));
        GlideUtil.setImage(this, findViewById(R.id.iv_cover), image);
        TextView tvError = findViewById(R.id.tv_error);
        RecyclerView list = findViewById(R.id.rcyv);
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseAdapter<Episode> adapter = new BaseAdapter<Episode>(this, R.layout.item_podcast_episode, episodes) {
            @Override
            public void convert(ViewHolder holder, Episode episode, int position) {
                try {
                    // Concatenating with an empty string turns a null title or description into
                    // the text "null" instead of passing null on.
                    holder.setText(R.id.tv_title, "" + episode.getTitle());
                    holder.setText(R.id.tv_desc, "" + episode.getDescription());
                } catch (MalformedFeedException e) {
                    // When the library finds the episode malformed, the row's title shows the
                    // parser's message instead.
                    holder.setText(R.id.tv_title, e.getMessage());
                }
                // The row's position is passed as the episode to start from.
                holder.itemView.setOnClickListener(v -> UIHelper.gotoPodcastDetailNew(context, podcast, image, 4, position, 0, 6));
                holder.setOnclickListener(R.id.iv_down, v -> download(episode));
            }
        };
        list.setAdapter(adapter);
        String feedUrl = getIntent().getStringExtra("FEED_URL");
        // new URL and the Podcast constructor both run inside the callable. A bad URL or an
        // unreadable feed therefore lands in the error branch below instead of crashing.
        addSubscription(Observable.fromCallable(() -> new Podcast(new URL(feedUrl)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    podcast = loaded;
                    episodes.addAll(loaded.getEpisodes());
                    adapter.notifyDataSetChanged();
                }, e -> {
                    // A malformed feed shows the parser's message in the feed-error string; any
                    // other failure, such as a bad URL or a network error, shows the generic load
                    // failure.
                    tvError.setText(e instanceof MalformedFeedException
                            ? getString(R.string.podcast_feed_error, e.getMessage()) : getString(R.string.podcast_load_failed));
                    tvError.setVisibility(View.VISIBLE);
                }));
    }

    private void download(Episode episode) {
        try {
            // An episode with no enclosure has no file to fetch, so only a toast is shown.
            if (episode.getEnclosure() == null) {
                ToastAUtil.showToast(this, getString(R.string.download_error));
                return;
            }
            String url = episode.getEnclosure().getURL().toString();
            String title = episode.getTitle();
            String show = podcast.getTitle();
            // The URL, title and show name are read before the permission request, so any feed
            // error is reported here rather than inside the callback.
            requestWriteStorage(code -> DownStreamUtils.getInstance().setupActionBarPodcastHandler(url, title, show, null));
        } catch (MalformedFeedException | MalformedURLException e) {
            ToastAUtil.showToast(this, getString(R.string.podcast_feed_error, e.getMessage()));
        }
    }
}
