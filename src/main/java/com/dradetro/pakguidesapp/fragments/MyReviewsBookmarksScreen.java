/*
 * Hosts two tabbed pages inside this fragment, one with the user's reviews and one with bookmarks.
 * onCreateView inflates the layout, finds the TabLayout and ViewPager, links the tabs to the pager
 * and then gives the pager an adapter holding a new MyReviewsScreen and a new MyBookmarkScreen.
 */
package com.dradetro.pakguidesapp.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.adapters.TabsPagerAdapter;

public class MyReviewsBookmarksScreen extends Fragment {

    private View fragment_view;
    private ViewPager view_pager;
    private TabLayout sliding_tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // base view
        fragment_view = inflater.inflate(R.layout.fragment_my_reviews_bookmarks_screen, container, false);

        initializations();

        sliding_tab.setupWithViewPager(view_pager);

        setupViewPager(view_pager);

        return fragment_view;
    }

    private void initializations() {
        sliding_tab = (TabLayout) fragment_view.findViewById(R.id.sliding_tabs);
        view_pager = (ViewPager) fragment_view.findViewById(R.id.view_pager);
    }

    // setup view pager function
    private void setupViewPager(ViewPager viewPager) {
        // Instantiate the fragment pager adapter class
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());

        // Instantiate the fragments
        MyReviewsScreen my_reviews = new MyReviewsScreen();
        // Pages are added reviews first, bookmarks second; each onCreateView creates new page
        // fragments, and the child fragment manager ties them to this fragment rather than to the
        // activity.
        MyBookmarkScreen my_bookmarks = new MyBookmarkScreen();
        // Add fragment into Adapter
        adapter.addFragment(my_reviews, "My Review");
        adapter.addFragment(my_bookmarks, "Bookmark");
        // add Adapter to pager
        viewPager.setAdapter(adapter);
    }
}
