/*
 * Carries a page opening that must wait until an interstitial ad is done. The code that shows the
 * ad fills this object through setters, and the handler reads showType to choose the page, then
 * reads only the fields that page needs. Fields a given showType does not use keep their defaults
 * of 0, false or null. The event holds a Context, so for as long as the event is kept, that
 * context and whatever it references stay reachable.
 */
package com.lorvotia.MusicMate.data.event;

import android.content.Context;

import com.icosillion.podengine.models.Podcast;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;

/**
 * A page to open once an interstitial ad is done: {@code showType} says which page, the other
 * fields carry the arguments of that page's UIHelper call.
 */
public class ShowAdEvent {
    /**
     * Selects the page to open, and with it which of the other fields are meaningful.
     */
    private int showType;
    /**
     * The context to open the page from; holding it here keeps that context alive for the event's
     * lifetime.
     */
    private Context context;
    private PlayList playList;
    /**
     * The new player's queue, kept separate from playList, which is the older PlayList type.
     */
    private PlayQueue playQueue;
    private Podcast podcast;
    private int type;
    /**
     * source and source1 are two independent int arguments passed on unchanged.
     */
    private int source;
    private int source1;
    private int page_type;
    private int index;
    private String playlist_id;
    /**
     * A numeric id, kept apart from the string playlist_id above; either or both may be set.
     */
    private long playlistId;
    private boolean shuffed;
    /**
     * A path argument passed on as given to the page.
     */
    private String path;
    private String title;
    private String id;
    private String imgs;

    public int getShowType() { return showType; }
    public void setShowType(int showType) { this.showType = showType; }
    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public PlayList getPlayList() { return playList; }
    public void setPlayList(PlayList playList) { this.playList = playList; }
    public PlayQueue getPlayQueue() { return playQueue; }
    public void setPlayQueue(PlayQueue playQueue) { this.playQueue = playQueue; }
    public Podcast getPodcast() { return podcast; }
    public void setPodcast(Podcast podcast) { this.podcast = podcast; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public int getSource1() { return source1; }
    public void setSource1(int source1) { this.source1 = source1; }
    public int getPage_type() { return page_type; }
    public void setPage_type(int page_type) { this.page_type = page_type; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getPlaylist_id() { return playlist_id; }
    public void setPlaylist_id(String playlist_id) { this.playlist_id = playlist_id; }
    public long getPlaylistId() { return playlistId; }
    public void setPlaylistId(long playlistId) { this.playlistId = playlistId; }
    public boolean isShuffed() { return shuffed; }
    public void setShuffed(boolean shuffed) { this.shuffed = shuffed; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String gettitle() { return title; }
    public String getid() { return id; }
    public String getimgs() { return imgs; }
}
