/*
 * Shows related videos as covers about half the screen wide, each with a lock mark, and reports
 * taps. The constructor works out the shared cover width from the screen width. Each bind sizes
 * the cover to that width, loads its image at the matching size, and shows or hides the lock
 * according to the item's lock status. The list is read live and has no setter.
 */
package com.velmenix.ui.detail.adapter;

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

import unnamed.ImageLoader;
import unnamed.ScreenUtils;
import unnamed.VodItem;

public class RelatedChannelAdapter extends RecyclerView.Adapter {
    private static final String TAG = RelatedChannelAdapter.class.getSimpleName();
    /**
     * Static, so every instance shares it, and the most recently built adapter sets the width that
     * all of them use.
     */
    private static int itemWidth;
    private Context context;
    private List<VodItem> itemList;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, VodItem item);
    }

    public RelatedChannelAdapter(Context mContext, List<VodItem> mRelatedList, OnItemClickListener mListener){
        this.context = mContext;
        this.itemList = mRelatedList;
        this.listener = mListener;
        this.inflater = LayoutInflater.from(mContext);
        // Half the screen width minus one margin on each side. For example, a 1080 px screen with
        // a 16 px margin gives 540 - 32 = 508 px.
        itemWidth = ScreenUtils.getScreenWidth(mContext)/2 - 2*mContext.getResources().getDimensionPixelSize(R.dimen.item_margin_channel_tab);
    }

    public RelatedHolder createRelatedHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_item_entertaiment, parent, false);
        return new RelatedHolder(view);
    }

    public void bindRelatedHolder(RelatedHolder holder, int position){

        holder.bindItem(position, itemList.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRelatedHolder((RelatedHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRelatedHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from construction on.
        return itemList.size();
    }

    public class RelatedHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon_item_en)
        DynamicHeightImageView mIvIcon;

        @BindView(R.id.iv_lock_en)
        ImageView mIvLock;

        public RelatedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindItem(final int position, final VodItem item) {
            loadCover(this, item);
            // Only a lock status of 0 hides the lock; any other value shows it. Both branches are
            // set so that recycled rows do not keep the previous state.
            if (item.getLockStatus() == 0) {
                mIvLock.setVisibility(View.GONE);
            } else {
                mIvLock.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one at bind time, and a rebind replaces this handler.
                    listener.onItemClick(position, item);
                }
            });
        }

        private void loadCover(RelatedHolder holder, VodItem item) {
            DynamicHeightImageView ivCover = holder.mIvIcon;

            // Set width px of cover; height follows the 9:16 ratio
            ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
            layoutParams.width = itemWidth;
            ivCover.setLayoutParams(layoutParams);
            ivCover.setAspectRatio(0.5625);

            String url = item.getImageUrl();
            // A null or empty url loads nothing: the row's earlier request is cancelled and the
            // placeholder shown.
            if (!TextUtils.isEmpty(url)) {
                // The image is decoded at the cover's own size, 508 x (int)(508 * .5625) = 285 px
                // in the example above, so the bitmap matches the view. centerCrop then trims the
                // image to fill that box.
                ImageLoader.with(ivCover.getContext())
                        .load(url)
                        .resize(itemWidth, (int) (itemWidth * .5625))
                        .centerCrop()
                        .placeholder(R.drawable.hplus_banner_holder_640_360)
                        .into(ivCover);
            } else {
                ImageLoader.with(ivCover.getContext()).load(url).placeholder(R.drawable.hplus_banner_holder_640_360).into(ivCover);
            }
        }
    }
}
