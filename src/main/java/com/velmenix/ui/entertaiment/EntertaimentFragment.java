/*
 * Shows the channels of one ChannelGroup passed in the arguments. onCreate reads the group, an id
 * and two flags. onCreateView binds the list, lets setupAdapter pick an adapter, and fills that
 * adapter with the group's channels, or shows a toast when the group has none. A category with id
 * 4, or any channel inside a provider, gets a two-column ChannelEntertainAdapter grid; everything
 * else gets a single-column VodEntertaiAdapter list. The host activity must implement
 * ChannelClickListener, since onAttach casts it.
 */
package com.velmenix.ui.entertaiment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;

import java.util.ArrayList;

import unnamed.ChannelGroup;

public class EntertaimentFragment extends BaseFragment {
    private static final String TAG = "EntertaimentFragment";

    public static final String EXTRA_GROUP = "GROUP_ENTERTAIMENT";
    public static final String EXTRA_ID = "ID_ENTERTAIMENT";
    public static final String EXTRA_IS_CATEGORY = "IS_CATEGORY_ENTERTAIMENT";
    public static final String EXTRA_IS_CHANNEL_IN_PROVIDER = "IS_CHANNEL_IN_PROVIDER_ENTERTAIMENT";

    private ChannelGroup group;
    private int id;
    private boolean isCategory;
    private boolean isChannelInProvider;

    @BindView(R.id.rv_entertaiment)
    protected RecyclerView mRvEntertaiment;
    private ChannelEntertainAdapter channelAdapter;
    private VodEntertaiAdapter vodAdapter;
    private ChannelEntertainAdapter.ChannelClickListener listener;

    /**
     * The caller's bundle becomes the arguments, so it should already hold the id and flags that
     * onCreate reads.
     */
    public static EntertaimentFragment newInstance(ChannelGroup group, Bundle bundle) {
        EntertaimentFragment fragment = new EntertaimentFragment();
        fragment.setArguments(bundle);
        // The group is kept in the arguments, so it comes back with them when the system recreates
        // the fragment; onCreate reads it.
        bundle.putSerializable(EXTRA_GROUP, group);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = (ChannelGroup) getArguments().getSerializable(EXTRA_GROUP);
        // Missing keys read as 0 and false, which selects the list branch.
        id = getArguments().getInt(EXTRA_ID);
        isCategory = getArguments().getBoolean(EXTRA_IS_CATEGORY);
        isChannelInProvider = getArguments().getBoolean(EXTRA_IS_CHANNEL_IN_PROVIDER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entertaiment, container, false);

        ButterKnife.bind(this, view);
        setupAdapter();
        if (group.getChannels() != null) {
            // && binds tighter than ||, so this reads (isCategory && id == 4) ||
            // isChannelInProvider; it must stay identical to the test in setupAdapter, or the
            // adapter used here would be null.
            if (isCategory && id == 4 || isChannelInProvider) {
                channelAdapter.setItems(group.getChannels());
            } else {
                vodAdapter.setItems(group.getChannels());
            }
        } else {
            // A null channel list leaves the empty adapter in place and only shows the message.
            Toast.makeText(getActivity(), "Đang cập nhật dữ liệu", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void setupAdapter() {
        if (isCategory && id == 4 || isChannelInProvider) {
            channelAdapter = new ChannelEntertainAdapter(getActivity(), new ArrayList<>(), listener);
            mRvEntertaiment.setAdapter(channelAdapter);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
            mRvEntertaiment.setLayoutManager(manager);
        } else {
            vodAdapter = new VodEntertaiAdapter(getActivity(), new ArrayList<>(), listener);
            mRvEntertaiment.setAdapter(vodAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRvEntertaiment.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so the listener is set by the time setupAdapter
        // passes it on; a host that does not implement the interface makes this cast throw
        // ClassCastException.
        listener = (ChannelEntertainAdapter.ChannelClickListener) context;
    }
}
