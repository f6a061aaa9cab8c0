/*
 * Feeds a vertical home list whose first row is a banner carousel and whose remaining rows each
 * show one group's title above a horizontally scrolling row of items. Adapter position 0 always
 * maps to the banner holder and position n to groups element n-1, so the list has one more row
 * than there are groups. Each group row gets a fresh ItemAdapter for its items. Item and banner
 * clicks go to the two listeners passed in at construction.
 */
package com.velmenix.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.freegeek.android.materialbanner.MaterialBanner;
import com.freegeek.android.materialbanner.holder.ViewHolderCreator;
import com.freegeek.android.materialbanner.view.indicator.CirclePageIndicator;
import com.velmenix.R;
import com.velmenix.widgets.BannerViewCreator;
import com.velmenix.widgets.GravitySnapHelper;

import java.util.List;

import unnamed.OnBannerClickListener;
import unnamed.OnItemHomeListener;
import unnamed.HomeBanner;
import unnamed.HomeGroup;
import unnamed.HomeItem;

/**
 * Home list adapter: a banner header followed by one horizontal row per group.
 */

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HomeGroup> groups;
    private List<HomeBanner> banners;
    private OnItemHomeListener itemListener;
    private OnBannerClickListener bannerListener;

    private static final String TAG = "GroupAdapter";
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    public GroupAdapter(Context context, List<HomeGroup> groupList, List<HomeBanner> bannerList, OnItemHomeListener listener, OnBannerClickListener bannerListener) {
        this.context = context;
        groups = groupList;
        banners = bannerList;
        this.itemListener = listener;
        this.bannerListener = bannerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only the view for position 0 gets the banner
        // layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_header_banner, parent, false);
            return new BannerHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
            return new GroupHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupHolder) {
            // position 0 is the banner header
            HomeGroup group = groups.get(position - 1);
            GroupHolder groupHolder = (GroupHolder) holder;
            List<HomeItem> items = group.getItems();
            groupHolder.mTvTitleGroup.setText(group.getTitle());
            // A new ItemAdapter, horizontal LinearLayoutManager and GravitySnapHelper are built on
            // every bind, so a recycled row is rewired to the current group's items rather than
            // keeping the previous group's adapter.
            ItemAdapter itemAdapter = new ItemAdapter(context, items, itemListener);
            groupHolder.mRvItem.setAdapter(itemAdapter);
            groupHolder.mRvItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            GravitySnapHelper snapHelperStart = new GravitySnapHelper(Gravity.START);
            snapHelperStart.attachToRecyclerView(groupHolder.mRvItem);
        } else if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            bannerHolder.bindBanners(banners);
        }
    }

    @Override
    public int getItemCount() {
        // When groups is null the count is 0, so not even the banner row appears. An empty list
        // still yields 1 and shows the banner alone.
        return groups != null ? groups.size() + 1 : 0;
    }

    /**
     * Replaces both lists together and rebinds every row, which also rebuilds the banner pages
     * from the new banner list.
     */
    public void updateData(List<HomeGroup> groups, List<HomeBanner> banners) {
        this.groups = groups;
        this.banners = banners;
        notifyDataSetChanged();
    }

    public class GroupHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title_group)
        protected TextView mTvTitleGroup;

        @BindView(R.id.rv_item_home)
        protected RecyclerView mRvItem;

        public GroupHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewPager)
        MaterialBanner mVpBannerHome;

        public BannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the pages, a new circle indicator and a click listener on every bind. The listener
         * captures this banners list, so a click position indexes into the same list the pages
         * were built from.
         */
        public void bindBanners(final List<HomeBanner> banners) {
            mVpBannerHome.setPages(new ViewHolderCreator<BannerViewCreator>() {
                @Override
                public BannerViewCreator createHolder() {
                    return new BannerViewCreator();
                }
            }, banners);
            mVpBannerHome.setIndicator(new CirclePageIndicator(context));

            mVpBannerHome.setOnItemClickListener(new MaterialBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    bannerListener.onActionClick(position, banners.get(position));
                }
            });
        }
    }

}
