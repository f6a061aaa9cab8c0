/*
 * Lays out search results as grid cells, each with an image, a title, a lock icon and a title bar.
 * Cell width is computed from the screen width in the constructor and stored in a static field.
 * configureViews applies that width to the image and the title bar and sizes the image request to
 * match. updateItems replaces the whole list, and each bound cell passes its position and item to
 * the listener on tap.
 */
package com.velmenix.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

import java.util.List;

import unnamed.ContentItem;
import unnamed.ImageLoader;
import unnamed.ScreenUtils;

public class SearchAdapter extends RecyclerView.Adapter {
    private static final String TAG = "SearchAdapter";
    /**
     * Static, so every adapter shares it and each new one overwrites it; holders read it when
     * binding.
     */
    private static int itemWidth;
    private Context context;
    private List<ContentItem> items;
    private final SearchItemListener itemListener;
    private LayoutInflater inflater;

    public SearchAdapter(Context context, List<ContentItem> items, SearchItemListener itemListener) {
        this.context = context;
        this.items = items;
        this.itemListener = itemListener;
        inflater = LayoutInflater.from(context);
        // Half the screen minus twice the margin. For example, a 1080-pixel screen with a 12-pixel
        // margin gives 540 − 24 = 516.
        itemWidth = ScreenUtils.getScreenWidth(context) / 2 - context.getResources().getDimensionPixelSize(R.dimen.item_margin_channel_tab) * 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so after updateItems(null) no cells are bound and nothing
        // fails here.
        return items == null ? 0 : items.size();
    }

    public SearchHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_item, parent, false);
        return new SearchHolder(view);
    }
    public void bindHolder(SearchHolder holder, int position) {
        holder.bindItem(position, items.get(position));
    }

    public void updateItems(List<ContentItem> items) {
        // The passed list is stored as the same reference, not copied, and every cell is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }

    public class SearchHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_icon_item)
        DynamicHeightImageView mIvIcon;
        @BindView(R.id.tv_title_item)
        TextView mTvTitle;
        @BindView(R.id.iv_lock)
        ImageView mIvLock;
        @BindView(R.id.tv_countdown_time)
        TextView mTvCountdownTime;
        @BindView(R.id.layout_title)
        LinearLayout mLayoutTitle;

        SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        private void bindItem(int position,final ContentItem item){
            mTvCountdownTime.setVisibility(View.GONE);
            // The lock icon shows only for a non-null status equal to 1; null or any other value
            // hides it. The countdown text is always hidden.
            if (item.getLockStatus() != null && item.getLockStatus() == 1) mIvLock.setVisibility(View.VISIBLE);
            else mIvLock.setVisibility(View.GONE);
            configureViews(this,item);

                // A value of "1" hides the title and switches to the transparent background; a
                // missing or other value shows the title.
                if ("1".equals(item.getHideTitle())) {
                    mTvTitle.setVisibility(View.GONE);
                    mLayoutTitle.setBackground(context.getResources().getDrawable(R.drawable.selector_with_transparency));
                }else {
                    mTvTitle.setVisibility(View.VISIBLE);
                    mLayoutTitle.setBackground(context.getResources().getDrawable(R.drawable.bg_title_item));
                }

            // A new listener on each bind replaces the one left from the cell's previous item, so
            // a recycled cell reports its current position and item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(position,item);
                }
            });

        }
        private void configureViews(SearchHolder holder,ContentItem item) {
            DynamicHeightImageView ivIcon = holder.mIvIcon;
            ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
            // Setting the width on the image's own params keeps both columns the same size
            // whatever the source image is.
            params.width = itemWidth;
            ivIcon.setLayoutParams(params);
            // Height is 0.5625 of width. With a 516-pixel cell the request below resizes to 516 by
            // 290 (0.5625 × 516 = 290.25, truncated by the int cast).
            ivIcon.setAspectRatio(0.5625);
            // A null or empty path makes no request: it cancels the cell's earlier load and shows
            // the placeholder.
            String path = item.getImage();
            if (!TextUtils.isEmpty(path)) {
                ImageLoader.with(ivIcon.getContext())
                        .load(path)
                        .resize(itemWidth, (int) (0.5625*itemWidth))
                        .centerCrop()
                        .placeholder(R.drawable.hplus_banner_holder_640_360)
                        .into(ivIcon);
            } else {
                ImageLoader.with(ivIcon.getContext()).load(path).placeholder(R.drawable.hplus_banner_holder_640_360).into(ivIcon);
            }
            LinearLayout layoutTitle = holder.mLayoutTitle;
            // The cast requires the title bar's parent to be a RelativeLayout. The bar gets the
            // same width as the image so it spans the cell.
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) layoutTitle.getLayoutParams();
            titleParams.width = itemWidth;
            layoutTitle.setLayoutParams(titleParams);
            mTvTitle.setText(item.getTitle());
        }
    }
}
