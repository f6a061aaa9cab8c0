/*
 * Lists episodes by name and reports which one was tapped, together with its position. Each row is
 * inflated with an inflater built once from the constructor's Context. Each bind sets the name and
 * a click handler for the item at that position. There is no setter, so the list shown is always
 * the one given to the constructor, read live whenever rows bind.
 */
package com.velmenix.ui.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;

import java.util.List;

import unnamed.EpisodeItem;

public class EpisodeDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EpisodeItem> episodeList;
    private LayoutInflater inflater;
    private OnEpisodeClickListener listener;

    public interface OnEpisodeClickListener{
        void onEpisodeClick(int position, EpisodeItem item);
    }

    public EpisodeDetailAdapter(Context mContext, List<EpisodeItem> mEpisodeList, OnEpisodeClickListener mListener){
        this.context = mContext;
        this.episodeList = mEpisodeList;
        this.listener = mListener;
        // Created once here and reused for every row, rather than on each onCreateViewHolder call.
        this.inflater = LayoutInflater.from(mContext);
    }

    public EpisodeHolder createEpisodeHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_detail_episode, parent, false);
        return new EpisodeHolder(view);
    }

    public void bindEpisodeHolder(EpisodeHolder holder, int position){
        EpisodeItem item = episodeList.get(position);
        holder.bindData(item);
        holder.bindClick(position, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindEpisodeHolder((EpisodeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEpisodeHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows no rows.
        return (episodeList != null) ? episodeList.size() : 0;
    }

    class EpisodeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_episode_detail)
        TextView mTvEpisode;

        public EpisodeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(EpisodeItem item){
            mTvEpisode.setText(item.getName());
        }

        public void bindClick(final int position, final EpisodeItem item){
            // The position passed on is the one at bind time. Rebinding the holder replaces this
            // handler with the current position and item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onEpisodeClick(position, item);
                }
            });
        }
    }
}
