/*
 * Shows a channel item's description, country, year, duration, types and actors, with a list whose
 * kind depends on the item's detail type. The item goes into the arguments in newInstance and is
 * read back in onCreate. onViewCreated fills the bound views through bindVod, which ends by
 * building the list in setupEpisodeList. Type 1 gets a two-column grid of related channels and
 * hides the detail block; any other type gets a vertical episode list. Click listeners for both
 * lists come from the hosting context in onAttach.
 */
package com.velmenix.ui.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;
import com.velmenix.ui.detail.adapter.EpisodeDetailAdapter;
import com.velmenix.ui.detail.adapter.RelatedChannelAdapter;

import unnamed.ChannelItem;

public class InfoDetailFragment extends BaseFragment {
    private static final String TAG = "DetailVodFragment";
    @BindView(R.id.nested_scroll_info)
    protected NestedScrollView mNestedScrollInfo;
    @BindView(R.id.tv_description_detail)
    protected ExpandableTextView mTvDescripttion;
    @BindView(R.id.btn_expand_text)
    protected ImageButton mBtnExpandText;
    @BindView(R.id.tv_nation_vod)
    protected TextView mTvCountry;
    @BindView(R.id.tv_year_vod)
    protected TextView mTvYear;
    @BindView(R.id.tv_time_vod)
    protected TextView mTvDuration;
    @BindView(R.id.tv_type_vod)
    protected TextView mTvTypeVod;
    @BindView(R.id.tv_actor_vod)
    protected TextView mTvActor;
    @BindView(R.id.rv_episode_vod)
    protected RecyclerView mRvEpisode;
    /**
     * Hidden by bindVod when the detail type is 1, the same case in which setupEpisodeList shows
     * related channels.
     */
    @BindView(R.id.layout_detail_vod)
    ViewGroup mLayoutDetailVod;
    private EpisodeDetailAdapter episodeAdapter;
    private RelatedChannelAdapter relatedAdapter;
    private ChannelItem vodInfo;
    /**
     * Both listeners are set in onAttach, which runs before onCreate and onViewCreated, so they
     * are present when the adapters are built.
     */
    private EpisodeDetailAdapter.OnEpisodeClickListener episodeListener;
    private RelatedChannelAdapter.OnItemClickListener relatedListener;

    /**
     * vodInfo is kept in the arguments and read back in onCreate, so bindVod has it in
     * onViewCreated also when the system recreates the fragment.
     */
    public static InfoDetailFragment newInstance(ChannelItem vodInfo) {
        Bundle args = new Bundle();
        args.putSerializable("vodInfo", vodInfo);
        InfoDetailFragment fragment = new InfoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vodInfo = (ChannelItem) getArguments().getSerializable("vodInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_vod, container, false);
        // The bound fields must be filled before onViewCreated calls bindVod.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Builds a new adapter on each call from the current vodInfo, choosing the related-channel
     * grid for type 1 and the episode list otherwise.
     */
    private void setupEpisodeList() {
        if (vodInfo.getDetail().getType() == 1) {
            relatedAdapter = new RelatedChannelAdapter(getActivity(), vodInfo.getRelatedChannels(), relatedListener);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            mRvEpisode.setLayoutManager(manager);
            mRvEpisode.setAdapter(relatedAdapter);
        } else {
            episodeAdapter = new EpisodeDetailAdapter(getActivity(), vodInfo.getEpisodes(), episodeListener);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            mRvEpisode.setLayoutManager(manager);
            mRvEpisode.setAdapter(episodeAdapter);
        }

        // Lets the list scroll together with the enclosing NestedScrollView instead of scrolling
        // separately.
        mRvEpisode.setNestedScrollingEnabled(false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindVod(vodInfo);
    }

    private void bindVod(ChannelItem vod) {
        String description = vod.getDetail().getDescription();
        // Descriptions shorter than 10 characters, the empty one included, hide both the text and
        // its button. "Short" is hidden; a 10-character text is shown. A null description would
        // throw here.
        if (description.isEmpty() || description.length() < 10) {
            mTvDescripttion.setVisibility(View.GONE);
            mBtnExpandText.setVisibility(View.GONE);
        } else {
            mTvDescripttion.setVisibility(View.VISIBLE);
            mBtnExpandText.setVisibility(View.VISIBLE);
            mTvDescripttion.setText(vod.getDetail().getDescription());
            // Expanding and collapsing both animate for 750 ms with an overshoot.
            mTvDescripttion.setAnimationDuration(750L);
            mTvDescripttion.setInterpolator(new OvershootInterpolator());
            mTvDescripttion.setExpandInterpolator(new OvershootInterpolator());
            mTvDescripttion.setCollapseInterpolator(new OvershootInterpolator());
        }


        mTvDescripttion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBtnExpandText.setImageResource(mTvDescripttion.isExpanded() ? R.drawable.ic_expand_more : R.drawable.ic_expand_less);
                mTvDescripttion.toggle();
            }
        });
        // The text and the button use the same branch on isExpanded(), so the icon stays in step whichever
        // of them is tapped.
        mTvDescripttion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvDescripttion.isExpanded()) {
                    mTvDescripttion.collapse();
                    mBtnExpandText.setImageResource(R.drawable.ic_expand_more);
                } else {
                    mTvDescripttion.expand();
                    mBtnExpandText.setImageResource(R.drawable.ic_expand_less);
                }
            }

        });
        mBtnExpandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBtnExpandText.setImageResource(mTvDescripttion.isExpanded() ? R.drawable.ic_expand_more : R.drawable.ic_expand_less);
                mTvDescripttion.toggle();
            }
        });
        mBtnExpandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvDescripttion.isExpanded()) {
                    mTvDescripttion.collapse();
                    mBtnExpandText.setImageResource(R.drawable.ic_expand_more);
                } else {
                    mTvDescripttion.expand();
                    mBtnExpandText.setImageResource(R.drawable.ic_expand_less);
                }
            }

        });
        // Only the first country is shown. An empty list gets placeholder text instead.
        if (vod.getCountries().size() > 0) {
            mTvCountry.setText(vod.getCountries().get(0).getName());
        } else {
            mTvCountry.setText("Đang cập nhật");
        }
        mTvYear.setText(vod.getDetail().getYear());
        // Integer parse followed by integer division: "5400" gives "90 phút" and "119" gives "1
        // phút". An empty or missing value shows placeholder text; another non-numeric value throws.
        String duration = vod.getDetail().getDuration();
        mTvDuration.setText(TextUtils.isEmpty(duration) ? "Đang cập nhật" : Integer.parseInt(duration) / 60 + " phút");

        // Joins the trimmed type names with ", ": " Action" and "Drama " give "Action, Drama". The
        // separator is skipped while the text is still empty, so a blank first name also drops the
        // comma before the next one.
        String types = "";
        int size = vod.getTypes().size();
        // With no types, the view gets an empty string.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                types += (types.equals("") ? vod.getTypes().get(i).getName().trim() : ", " + vod.getTypes().get(i).getName().trim());
            }
        }

        mTvTypeVod.setText(types);
        mTvActor.setText(vod.getActors());
        // Uses the same type test as setupEpisodeList, so the detail block and the grid change
        // together.
        if(vod.getDetail().getType()==1) {
            mLayoutDetailVod.setVisibility(View.GONE);
        }else{
            mLayoutDetailVod.setVisibility(View.VISIBLE);
        }

        // Runs last, and relies on the listeners set in onAttach.
        setupEpisodeList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both interfaces, even though only one adapter is built,
        // or these casts throw ClassCastException at attach time.
        relatedListener = (RelatedChannelAdapter.OnItemClickListener) context;
        episodeListener = (EpisodeDetailAdapter.OnEpisodeClickListener) context;
    }


}
