/*
 * Pager adapter that builds one fragment per tab from a list of ViewPageInfo entries and wires
 * itself to a ViewPager and a PagerSlidingTabStrip. The constructor attaches this adapter to the
 * pager, then hands the pager to the strip, then styles the strip. Titles and the page count come
 * straight from the tab list. FragmentStatePagerAdapter calls getItem when it needs a page's
 * fragment.
 */
package com.melneto.zhixuebao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.melneto.zhixuebao.ui.widget.PagerSlidingTabStrip;

import java.util.List;

/**
 * ViewPageFragment Adapter
 * 
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<ViewPageInfo> mTabs;
    private final Context mContext;
    private DisplayMetrics dm;
    protected PagerSlidingTabStrip mPagerStrip;
    private final ViewPager mViewPager;

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager, List<ViewPageInfo> tabs) {
        super(fm);
        this.mTabs = tabs;
        // The display metrics come from the pager's context. setTabsValue uses them to turn its dp
        // and sp sizes into pixels.
        mContext = pager.getContext();
        dm = mContext.getResources().getDisplayMetrics();
        mPagerStrip = pageStrip;
        mViewPager = pager;
        mViewPager.setAdapter(this);
        mPagerStrip.setViewPager(mViewPager);
        setTabsValue();
    }

    private void setTabsValue() {
        mPagerStrip.setShouldExpand(true);
        mPagerStrip.setDividerColor(Color.TRANSPARENT);
        // applyDimension multiplies by the density and the cast drops the fraction. At density 2.0
        // the 1dp underline is 2 px and the 4dp indicator is 8 px. At scaled density 2.0 the 16sp
        // text is 32 px.
        mPagerStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        mPagerStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        mPagerStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        mPagerStrip.setIndicatorColor(Color.parseColor("#333333"));
        mPagerStrip.setSelectedTextColor(Color.parseColor("#333333"));
        mPagerStrip.setTabBackground(0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // Positions 0, 1 and 2 each build a new instance of their tab's class by name, with no
        // arguments.
        switch (position) {
        case 0:
            ViewPageInfo info = mTabs.get(position);
            f = Fragment.instantiate(mContext, info.clazz.getName(), null);
            break;
        case 1:
            info = mTabs.get(position);
            f = Fragment.instantiate(mContext, info.clazz.getName(), null);
            break;
        case 2:
            info = mTabs.get(position);
            f = Fragment.instantiate(mContext, info.clazz.getName(), null);
            break;
        }
        return f;
    }
}
