/*
 * Turns a list of ChannelItem records into RecyclerView rows, each a single image as wide as the
 * screen with a height of 0.5625 of its width, and reports a row tap to the channel click
 * listener. onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder, which
 * inflate item_vod and pass the item at that position to VodHolder.bindItem. The list is held by
 * reference; setItems swaps it and redraws every row.
 */
package com.velmenix.ui.entertaiment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.ScreenUtils;
import unnamed.ChannelItem;

public class VodEntertaiAdapter extends RecyclerView.Adapter {
    private static final String TAG = "VodAdapterDemo";

    /**
     * Static, so all adapter instances share it; each constructor call overwrites it with the
     * current screen width.
     */
    private static int itemWidth;

    private Context context;
    private List<ChannelItem> items;
    private ChannelEntertainAdapter.ChannelClickListener listener;

    public VodEntertaiAdapter(Context context, List<ChannelItem> items, ChannelEntertainAdapter.ChannelClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        itemWidth = ScreenUtils.getScreenWidth(context);
    }

    public VodHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vod, parent, false);
        return new VodHolder(view);
    }

    public void bindHolder(VodHolder holder, int position) {
        holder.bindItem(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a VodHolder.
        bindHolder((VodHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<ChannelItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * An inner class, not a static one, so its click handler can reach the adapter's listener.
     */
    public class VodHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar_vod)
        DynamicHeightImageView mIvAvatar;

        public VodHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindItem(int position, ChannelItem item) {
            bindImage(this, item);
            // Each bind sets a new listener that replaces the previous one, so a recycled row
            // reports the item it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, not the holder's current
                    // adapter position.
                    listener.onChannelClick(position,item);

                }
            });
        }

        private void bindImage(VodHolder holder, ChannelItem item) {
            DynamicHeightImageView vImage = holder.mIvAvatar;

            ViewGroup.LayoutParams params = vImage.getLayoutParams();
            params.width = itemWidth;
            vImage.setLayoutParams(params);

            // setAspectRatio gets the same ratio that sizes the resize request below.
            double ratio = 0.5625;
            vImage.setAspectRatio(ratio);

            String url = item.getImageUrl();
            // A null or empty URL makes no request: it cancels the row's earlier load and shows the
            // placeholder.
            if (!TextUtils.isEmpty(url)) {
                // On a screen 1080 pixels wide, resize asks for 1080 by 607, because the int cast
                // truncates 0.5625 × 1080 = 607.5.
                ImageLoader.with(vImage.getContext()).load(url).resize(itemWidth, (int) (ratio * itemWidth)).centerCrop()
                        .placeholder(R.drawable.hplus_banner_holder_640_360).into(vImage);
            } else {
                ImageLoader.with(vImage.getContext()).load(url).placeholder(R.drawable.hplus_banner_holder_640_360).into(vImage);
            }
        }

    }
}
