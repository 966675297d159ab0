/*
 * Supplies a ViewPager with fragments from a list and tab titles from a parallel array, where
 * title i labels fragment i. A null list gives zero pages, and a null array gives empty titles.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SearchTabAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> frags;
    String[] titles;

    public SearchTabAdapter(FragmentManager fm, ArrayList<Fragment> frags, String[] titles) {
        super(fm);
        this.frags = frags;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return frags == null ? null : frags.get(position);
    }

    @Override
    public int getCount() {
        return frags == null ? 0 : frags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must be at least as long as the fragment list, or asking for a later
        // page's title throws.
        return titles == null ? "" : titles[position];
    }
}
