package com.lorvotia.MusicMate.ui.fragment;

/**
 * The "My downloads" page that GeneralSubActivity shows: the grouped downloads list.
 */
public class MyDownloadFragment extends DownloadFragment {
}
