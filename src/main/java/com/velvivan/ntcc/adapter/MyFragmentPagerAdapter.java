/*
 * Backs a ViewPager with a list of fragments and optional tab titles. getItem and getCount read
 * the fragment list directly, and getPageTitle reads titles at the same position, so both lists
 * must line up.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment+FragmentPagerAdapter+ViewPager实现滑动切换效果
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;
	private List<String> titles;

	/**
	 * titles starts empty with this constructor, so getPageTitle needs setTitles (or the
	 * three-argument one) first.
	 */
	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
		this.titles = new ArrayList<>();
	}

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list,List<String> titles) {
		super(fm);
		this.list = list;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {

		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}


	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);

	}

	/**
	 * 设置title
	 */
	public void setTitles(List<String> titles) {
		// clear and addAll change the list this adapter holds, which after the three-argument
		// constructor is the list the caller passed in.
		this.titles.clear();
		this.titles.addAll(titles);
		notifyDataSetChanged();//立即刷新
	}

}
