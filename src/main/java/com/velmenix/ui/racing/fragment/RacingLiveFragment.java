/*
 * Shows a route image loaded from the link_iv_lotrinh string resource above a vertical list of
 * routes fetched from ApiClient.getRoutes. The fullscreen button and each list item's result
 * action open a fullscreen dialog holding a TouchImageView. The image is loaded there with
 * ImageLoader, and once the bitmap arrives the dialog background is animated from grey_800 to a
 * palette swatch. The instance is retained across configuration changes, but its views and list
 * adapter are rebuilt in onCreateView and released in onDestroyView.
 */
package com.velmenix.ui.racing.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;
import com.velmenix.ui.racing.adapter.LoTrinhAdapter;
import com.velmenix.widgets.TouchImageView;

import java.util.ArrayList;

import unnamed.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import unnamed.DimensionHelper;
import unnamed.ImageLoader;
import unnamed.PaletteHelper;
import retrofit2.Response;
import unnamed.RouteListResponse;
import unnamed.ViewColorHelper;

public class RacingLiveFragment extends BaseFragment {
    private static final String TAG = "RacingLiveFragment";
    @BindView(R.id.rv_lotrinh)
    RecyclerView mRvLoTrinh;
    @BindView(R.id.frame_iv_lotrinh)
    FrameLayout mFrameIvLotrinh;
    @BindView(R.id.iv_lotrinh)
    ImageView mIvLotrinh;
    @BindView(R.id.btn_fullscreen_iv)
    ImageButton mBtnFullscreen;
    private Unbinder unbinder;
    /**
     * Recreated empty by setupRouteList on every onCreateView, and filled only when a routes
     * response with a body arrives.
     */
    private LoTrinhAdapter adapter;

    public static RacingLiveFragment newInstance() {
        return new RacingLiveFragment();
    }

    /**
     * The generated binding wires this through a debounced click listener. It always opens the
     * same resource link that onViewCreated shows inline.
     */
    @OnClick(R.id.btn_fullscreen_iv)
    public void onClickFullscreen(View view) {
        // Each click builds a new dialog with the platform's black fullscreen theme and no title
        // bar.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.frame_iv_touch);
        final TouchImageView mIvTouch = dialog.findViewById(R.id.iv_touch_fullscreen);
        ImageButton mBtnTouch = dialog.findViewById(R.id.btn_exit_fullscreen_iv);
        final RelativeLayout mRl_touch = dialog.findViewById(R.id.ll_touch_fullscreen);
        ImageLoader.with(getActivity())
                .load(getActivity().getResources().getString(R.string.link_iv_lotrinh))
                .into(mIvTouch, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // Tint the dialog background from the loaded image's colours
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvTouch.getDrawable();
                        // generate with a listener works off the main thread and calls onGenerated
                        // back on the main thread, where the dialog layout is recoloured.
                        Palette.from(bitmapDrawable.getBitmap()).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                applyPaletteBackground(mRl_touch, palette);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                    }
                });
        mBtnTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, onCreate runs once, while onCreateView and onViewCreated run
        // again for every new view, so the route request is sent again each time the view is
        // recreated.
        this.setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_racing_live, container, false);
        unbinder = ButterKnife.bind(this, view);
        // These are LinearLayout params, so the frame's parent must stay a LinearLayout. The
        // height uses DimensionHelper.getVideoHeight, as RacingDataFragment does.
        mFrameIvLotrinh.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionHelper.getVideoHeight(getActivity(), 1.0)));
        // Must follow bind, because it uses the bound RecyclerView, and onViewCreated later relies
        // on the adapter it creates.
        setupRouteList();
        return view;
    }

    private void setupRouteList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvLoTrinh.setLayoutManager(layoutManager);
        // Only the result action does anything; the other callback is left empty.
        adapter = new LoTrinhAdapter(getActivity(), new ArrayList<>(), new LoTrinhAdapter.OnLoTrinhClickListener() {
            @Override
            public void onXpdClick(int position, String link) {
                //  do nothing
            }

            @Override
            public void onKqClick(int position, String link) {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.frame_iv_touch);
                final TouchImageView mIvTouch = dialog.findViewById(R.id.iv_touch_fullscreen);
                ImageButton mBtnTouch = dialog.findViewById(R.id.btn_exit_fullscreen_iv);
                final RelativeLayout mRl_touch = dialog.findViewById(R.id.ll_touch_fullscreen);
                ImageLoader.with(getActivity())
                        .load(link)
                        .into(mIvTouch, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // Tint the dialog background from the loaded image's colours
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvTouch.getDrawable();
                                Palette.from(bitmapDrawable.getBitmap()).generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {
                                        applyPaletteBackground(mRl_touch, palette);
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                            }
                        });
                mBtnTouch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        mRvLoTrinh.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inline preview uses the same resource link that the fullscreen button opens.
        ImageLoader.with(getActivity())
                .load(getActivity().getResources().getString(R.string.link_iv_lotrinh))
                .into(mIvLotrinh);

        // On failure or an error status nothing is shown, and the list keeps whatever it held
        // before.
        ApiClient.getInstance(getActivity()).getRoutes().enqueue(new Callback<RouteListResponse>() {
            @Override
            public void onResponse(Call<RouteListResponse> call, Response<RouteListResponse> response) {
                if (response.body() == null) {
                    return;
                }
                // Retrofit delivers this callback on the Android main thread, so the adapter can
                // update the list here.
                adapter.setItems(response.body().getData());
            }

            @Override
            public void onFailure(Call<RouteListResponse> call, Throwable throwable) {

            }
        });
    }

    /**
     * Tints the layout with the swatch from PaletteHelper.getBestSwatch against grey_800. Nothing
     * changes when no swatch is found.
     */
    private void applyPaletteBackground(RelativeLayout baseLayout, Palette palette) {
        Palette.Swatch swatch = PaletteHelper.getBestSwatch(palette);
        if (swatch != null) {
            ViewColorHelper.animateBackgroundColor(baseLayout, ContextCompat.getColor(baseLayout.getContext(), R.color.grey_800), swatch.getRgb());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the host activity to portrait each time this fragment resumes.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes the fullscreen button's click listener, as the
        // generated binding's unbind does.
        unbinder.unbind();
    }
}
