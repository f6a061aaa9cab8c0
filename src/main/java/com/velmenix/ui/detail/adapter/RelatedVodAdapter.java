/*
 * Shows related videos as full-width covers and reports taps through the click listener type
 * declared by RelatedChannelAdapter. The constructor sets the shared cover width to the screen
 * width. Each bind sizes the cover, loads its image at that size and attaches a click handler.
 * setItems swaps the list and redraws every row.
 */
package com.velmenix.ui.detail.adapter;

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
import unnamed.VodItem;

public class RelatedVodAdapter extends RecyclerView.Adapter{
    private static final String TAG = "VodAdapterDemo";

    /**
     * Static, so all instances share one width, written by each constructor. Unlike
     * RelatedChannelAdapter, it takes the whole screen width.
     */
    private static int itemWidth;
    private Context context;
    private List<VodItem> itemList;
    private RelatedChannelAdapter.OnItemClickListener listener;

    public RelatedVodAdapter(Context mContext, List<VodItem> items, RelatedChannelAdapter.OnItemClickListener mListener){
        this.context = mContext;
        this.itemList = items;
        this.listener = mListener;
        itemWidth = ScreenUtils.getScreenWidth(mContext);
    }

    public VodHolder createVodHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_vod, parent, false);
        return new VodHolder(view);
    }

    public void bindVodHolder(VodHolder holder, int position){

        holder.bindItem(position, itemList.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVodHolder((VodHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVodHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, whether it comes from the constructor or from setItems.
        return itemList.size();
    }

    public void setItems(List<VodItem> itemList){
        this.itemList = itemList;
        // notifyDataSetChanged rebinds every visible row against the new list.
        notifyDataSetChanged();
    }

    public class VodHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_avatar_vod)
        DynamicHeightImageView mIvAvatar;

        public VodHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindItem(final int position, final VodItem item){
            loadCover(this, item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and item reported are those at bind time, and a rebind replaces
                    // the handler.
                    listener.onItemClick(position, item);
                }
            });
        }

        private void loadCover(VodHolder holder, VodItem item) {
            DynamicHeightImageView ivCover = holder.mIvAvatar;

            // Set width px of cover; height follows the 9:16 ratio
            ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
            // The width is set again on each bind, so rows follow the shared static width even if
            // another adapter instance changed it after this holder was first laid out.
            layoutParams.width = itemWidth;
            ivCover.setLayoutParams(layoutParams);
            ivCover.setAspectRatio(0.5625);

            String url = item.getImageUrl();
            // A null or empty url loads nothing: the row's earlier request is cancelled and the
            // placeholder shown.
            if (!TextUtils.isEmpty(url)) {
                // On a 1080 px screen the image is decoded at 1080 x (int)(1080 * .5625) = 607 px,
                // the size the view takes, and centerCrop fills that box.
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
