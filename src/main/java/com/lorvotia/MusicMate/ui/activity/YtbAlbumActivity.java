package com.lorvotia.MusicMate.ui.activity;

import com.lorvotia.MusicMate.data.bean.SearchPlayListBean;

/**
 * A playlist of the video site found by the search (extra PLAYLIST_TITLE, a
 * SearchPlayListBean.ItemsBean), shown as SearchRecListActivity shows a list.
 */
public class YtbAlbumActivity extends SearchRecListActivity {

    private SearchPlayListBean.ItemsBean item() {
        return (SearchPlayListBean.ItemsBean) getIntent().getSerializableExtra("PLAYLIST_TITLE");
    }

    @Override
    protected String listId() {
        return item().id == null ? null : item().id.playlistId;
    }

    @Override
    protected String listTitle() {
        return item().getSnippet() == null ? null : item().getSnippet().getTitle();
    }

    @Override
    protected String listCover() {
        SearchPlayListBean.ItemsBean.SnippetBean snippet = item().getSnippet();
        if (snippet == null || snippet.getThumbnails() == null || snippet.getThumbnails().getHigh() == null) {
            return null;
        }
        return snippet.getThumbnails().getHigh().getUrl();
    }
}
