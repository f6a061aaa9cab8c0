/*
 * Lays out image thumbnails at a third of the screen width with a 16:9 height and forwards row
 * taps, with their position and item, to a listener. The constructor computes the width once, and
 * createHolder inflates the row and binds its view. bindHolder passes the item at the position to
 * the holder, which sizes the view and starts the image load. setItems replaces the list and
 * refreshes all rows.
 */
package com.velmenix.ui.racing.adapter;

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

import unnamed.ImageItem;
import unnamed.ScreenUtils;
import unnamed.ImageLoader;

public class HinhAnhAdapter extends RecyclerView.Adapter {

    private static final String TAG = HinhAnhAdapter.class.getSimpleName();
    /**
     * Static, so every adapter instance shares it and each constructor overwrites it. A 1080 px
     * wide screen gives 1080 / 3 = 360 px, with integer division dropping any remainder.
     */
    private static int itemWidth;
    private Context context;
    private LayoutInflater inflater;
    private List<ImageItem> items;
    private OnHinhAnhClickListener listener;

    public HinhAnhAdapter(Context context,
            List<ImageItem> mItemList,
            OnHinhAnhClickListener mHinhAnhListener) {
        this.context = context;
        this.items = mItemList;
        this.listener = mHinhAnhListener;
        inflater = LayoutInflater.from(context);
        itemWidth = ScreenUtils.getScreenWidth(context) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HinhAnhHolder) holder, position);
    }

    public HinhAnhHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hinhanh, parent, false);
        return new HinhAnhHolder(view);
    }

    public void bindHolder(HinhAnhHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, which is items.size(), so
        // items.get stays within the list.
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnHinhAnhClickListener {
        void onItemClick(int position, ImageItem item);
    }

    public void setItems(List<ImageItem> mItemList) {
        this.items = mItemList;
        notifyDataSetChanged();
    }

    public class HinhAnhHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_racing_data)
        DynamicHeightImageView mIvItem;

        public HinhAnhHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position, final ImageItem item) {
            DynamicHeightImageView iv = mIvItem;
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // The layout width is set on every bind, so each row takes itemWidth whatever the
            // inflated layout declared.
            layoutParams.width = itemWidth;
            iv.setLayoutParams(layoutParams);
            // 16:9 image ratio
            double aspectRatio = 1.0 * 9 / 16;
            // aspectRatio is height over width, 9 / 16 = 0.5625, and the same value sets the
            // decode height below so the view and the loaded bitmap share one shape.
            iv.setAspectRatio(aspectRatio);
            String url = item.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // The decode size matches the view. For example, 360 px wide gives (int)(0.5625 ×
                // 360) = 202 px high. A null or empty URL cancels the row's earlier load and
                // clears the image.
                ImageLoader.with(iv.getContext())
                        .load(url)
                        .resize(itemWidth, (int)(aspectRatio * itemWidth))
                        .centerCrop().into(iv);
            } else {
                ImageLoader.with(iv.getContext()).load(url).into(iv);
            }
            // Each bind replaces the row's click listener, so a tap reports the position and item
            // captured at the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }
}
