/*
 * Lists schedule entries as rows of time and title, with the play icon that the row layout holds
 * kept hidden. Rows are inflated with an inflater made once from the constructor's Context and
 * filled from the entry at each position. setSchedules replaces the list and clearItems empties
 * it, and each is followed by a full redraw.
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

import unnamed.ScheduleItem;

public class ScheduleAdapter extends RecyclerView.Adapter {
    private static final String TAG = ScheduleAdapter.class.getSimpleName();

    private Context context;
    private List<ScheduleItem> scheduleList;
    private LayoutInflater inflater;

    public ScheduleAdapter(Context context, List<ScheduleItem> scheduleList){
        this.context = context;
        this.scheduleList = scheduleList;
        this.inflater = LayoutInflater.from(context);
    }

    public ScheduleHolder createScheduleHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_schedule, parent, false);
        return new ScheduleHolder(view);
    }

    public void bindScheduleHolder(ScheduleHolder holder, int position){
        holder.bindSchedule(scheduleList.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScheduleHolder((ScheduleHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScheduleHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from construction on and after setSchedules.
        return scheduleList.size();
    }

    public void setSchedules(List<ScheduleItem> scheduleList){
        this.scheduleList = scheduleList;
        notifyDataSetChanged();
    }

    public void clearItems(){
        // clear() empties the stored list object itself, which is the same list the caller passed
        // in, so the caller's list becomes empty too.
        this.scheduleList.clear();
        notifyDataSetChanged();
    }

    public class ScheduleHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_time_schedule)
        TextView mTvTime;

        @BindView(R.id.tv_content_schedule)
        TextView mTvContent;

        @BindView(R.id.iv_icon_play)
        ImageView mIvIconPlay;

        public ScheduleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindSchedule(final ScheduleItem schedule){
            // The icon is hidden on every bind and nothing here shows it again, so all schedule
            // rows stay without it.
            mIvIconPlay.setVisibility(View.GONE);
            mTvTime.setText(schedule.getTime());
            mTvContent.setText(schedule.getTitle());
        }

    }
}
