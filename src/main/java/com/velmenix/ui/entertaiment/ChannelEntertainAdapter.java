/*
 * Feeds a RecyclerView with channel tiles, each an image with a lock badge. The constructor
 * computes one tile width from the screen width. onBindViewHolder hands each item to its holder,
 * which sizes and loads the image through loadIcon, shows the badge for locked items and forwards
 * taps to the listener with the position and item. setItems replaces the whole list and redraws
 * it.
 */
package com.velmenix.ui.entertaiment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

import java.util.List;

import unnamed.ChannelItem;
import unnamed.ImageLoader;
import unnamed.ScreenUtils;

public class ChannelEntertainAdapter extends RecyclerView.Adapter<ChannelEntertainAdapter.TvHoler> {
    private Context context;
    private List<ChannelItem> items;
    private LayoutInflater inflater;
    private ChannelClickListener listener;

    public interface ChannelClickListener {
        void onChannelClick(int position, ChannelItem item);
    }

    /**
     * Static, so it is shared by every instance, and the width computed by the most recently
     * constructed adapter applies to all of them.
     */
    private static int itemWidth;

    public ChannelEntertainAdapter(Context context, List<ChannelItem> items, ChannelClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
        // Half the screen width minus twice the margin: a 1080 px screen with a 16 px margin gives
        // 540 - 32 = 508 px.
        itemWidth = ScreenUtils.getScreenWidth(this.context) / 2 - this.context.getResources().getDimensionPixelSize(R.dimen.item_margin_channel_tab) * 2;

    }

    @Override
    public TvHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_item_entertaiment, parent, false);
        return new TvHoler(view);
    }

    @Override
    public void onBindViewHolder(final TvHoler holder, final int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The caller's list is stored without a copy, so the caller's later changes appear after the
     * next notify.
     */
    public void setItems(List<ChannelItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private void loadIcon(TvHoler holder, ChannelItem channelItem) {
        DynamicHeightImageView imageView = holder.mIvIcon;

        // The width is written into the view's layout params before loading, and the 0.5625 ratio
        // matches the factor used for the decode height below.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = itemWidth;
        imageView.setLayoutParams(layoutParams);
        imageView.setAspectRatio(0.5625);

        String url = channelItem.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            // Decodes at the tile's exact size: 524 px wide gives (int) (524 * 0.5625) = 294 px
            // high. A null or empty url cancels the tile's earlier load and shows the placeholder.
            ImageLoader.with(imageView.getContext()).load(url)
                    .resize(itemWidth, (int) (itemWidth * 0.5625))
                    .centerCrop()
                    .placeholder(R.drawable.hplus_banner_holder_640_360)
                    .into(imageView);
        } else {
            ImageLoader.with(imageView.getContext()).load(url)
                    .placeholder(R.drawable.hplus_banner_holder_640_360)
                    .into(imageView);
        }
    }

    public class TvHoler extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon_item_en)
        DynamicHeightImageView mIvIcon;

        @BindView(R.id.iv_lock_en)
        ImageView mIvLock;

        public TvHoler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position, final ChannelItem item) {
            loadIcon(this, item);

            // getLocked is null-checked before the comparison with 1, because unboxing a null
            // Integer would throw.
            if (item.getLocked() != null && item.getLocked() == 1) {
                mIvLock.setVisibility(View.VISIBLE);
            } else {
                mIvLock.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so that it carries this row's current position
            // and item; the adapter's listener must be non-null when a tile is tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onChannelClick(position, item);
                }
            });
        }
    }
}
