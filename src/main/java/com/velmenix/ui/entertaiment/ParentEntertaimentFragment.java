/*
 * Loads the categories under one parent and shows them either as a tabbed pager or as one flat
 * list. newInstance packs the parent id, name, parent flag and token into the arguments, and
 * onCreate reads them and loads the bold typeface. onViewCreated shows progress and starts a
 * ChannelLoader, whose listener picks the layout on success: parent id 2 gets a single
 * VodEntertaiAdapter list of all channels, and any other id gets a ViewPager with one tab per
 * category and bold tab labels. A null result or an error shows the error view.
 */
package com.velmenix.ui.entertaiment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;
import com.lufficc.stateLayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelCategories;
import unnamed.ChannelGroup;
import unnamed.ChannelItem;
import unnamed.ChannelLoadListener;
import unnamed.ChannelLoader;
import unnamed.FontUtils;

public class ParentEntertaimentFragment extends BaseFragment {
    private static final String TAG = "ParentEntertaimentFragm";

    public static final String ARG_PARENT_ID = "ID_PARENT_CATEGORY";
    public static final String ARG_PARENT_NAME = "NAME_PARENT_CATEGORY";
    public static final String ARG_IS_PARENT = "IS_PARENT_CATEGORY";
    public static final String ARG_TOKEN = "TOKEN";

    @BindView(R.id.tabs_entertaiment)
    protected TabLayout mTabsEntertaiment;

    @BindView(R.id.viewpager_entertaiment)
    protected ViewPager mVpEntertaiment;

    @BindView(R.id.rv_entertaiment_only)
    protected RecyclerView mRvEntertainmentOnly;

    @BindView(R.id.state_layout_entertaiment)
    protected StateLayout mLayoutState;

    @BindView(R.id.pb_loading_entertain)
    protected ProgressBar mPbLoading;

    private EntertaimentPagerAdapter pagerAdapter;
    private VodEntertaiAdapter vodAdapter;
    private ChannelEntertainAdapter.ChannelClickListener channelListener;

    private String parentId;
    private String parentName;
    private String token;
    private boolean isParent;
    /**
     * Loaded once in onCreate and applied to the tab labels after each pager setup.
     */
    private Typeface boldTypeface;

    public static ParentEntertaimentFragment newInstance(String parentId, String parentName, boolean isParent, String token) {
        ParentEntertaimentFragment fragment = new ParentEntertaimentFragment();
        Bundle data = new Bundle();
        data.putString(ParentEntertaimentFragment.ARG_PARENT_ID, parentId);
        data.putString(ParentEntertaimentFragment.ARG_PARENT_NAME, parentName);
        data.putBoolean(ParentEntertaimentFragment.ARG_IS_PARENT, isParent);
        data.putString(ARG_TOKEN, token);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is non-null here because onCreate follows onAttach.
        boldTypeface = FontUtils.loadTypeface("MYRIADPRO-BOLD.OTF", getContext());

        Bundle args = getArguments();
        // parentId must hold a decimal integer, because setupPager and onLoaded both pass it to
        // Integer.parseInt, which throws NumberFormatException otherwise, including for null.
        parentId = args.getString(ARG_PARENT_ID);
        parentName = args.getString(ARG_PARENT_NAME);
        isParent = args.getBoolean(ARG_IS_PARENT);
        token = args.getString(ARG_TOKEN);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_parent_entertaiment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }


    private void setupPager() {
        // A new pager adapter is built on each load. It starts empty and receives the categories
        // through setItems.
        // The pages belong to this fragment's child manager, so they go and come back with it.
        pagerAdapter = new EntertaimentPagerAdapter(getChildFragmentManager(), new ArrayList<ChannelGroup>(),
                Integer.parseInt(parentId), isParent);
        mVpEntertaiment.setAdapter(pagerAdapter);
        mTabsEntertaiment.setupWithViewPager(mVpEntertaiment);
    }


    /**
     * Like setupPager, this builds a fresh, empty adapter, and the caller fills it afterwards
     * through setItems.
     */
    private void setupVodList() {
        vodAdapter = new VodEntertaiAdapter(getActivity(), new ArrayList<ChannelItem>(), channelListener);
        mRvEntertainmentOnly.setAdapter(vodAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvEntertainmentOnly.setLayoutManager(layoutManager);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both the state layout's progress view and the separate progress bar are shown, and each
        // outcome of the load below hides the bar again.
        mLayoutState.showProgressView();
        mPbLoading.setVisibility(View.VISIBLE);

        ChannelLoader loader = new ChannelLoader(getActivity(), new ChannelLoadListener() {
            @Override
            public void onLoaded(ChannelCategories data) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) return;
                if (data != null) {
                    mLayoutState.showContentView();
                    // Flattens every category's channels into one list, keeping category order and
                    // skipping a category without channels. No tabs are shown for this parent.
                    if (Integer.parseInt(parentId) == 2) {
                        mRvEntertainmentOnly.setVisibility(View.VISIBLE);
                        mTabsEntertaiment.setVisibility(View.GONE);
                        mVpEntertaiment.setVisibility(View.GONE);

                        setupVodList();
                        List<ChannelItem> items = new ArrayList<>();
                        // data.getCategories() is used without a null check; only the channel list
                        // inside each category is checked.
                        for (ChannelGroup category : data.getCategories()) {
                            if (category.getChannels() != null) items.addAll(category.getChannels());
                        }
                        vodAdapter.setItems(items);
                    } else {
                        mRvEntertainmentOnly.setVisibility(View.GONE);
                        mTabsEntertaiment.setVisibility(View.VISIBLE);
                        mVpEntertaiment.setVisibility(View.VISIBLE);

                        setupPager();
                        pagerAdapter.setItems(data.getCategories());
                        // Runs after the pager has its categories, because it styles only the tab
                        // views that exist at that moment.
                        applyTypeface();
                    }
                    mPbLoading.setVisibility(View.GONE);
                } else {
                    mLayoutState.showErrorView();
                    mPbLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                if (!isAdded()) return;
                mLayoutState.showErrorView();
                mPbLoading.setVisibility(View.GONE);
            }
        });
        // The arguments read in onCreate go to the loader as they are, and results come back
        // through the listener above.
        loader.load(parentId, isParent, token);
    }


    /**
     * Walks TabLayout's view tree: the first child is taken as the strip holding one ViewGroup per
     * tab, and each TextView directly inside a tab gets the bold typeface. Tabs added later keep
     * their existing font.
     */
    private void applyTypeface() {
        ViewGroup strip = (ViewGroup) mTabsEntertaiment.getChildAt(0);
        final int tabNum = strip.getChildCount();
        for (int i = 0; i < tabNum; i++) {
            final ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            final int childNum = tab.getChildCount();
            for (int j = 0; j < childNum; j++) {
                final View child = tab.getChildAt(j);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(boldTypeface);
                }
            }
        }
    }

    /**
     * Moves the tab indicator and the pager to the same position, so pos should be within the
     * pager's page count.
     */
    public void selectTab(int pos) {
        mTabsEntertaiment.setScrollPosition(pos, 0, true);
        mVpEntertaiment.setCurrentItem(pos);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for setupVodList; a host that does not implement the interface makes this cast
        // throw.
        channelListener = (ChannelEntertainAdapter.ChannelClickListener) context;
    }
}
