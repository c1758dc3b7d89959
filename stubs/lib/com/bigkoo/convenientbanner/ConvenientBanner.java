/*
 * Stand-in for the ConvenientBanner library view com.bigkoo.convenientbanner.ConvenientBanner:
 * a banner that shows one page at a time in a ViewPager, with a row of page indicators at the
 * bottom, and turns to the next page (wrapping round) every few seconds while turning is started.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    /** Page change animations; DefaultTransformer is the plain slide. */
    public enum Transformer {
        DefaultTransformer
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorGroup;
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    /** [unselected, selected] drawable ids, as given to setPageIndicator. */
    private int[] indicatorIds;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoTurningTime;
    private boolean turning;
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicatorGroup.setPadding(pad, pad, pad, pad);
        addView(indicatorGroup, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /** Shows one page per entry of {@code datas}, each made by a holder from {@code holderCreator}. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
        buildIndicators();
        return this;
    }

    /** @param pageIndicatorIds drawable ids: [0] for the other pages, [1] for the current page */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        this.indicatorIds = pageIndicatorIds;
        buildIndicators();
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
        // DefaultTransformer is the ViewPager's own slide, i.e. no page transformer.
        viewPager.setPageTransformer(true, null);
        return this;
    }

    /** Turns to the next page every {@code autoTurningTime} ms until stopTurning. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        handler.postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    private void buildIndicators() {
        indicatorGroup.removeAllViews();
        indicators.clear();
        if (indicatorIds == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorGroup.addView(dot, lp);
            indicators.add(dot);
        }
        updateIndicators(viewPager.getCurrentItem());
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }
}
