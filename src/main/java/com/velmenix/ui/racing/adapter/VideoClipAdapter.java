/*
 * Lists video clips as half-screen-width 16:9 thumbnails with titles, and reports the chosen clip
 * to a listener whether the row or its play button is tapped. The constructor fixes the width, and
 * createHolder inflates the row and binds its views. bindHolder passes the item at the position to
 * the holder's bind, which sizes the thumbnail, starts its load and sets the title. setItems swaps
 * the list and refreshes every row.
 */
package com.velmenix.ui.racing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

import java.util.List;

import unnamed.VideoClipItem;
import unnamed.ScreenUtils;
import unnamed.ImageLoader;

public class VideoClipAdapter extends RecyclerView.Adapter {

    private static final String TAG = VideoClipAdapter.class.getSimpleName();
    /**
     * Static, so every adapter instance shares it and the latest constructor sets it. A 1080 px
     * wide screen gives 1080 / 2 = 540 px, with integer division dropping any odd pixel.
     */
    private static int itemWidth;
    private Context context;
    private LayoutInflater inflater;
    private List<VideoClipItem> items;
    private OnVideoClipClickListener listener;

    public VideoClipAdapter(
            Context context,
            List<VideoClipItem> listItem,
            OnVideoClipClickListener mVideoClipListener) {
        this.context = context;
        this.items = listItem;
        this.listener = mVideoClipListener;
        inflater = LayoutInflater.from(context);
        itemWidth = ScreenUtils.getScreenWidth(context) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoClipHolder) holder, position);
    }

    public VideoClipHolder createHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_video_clips_racing, parent, false);
        return new VideoClipHolder(view);
    }

    public void bindHolder(VideoClipHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, which is items.size(), so
        // items.get stays in range.
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnVideoClipClickListener {
        void onVideoClick(VideoClipItem item);
    }

    public void setItems(List<VideoClipItem> mItemList) {
        this.items = mItemList;
        notifyDataSetChanged();
    }

    public class VideoClipHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_video_clips)
        DynamicHeightImageView mIvIcon;
        @BindView(R.id.tv_title_video_clip_racing)
        TextView mTvTitle;
        @BindView(R.id.btn_icon_play_racing)
        ImageButton mBtnIconPlay;

        public VideoClipHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(int position, final VideoClipItem item) {
            DynamicHeightImageView iv = mIvIcon;
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // The width is reset on each bind, so every row is itemWidth wide whatever the
            // inflated layout declared.
            layoutParams.width = itemWidth;
            iv.setLayoutParams(layoutParams);
            // 16:9 image ratio
            double aspectRatio = 1.0 * 9 / 16;
            // aspectRatio is height over width, 9 / 16 = 0.5625, and it also sets the decode
            // height below.
            iv.setAspectRatio(aspectRatio);
            String url = item.getThumbnailUrl();
            if (!TextUtils.isEmpty(url)) {
                // The decode size matches the view. For example, 540 px wide gives (int)(0.5625 ×
                // 540) = 303 px high. A null or empty thumbnail URL cancels the row's
                // earlier load and clears the image.
                ImageLoader.with(iv.getContext())
                        .load(url)
                        .resize(itemWidth, (int)(aspectRatio * itemWidth))
                        .centerCrop().into(iv);
            } else {
                ImageLoader.with(iv.getContext()).load(url).into(iv);
            }
            // The title is set on every bind so a recycled row never keeps the previous clip's
            // text.
            mTvTitle.setText(item.getTitle());
            // The row and the play button share one callback with the same item, so either tap
            // reports the clip, and the position is not passed on. Both listeners replace those of
            // any earlier bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoClick(item);
                }
            });
            mBtnIconPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoClick(item);
                }
            });
        }
    }
}
