/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout held by this scroll
 * view, and paints an indicator, an underline and dividers in onDraw. setViewPager must come after
 * the pager has its adapter, since it reads the page count and titles at once. The inner
 * PageListener keeps two kinds of state. currentPosition and currentPositionOffset change on every
 * scroll frame to move the indicator and scroll the strip. selectedPosition changes on selection
 * to recolour the text. Setters restyle all tabs when the value lives on the tab views, or just
 * redraw when it is only painted.
 */
package com.melneto.zhixuebao.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager. It shows one text tab per page (the adapter's page titles),
 * switches the page when a tab is clicked, and marks the current page with the selected text
 * colour and an indicator line that follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of this scroll view; child i is the tab for page i.
     */
    private final LinearLayout tabsContainer;
    /**
     * Both instances are shared by every tab. The default wraps the text; the expanded one has
     * width 0 and weight 1, so tabs split the width evenly.
     */
    private final LinearLayout.LayoutParams defaultTabLayoutParams;
    private final LinearLayout.LayoutParams expandedTabLayoutParams;
    private final Paint rectPaint;
    private final Paint dividerPaint;

    private ViewPager pager;
    private int tabCount;
    /**
     * The page at the left of the pager's viewport and the fraction scrolled toward the next one;
     * during a swipe these differ from selectedPosition.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    /**
     * Equal to textColor by default, so the selected tab looks the same as the others until
     * setSelectedTextColor is called.
     */
    private int selectedTextColor = 0xFF666666;
    private boolean shouldExpand = false;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int dividerWidth;
    private int textSize;
    private int tabBackgroundResId = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // which the expanded weights rely on. setWillNotDraw(false) is needed because a ViewGroup
        // otherwise skips onDraw.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Converted once to pixels: indicator 8dp, underline 2dp, divider inset 12dp at top and
        // bottom, tab side padding 24dp. The 12sp text size is applied later as pixels.
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        dividerWidth = dp(1);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // The stroke width is set only here; no setter changes dividerWidth.
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    private int dp(int value) {
        // For example, at density 2.0, dp(8) gives 16; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Binds the strip to a pager that already has its adapter, and builds one tab per page.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Clearing first means a second call rebuilds the tabs instead of adding duplicates.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, pager.getAdapter().getPageTitle(i));
        }
        // Both fields start at the pager's current page, so the indicator and the highlighted text
        // agree before any scroll.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection change comes back through PageListener.onPageSelected, which
                // recolours the tabs.
                pager.setCurrentItem(position);
            }
        });
        // Adding at the page index keeps child order equal to page order, which getChildAt relies
        // on everywhere.
        tabsContainer.addView(tab, position);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setLayoutParams(shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // With resId 0 the tab has no background.
            tab.setBackgroundResource(tabBackgroundResId);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
        // Redraws because the indicator and dividers depend on the new tab sizes.
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        // This centres the tab in the strip. Example: strip width 400, tab left 300 and width 100,
        // offset 0 gives 300 - (400-100)/2 = 150. The first tab at offset 0 skips centring and
        // stays at the left edge.
        int newScrollX = child.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= (getWidth() - child.getWidth()) / 2;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // indicator under the current tab, moved toward the next tab while the pager scrolls
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends linearly toward the next tab. Example: offset 0.25, current tab 0..100, next tab
        // 100..250 gives lineLeft 25 and lineRight 137.5. The last tab has no next tab, so it is
        // left unblended.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // underline across the whole strip
        rectPaint.setColor(underlineColor);
        // Drawn after the indicator, so the underline paints over the bottom of the indicator
        // band.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // dividers between tabs
        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last, inset dividerPadding from top
        // and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The pixel offset is the fraction times the current tab's width, so the strip scrolls
            // in step with the swipe.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, the strip snaps to the final page with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A selection changes only the text colours; the indicator follows onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
        }
    }

    /**
     * Layout params are applied in updateTabStyles, so the change takes effect at once on existing
     * tabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * @param resId background drawable of each tab, 0 for none
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }
}
