/*
 * The item travels in the arguments as a Serializable, so it is rebuilt when the framework
 * recreates the fragment. The steps run in a fixed order: onAttach takes the host activity as the
 * click listener, onCreate reads the item, onCreateView binds the views, and onViewCreated fills
 * the list.
 */
package com.velmenix.ui.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;
import com.velmenix.ui.detail.adapter.RelatedChannelAdapter;
import com.velmenix.ui.detail.adapter.RelatedVodAdapter;

import unnamed.ChannelItem;

/**
 * Lists the related items of one ChannelItem as covers. The host activity receives the taps.
 */
public class RelatedVodFragment extends BaseFragment {
    @BindView(R.id.rv_entertaiment)
    RecyclerView mRvEntertaiment;

    private ChannelItem detail;
    /**
     * Set in onAttach, which runs before onViewCreated hands it to the adapter.
     */
    private RelatedChannelAdapter.OnItemClickListener listener;

    public static RelatedVodFragment newInstance(ChannelItem detail) {
        Bundle args = new Bundle();
        args.putSerializable("detail", detail);
        RelatedVodFragment fragment = new RelatedVodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = (ChannelItem) getArguments().getSerializable("detail");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entertaiment, container, false);
        // Binding here fills mRvEntertaiment before onViewCreated uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvEntertaiment.setLayoutManager(new LinearLayoutManager(getActivity()));
        // RelatedVodAdapter receives the related channels and the same listener, so taps on rows
        // go to the host activity.
        mRvEntertaiment.setAdapter(new RelatedVodAdapter(getActivity(), detail.getRelatedChannels(), listener));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement RelatedChannelAdapter.OnItemClickListener makes this cast
        // throw ClassCastException on attach.
        listener = (RelatedChannelAdapter.OnItemClickListener) context;
    }
}
