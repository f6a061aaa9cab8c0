/*
 * Shows a list of catch-up items as rows of time, title and play icon, and reports a tap on a row.
 * onCreateViewHolder inflates each row, and CatchupHolder looks up its views. onBindViewHolder
 * then sets the text, colours and click handler from the item at that position. The list reference
 * is shared with the caller and is replaced through setCatchupList, which redraws every row.
 */
package com.velmenix.ui.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;

import java.util.List;

import unnamed.CatchupItem;

public class CatchupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CatchupAdapter.class.getSimpleName();

    private Context context;
    private List<CatchupItem> catchupList;
    private OnCatchupClickListener listener;

    public interface OnCatchupClickListener{
        void onCatchupRefresh();
        void onCatchupClick(CatchupItem catchupItem);
    }

    public CatchupAdapter(Context mContext, List<CatchupItem> mCatchupList, OnCatchupClickListener mCatchupListener){
        this.context = mContext;
        this.catchupList = mCatchupList;
        this.listener = mCatchupListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false);
        return new CatchupHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CatchupHolder) {
            CatchupItem item = catchupList.get(position);
            CatchupHolder catchupholder = (CatchupHolder) holder;
            catchupholder.bindData(item);
            catchupholder.bindClick(item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives and filled
        // later with setCatchupList.
        return (catchupList != null) ? catchupList.size() : 0;
    }

    public void setCatchupList(List<CatchupItem> catchupList){
        this.catchupList = catchupList;
        // notifyDataSetChanged makes every visible row rebind against the new list, because the
        // adapter does not work out which rows changed.
        notifyDataSetChanged();
    }

    class CatchupHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time_schedule)
        TextView mTvCatchupTime;

        @BindView(R.id.tv_content_schedule)
        TextView mTvCatchupContent;

        @BindView(R.id.iv_icon_play)
        ImageView mIvIconPlay;

        public CatchupHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Colours are resolved through the enclosing adapter's Context, not the row's.
         */
        public void bindData(CatchupItem item) {
            mTvCatchupTime.setText(item.getTime());
            mTvCatchupContent.setText(item.getTitle());
            // Items without a link are shown greyed out
            if (item.getStreamUrl() == null) {
                mTvCatchupTime.setTextColor(context.getResources().getColor(R.color.color_text_catchup_empty));
                mTvCatchupContent.setTextColor(context.getResources().getColor(R.color.color_text_catchup_empty));
                mIvIconPlay.setColorFilter(context.getResources().getColor(R.color.color_text_catchup_empty));
            }else{
                // Holders are recycled, which is why this white branch is needed. Without it, a
                // row that once showed an item without a link would keep its grey colours when
                // reused for a playable item.
                mTvCatchupTime.setTextColor(context.getResources().getColor(android.R.color.white));
                mTvCatchupContent.setTextColor(context.getResources().getColor(android.R.color.white));
                mIvIconPlay.setColorFilter(context.getResources().getColor(R.color.white));
            }
        }

        public void bindClick(CatchupItem item){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item reported is the one captured at the last bind. Rebinding the holder
                    // replaces this handler, so a recycled row reports its current item.
                    listener.onCatchupClick(item);
                }
            });
        }
    }
}
