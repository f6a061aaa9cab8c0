/*
 * Shows a list of channels as image rows with a lock badge and reports taps to a listener the
 * caller supplies. onCreateViewHolder inflates the row layout and builds a holder whose
 * constructor binds its views through ButterKnife. onBindViewHolder casts the holder and hands it
 * the item at that position. The list reference is shared with the caller, and setItems swaps it
 * and asks RecyclerView to redraw every row.
 */
package com.velmenix.ui.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.ChannelItem;

public class ChannelListAdapter extends RecyclerView.Adapter {

    private static final String TAG = ChannelListAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<ChannelItem> items;
    private OnChannelClickListener listener;

    public ChannelListAdapter(
            Context context,
            List<ChannelItem> listItem,
            OnChannelClickListener channelListListener) {
        this.context = context;
        this.items = listItem;
        this.listener = channelListListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChannelListHolder) holder, position);
    }

    public ChannelListHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_channel_list, parent, false);
        return new ChannelListHolder(view);
    }

    public void bindHolder(ChannelListHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound until setItems supplies
        // items.
        return items != null ? items.size() : 0;
    }


    public interface OnChannelClickListener {
        void onItemClick(int position, ChannelItem item);
    }

    public void setItems(List<ChannelItem> listItem) {
        this.items = listItem;
        notifyDataSetChanged();
    }

    public class ChannelListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_channel_list)
        ImageView mIvChannelList;
        @BindView(R.id.iv_lock_list_channel)
        ImageView mIvLock;

        public ChannelListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(final int position, final ChannelItem item) {
            ImageLoader.with(context)
                    .load(item.getImageUrl())
                    .into(mIvChannelList);
            // A locked value of 0 hides the badge and any other value shows it. Both branches set
            // visibility because a recycled row may still carry the previous item's state.
            if (item.getLocked() == 0) {
                mIvLock.setVisibility(View.GONE);
            } else {
                mIvLock.setVisibility(View.VISIBLE);
            }
            // Each bind replaces the row's click listener, so a tap reports the position and item
            // from the most recent bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }
}
