/*
 * Shows a row of catch-up days, giving one selected day a lighter background and a live day a dot
 * icon, and reports taps. Creation inflates a DateHolder. Each bind sets the holder's label, click
 * handler and icon, then picks its background by comparing the position with selectedPosition. The
 * selection changes only through setSelectedPosition, which redraws every row so the old highlight
 * is cleared and the new one drawn.
 */
package com.velmenix.ui.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;

import java.util.List;

import unnamed.CatchupDay;

public class DateCatchupAdapter extends RecyclerView.Adapter {
    private static final String TAG = DateCatchupAdapter.class.getSimpleName();
    private Context context;
    private List<CatchupDay> dateList;
    private OnDateClickListener listener;
    /**
     * Index of the highlighted day, 6 until setSelectedPosition changes it. If the list has fewer
     * than seven days, no row matches and none is highlighted.
     */
    private int selectedPosition = 6;

    public interface OnDateClickListener{
        void onDateClick(int position, CatchupDay item);
    }

    public DateCatchupAdapter(Context mContext, List<CatchupDay> mListDate, OnDateClickListener mListener){
        this.context = mContext;
        this.dateList = mListDate;
        this.listener = mListener;
    }

    public DateHolder createDateHolder(ViewGroup parent, int viewType){
        return new DateHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_date_catchup, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindDateHolder((DateHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateHolder(parent, viewType);
    }

    public void bindDateHolder(DateHolder holder, final int position){
        holder.bindData(position, dateList.get(position));
        // Both branches set a colour because a recycled row may still carry the highlight from its
        // earlier position.
        if (position == selectedPosition){
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white_50));
        }else{
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from construction on, since its size is read directly.
        return this.dateList.size();
    }

    public void setDateList(List<CatchupDay> dateList){
        this.dateList = dateList;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public class DateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date_catchup)
        TextView mTvDateCatchup;

        public DateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindData(int position, CatchupDay item){
            mTvDateCatchup.setText(item.getLabel());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only reports the position and day. The highlight moves when
                    // setSelectedPosition is called.
                    if (listener != null)
                    listener.onDateClick(position, item);
                }
            });
            // check if date is live
            if(item.getLabel().equals("LIVE")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_circle);
                mTvDateCatchup.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }else{
                // Clearing the drawable stops a recycled row from keeping the live dot of an
                // earlier item.
                mTvDateCatchup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

}
