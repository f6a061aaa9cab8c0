/*
 * Renders one group's items as cards in a horizontal row, each sized to about half the screen
 * width, with a 16:9 image, a title area styled per item, an optional lock icon and an optional
 * countdown label. bindHolder drives each card through updateStatus for the lock, countdown and
 * title style, then bindClick for the tap callback, then bindData for size and image. A tap
 * reports the position, the item and the countdown text last computed for that card to
 * OnItemHomeListener.
 */
package com.velmenix.ui.home.adapter;

import android.content.Context;
import android.os.Handler;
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

import unnamed.DialogHelper;
import unnamed.ImageLoader;
import unnamed.ScreenUtils;
import unnamed.OnItemHomeListener;
import unnamed.HomeItem;

/**
 * Adapter for the horizontal row of items inside one home group.
 */

public class ItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeItem> items;
    private OnItemHomeListener itemListener;
    /**
     * Static, so every ItemAdapter shares one value, and each constructor overwrites it with the
     * width for its own context.
     */
    private static int itemWidth;

    private static final String TAG = "ChannelAdapter";


    public ItemAdapter(Context context, List<HomeItem> items, OnItemHomeListener itemListener) {
        this.context = context;
        this.items = items;
        this.itemListener = itemListener;
        // Half the screen width minus twice the margin dimension: a 1080px screen with a 16px
        // margin gives 540 - 32 = 508px.
        itemWidth = ScreenUtils.getScreenWidth(context) / 2 - context.getResources().getDimensionPixelSize(R.dimen.item_margin_channel_home) * 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ChannelHolder) viewHolder, position);
    }

    public ChannelHolder inflateHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_item, parent, false);
        return new ChannelHolder(view);
    }

    public void bindHolder(final ChannelHolder holder, final int position) {
        HomeItem item = items.get(position);
        holder.updateStatus(item);
        holder.bindClick(position, item);
        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<HomeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ChannelHolder extends RecyclerView.ViewHolder {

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

        private String countdownText;

        public ChannelHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindData(final HomeItem item) {
            bindContent(this, item);
        }

        private void bindContent(ChannelHolder holder, final HomeItem item) {

            DynamicHeightImageView ivIcon = holder.mIvIcon;

            // The cast requires the icon to sit in a RelativeLayout. The card width is forced to
            // itemWidth on each bind.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            params.width = itemWidth;
            ivIcon.setLayoutParams(params);

            // Height is 9/16 of width. With itemWidth 508 the image is resized to 508 x 285,
            // because the int cast truncates 285.75.
            double ratio = 9.0 / 16;
            ivIcon.setAspectRatio(ratio);

            String iconUrl = item.getImageUrl();
            // A null or empty URL skips loading entirely and leaves whatever drawable the view
            // already shows.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.with(ivIcon.getContext())
                        .load(iconUrl)
                        .resize(itemWidth, (int) (itemWidth * ratio))
                        .centerCrop()
                        .placeholder(R.drawable.hplus_banner_holder_640_360)
                        .into(ivIcon);
            }

            LinearLayout layoutTitle = holder.mLayoutTitle;
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) layoutTitle.getLayoutParams();
            titleParams.width = itemWidth;
            layoutTitle.setLayoutParams(titleParams);
            mTvTitle.setText(item.getTitle());
        }

        public void updateStatus(HomeItem item) {
            // The null check comes first because comparing a null Integer to 1 would throw during
            // unboxing. Only a lock state of exactly 1 shows the lock icon.
            if (item.getLockState() != null && item.getLockState() == 1) {
                mIvLock.setVisibility(View.VISIBLE);
            } else {
                mIvLock.setVisibility(View.GONE);
            }

            if (item.getCountdown() != null) {
                mTvCountdownTime.setVisibility(View.VISIBLE);
                String format = context.getString(R.string.count_down);
                // {time} is filled from the item here, and {m} is filled later from the formatted
                // minutes, so the same partly filled text serves both the tag and the label.
                String text = format.replace("{time}", item.getTime());
                String[] tag = {text, DialogHelper.countdown.toText(item.getCountdown())};

                // The tag holds the time-filled text and the countdown as converted by toText, and
                // it is attached before startTicking receives the view.
                mTvCountdownTime.setTag(tag);
                int minutes = DialogHelper.countdown.toMinutes(tag[1]);
                String timeText = DialogHelper.countdown.formatMinutes(minutes);
                // Kept on the holder so the click listener can pass it on. The else branch clears
                // it, so a recycled card never reports a previous item's countdown.
                this.countdownText = text.replace("{m}", timeText);
                mTvCountdownTime.setText(this.countdownText);
                DialogHelper.countdown.startTicking(context, mTvCountdownTime);
            } else {
                this.countdownText = null;
                mTvCountdownTime.setVisibility(View.GONE);
            }

            // The title style must be a numeric string, otherwise parseInt throws. Style 1 hides
            // the title text and uses the translucent selector background; any other number shows
            // the title over its own background.
            int layoutStyle = Integer.parseInt(item.getTitleStyle());
            if (layoutStyle == 1) {
                mTvTitle.setVisibility(View.GONE);
                mLayoutTitle.setBackground(context.getResources().getDrawable(R.drawable.selector_with_transparency));
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mLayoutTitle.setBackground(context.getResources().getDrawable(R.drawable.bg_title_item));
            }
        }

        private void startCountdown(final HomeItem data) {
            mTvCountdownTime.setVisibility(View.VISIBLE);

            String format = context.getString(R.string.count_down);
            String text = format.replace("{time}", data.getTime());
            String[] tag = {text, DialogHelper.countdown.toText(data.getCountdown())};
            mTvCountdownTime.setTag(tag);

            int minutes = DialogHelper.countdown.toMinutes(tag[1]);
            String timeText = DialogHelper.countdown.formatMinutes(minutes);
            mTvCountdownTime.setText(text.replace("{m}", timeText));

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    startCountdown(data);
                }
            }, 3000L);

            notifyDataSetChanged();
        }

        public void bindClick(final int position, final HomeItem item) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // countdownText is read when the tap happens, not when the listener is set, so
                    // it reflects the latest updateStatus for this holder.
                    itemListener.onScheduleClick(position, item, countdownText);
                }
            });
        }
    }

}
