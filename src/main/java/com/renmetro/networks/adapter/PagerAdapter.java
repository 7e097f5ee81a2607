package com.renmetro.networks.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renmetro.networks.fragment.TestFragment;

/**
 * Pages of MyMember, one TestFragment each. TestFragment reads its arguments in
 * setUserVisibleHint, so the pages are given that call before their views are made.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<TestFragment> fragments;

    public PagerAdapter(FragmentManager fm, SparseArray<TestFragment> fragments) {
        // Only with this behaviour is setUserVisibleHint called on the pages. Without it they
        // would not read their arguments.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // By index, not by key. Pages follow the array's ascending key order, and the keys need
        // not run 0..n-1.
        return fragments.valueAt(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
