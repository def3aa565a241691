/*
 * Keeps two parallel lists, fragments and titles. addFragment extends both together, so a single
 * position indexes both, and getCount is the fragment count. addFragment does not notify the pager
 * of changes.
 */
package com.zenredor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tabbed screen: each page is a fragment with its tab title, in the order added.
 */
public class GeneralViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private final ArrayList<String> mTitles = new ArrayList<>();

    public GeneralViewPagerAdapter(FragmentManager fm) {
        // With this behavior only the visible page's fragment reaches RESUMED, while the other
        // pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only for a position where the FragmentManager does not yet hold a fragment. An
        // out-of-range position throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
