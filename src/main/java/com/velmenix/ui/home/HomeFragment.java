/*
 * Shows the home list. A view stub is inflated into a RecyclerView whose GroupAdapter starts
 * empty, and HomeDataLoader, given the token from the arguments, fills it through the
 * HomeDataListener callbacks. The host activity must implement HomeItemClickListener and
 * HomeActionListener; onAttach casts it to both, and those listeners go to the adapter when the
 * view is built.
 */
package com.velmenix.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;
import com.velmenix.ui.home.adapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelGroup;
import unnamed.HomeActionListener;
import unnamed.HomeGroup;
import unnamed.HomeDataListener;
import unnamed.HomeDataLoader;
import unnamed.HomeItemClickListener;
import unnamed.HomeResponse;

public class HomeFragment extends BaseFragment implements HomeDataListener {
    @BindView(R.id.vs_home_channel)
    protected ViewStub mVsChannel;

    private static final String logTag = "ZZZ";
    private HomeItemClickListener channelListener;
    private HomeActionListener activityCallback;
    private GroupAdapter groupAdapter;
    private String token;

    /**
     * The token is kept in the arguments under TOKEN_USER, so a recreated fragment reads the same
     * value in onCreateView.
     */
    public static HomeFragment newInstance(String accessToken) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TOKEN_USER", accessToken);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        token = getArguments().getString("TOKEN_USER");
        setupRecyclerView();
        // load live channel
        new HomeDataLoader(this.getActivity(), this).load(token);
        return view;
    }

    private void setupRecyclerView() {
        // inflate swaps the stub for its layout and returns that layout, where rv_home_channel is
        // then found.
        View view = mVsChannel.inflate();
        RecyclerView recyclerView = ButterKnife.findById(view, R.id.rv_home_channel);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // onAttach runs before onCreateView, so both listeners are set by now. The two empty lists
        // are replaced by the first updateData.
        groupAdapter = new GroupAdapter(getActivity(), new ArrayList<>(), new ArrayList<>(),
                channelListener, activityCallback);
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * home list
     */
    @Override
    public void onHomeDataLoaded(HomeResponse listResponse) {
        List<ChannelGroup> groupList = listResponse.getGroups();
        List<HomeGroup> channelList = new ArrayList<>();
        // Flattens the groups in order: groups with 2 and 3 channels give one list of 5, with the
        // group boundaries dropped. The banners go to the adapter as received.
        for (ChannelGroup group : groupList) {
            channelList.addAll(group.getChannels());
        }
        groupAdapter.updateData(channelList, listResponse.getBanners());
    }

    @Override
    public void onHomeDataError(Exception e) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement both interfaces, these casts throw ClassCastException.
        channelListener = (HomeItemClickListener) context;
        activityCallback = (HomeActionListener) context;
    }
}
