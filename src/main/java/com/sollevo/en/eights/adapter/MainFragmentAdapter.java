/*
 * Serves a ViewPager one page per fragment of the list given at construction, in list order; the
 * list is kept by reference, so its size at each getCount call sets the page count.
 */
package com.sollevo.en.eights.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the main tabs, one fragment each.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
