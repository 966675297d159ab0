package com.lorvotia.MusicMate.ui.fragment;

/**
 * The "Podcasts" page of the Me tab (GeneralSubActivity): the downloaded episodes.
 */
public class SavePodcastFragment extends DownloadPodcastsFragment {
}
