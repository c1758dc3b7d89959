/*
 * Shows the user's questions and answers as two swipeable tabs. initView finds the tab strip,
 * pager and error layout by id and hands a two-entry tab list to ViewPageFragmentAdapter, which
 * connects the strip and the pager. Each tab's fragment gets a bundle whose cat value tells the
 * tabs apart: 1 for questions, 2 for answers. When a tab is reselected, the event is passed to the
 * fragment on screen if that fragment listens for reselection.
 */
package com.melneto.zhixuebao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.ViewPageFragmentAdapter;
import com.melneto.zhixuebao.adapter.ViewPageInfo;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.interf.OnTabReselectListener;
import com.melneto.zhixuebao.ui.fragment.MyAnswerFragment;
import com.melneto.zhixuebao.ui.fragment.MyQuestionFragment;
import com.melneto.zhixuebao.ui.widget.EmptyLayout;
import com.melneto.zhixuebao.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答
 */
public class MyQaActivity extends BaseActivity implements OnTabReselectListener {

    protected PagerSlidingTabStrip mTabStrip;
    protected ViewPager mViewPager;
    protected ViewPageFragmentAdapter mTabsAdapter;
    protected EmptyLayout mErrorLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.base_viewpage_fragment;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.my_qa;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);

        mTabsAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mTabStrip, mViewPager, onInitTags());
        // A limit of 2 keeps both tab pages alive while the other one is shown.
        mViewPager.setOffscreenPageLimit(2);

        mTabStrip.setSelectedTextColorResource(R.color.red);
        mTabStrip.setIndicatorColorResource(R.color.red);
    }

    @Override
    public void onClick(View v) {

    }

    protected List<ViewPageInfo> onInitTags() {
        List<ViewPageInfo> vpList = new ArrayList<>();
        // The order of the entries sets the tab order: questions at index 0, answers at index 1.
        vpList.add(new ViewPageInfo("我的提问", "tag1", MyQuestionFragment.class, getBundle(1)));
        vpList.add(new ViewPageInfo("我的回答", "tag2", MyAnswerFragment.class, getBundle(2)));
        return vpList;
    }

    private Bundle getBundle(int newType) {
        Bundle bundle = new Bundle();
        bundle.putInt("cat", newType);
        return bundle;
    }

    @Override
    public void onTabReselect() {
        // Any NullPointerException in the lookup, such as one from a null fragment list, is
        // swallowed and the reselect is ignored.
        try {
            int currentIndex = mViewPager.getCurrentItem();
            // The fragment is picked by pager index from the fragment manager's list, so index 1
            // selects the second fragment in that list.
            final Fragment currentFragment = getSupportFragmentManager().
                    getFragments().get(currentIndex);
            if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
                OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
                listener.onTabReselect();
            }
        } catch (NullPointerException e) {
        }
    }
}
