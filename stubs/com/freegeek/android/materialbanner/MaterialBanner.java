/*
 * setPages copies and counts the list, then installs an adapter whose instantiateItem builds a
 * fresh holder each time a page is created; destroyItem removes that page again. Both setIndicator
 * and page changes push the count and current page to the indicator, so the two setters may be
 * called in either order. A tap reports the position captured when its page was built.
 */
package com.freegeek.android.materialbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.freegeek.android.materialbanner.holder.Holder;
import com.freegeek.android.materialbanner.holder.ViewHolderCreator;
import com.freegeek.android.materialbanner.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the banner library's MaterialBanner: a FrameLayout holding a ViewPager with one
 * page per item, each page made and filled by a holder from the given creator; a dot indicator
 * over the pager's bottom follows the pages; a tap on a page reports its position.
 */
public class MaterialBanner extends FrameLayout {

    /** Page tap listener. */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    private final ViewPager viewPager;
    private int pageCount;
    private CirclePageIndicator indicator;
    private OnItemClickListener itemClickListener;

    public MaterialBanner(Context context) {
        this(context, null);
    }

    public MaterialBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /** Shows one page per item, each made by a new holder from the creator. */
    public void setPages(final ViewHolderCreator<?> holderCreator, List<?> data) {
        final List<Object> items = data == null ? new ArrayList<Object>() : new ArrayList<Object>(data);
        pageCount = items.size();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Context context = getContext();
                Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
                View page = holder.createView(context);
                holder.UpdateUI(context, position, items.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateIndicator();
    }

    /** Puts the indicator at the bottom centre over the pages, in place of any earlier one. */
    public void setIndicator(CirclePageIndicator pageIndicator) {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = pageIndicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(pageIndicator, params);
        updateIndicator();
    }

    /** Sets the page tap listener. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setPages(pageCount, viewPager.getCurrentItem());
        }
    }
}
