/*
 * Serves fragments and tab titles from two parallel lists filled by addFragment, so index i of
 * each list belongs to the same page and the page count is the number of fragments.
 */
package com.dradetro.pakguidesapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages through the fragments in the order they are added; each title is shown on its tab.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments_list = new ArrayList<>();
    private ArrayList<String> titles_list = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fragment_manager) {
        super(fragment_manager);
    }

    /**
     * Call this before the adapter is set on a pager; both lists grow together, which keeps
     * getPageTitle in step with getItem.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments_list.add(fragment);
        titles_list.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments_list.get(position);
    }

    @Override
    public int getCount() {
        return fragments_list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles_list.get(position);
    }
}
