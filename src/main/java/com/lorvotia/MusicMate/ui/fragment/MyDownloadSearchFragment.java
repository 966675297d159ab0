package com.lorvotia.MusicMate.ui.fragment;

/**
 * The downloads page under the search bar (GeneralSubSearchActivity): the downloads list with the
 * top tracks to download below it.
 */
public class MyDownloadSearchFragment extends DownloadChangeFragment {
}
