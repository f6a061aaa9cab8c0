/*
 * Shows a three-column grid of images fetched from ApiClient.getImages, above a ViewPager over the
 * same list inside a frame sized by DimensionHelper.getVideoHeight. A StateLayout shows progress
 * while the request runs, then the content or an error message. Tapping a grid cell moves the
 * pager to that position. Tapping a pager image reaches OnImageClickListener through
 * FullscreenImagePagerAdapter and opens a fullscreen dialog that loads the image link and tints
 * the background from the image's palette. Views are bound in onCreateView and unbound in
 * onDestroyView, and the asynchronous callbacks depend on that order.
 */
package com.velmenix.ui.racing.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;
import com.velmenix.ui.racing.adapter.FullscreenImagePagerAdapter;
import com.velmenix.ui.racing.adapter.HinhAnhAdapter;
import com.velmenix.widgets.TouchImageView;
import com.lufficc.stateLayout.StateLayout;
import com.lufficc.stateLayout.animations.FadeScaleViewAnimProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import unnamed.ImageItem;
import unnamed.ImageListResponse;
import unnamed.ApiClient;
import unnamed.ViewColorHelper;
import unnamed.PaletteHelper;
import unnamed.DimensionHelper;
import unnamed.DialogHelper;
import unnamed.ImageLoader;
import retrofit2.Response;

public class RacingDataFragment extends BaseFragment {

    private static final String TAG = "RacingDataFragment";
    @BindView(R.id.state_layout_hinhanh)
    StateLayout mStateLayoutHinhAnh;
    @BindView(R.id.rv_data_racing)
    RecyclerView mRvDataRacing;
    @BindView(R.id.vp_image_racing)
    ViewPager mVpRacing;
    @BindView(R.id.frame_image_racing)
    FrameLayout mFrameImage;
    /**
     * Created empty in onViewCreated and filled by setItems only when the image request returns a
     * body.
     */
    private HinhAnhAdapter imageAdapter;
    /**
     * Set by ButterKnife.bind in onCreateView; its unbind in onDestroyView nulls the four bound
     * view fields.
     */
    private Unbinder unbinder;

    /**
     * Takes no arguments, because the fragment builds all its content from the request sent in
     * onViewCreated.
     */
    public static RacingDataFragment newInstance() {
        return new RacingDataFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_racing_data, container, false);
        // Binding must come first, since the next lines use the state layout and frame fields that
        // it fills.
        unbinder = ButterKnife.bind(this, view);
        mStateLayoutHinhAnh.setViewSwitchAnimProvider(new FadeScaleViewAnimProvider());
        mStateLayoutHinhAnh.showProgressView("Loading");
        // These are LinearLayout params, so the frame's parent in fragment_racing_data must stay a
        // LinearLayout. The width fills the parent and the height comes from DimensionHelper.getVideoHeight
        // with a factor of 1.0.
        mFrameImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionHelper.getVideoHeight(getActivity(), 1.0)));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The clicked position goes straight to the pager. Grid position i matches pager page i
        // only because both adapters receive the same response list in onResponse.
        imageAdapter = new HinhAnhAdapter(getActivity(), new ArrayList<>(), new HinhAnhAdapter.OnHinhAnhClickListener() {
            @Override
            public void onItemClick(int position, ImageItem image) {
                mVpRacing.setCurrentItem(position);
            }
        });

        // Three columns, vertical, not reversed; LinearLayout.VERTICAL has the same value as
        // RecyclerView's vertical orientation constant.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayout.VERTICAL, false);
        mRvDataRacing.setLayoutManager(layoutManager);
        mRvDataRacing.setAdapter(imageAdapter);
        // The request is sent again each time the view is created. Both callbacks work directly on
        // the bound views, so they do nothing once unbind has set them to null.
        ApiClient.getInstance(getActivity()).getImages().enqueue(new Callback<ImageListResponse>() {
            @Override
            public void onResponse(Call<ImageListResponse> call, Response<ImageListResponse> response) {
                if (mStateLayoutHinhAnh == null) {
                    return;
                }
                // An error status has no body and shows the error, as a failure does.
                if (response.body() == null) {
                    mStateLayoutHinhAnh.showErrorView(getString(R.string.msg_error));
                    return;
                }
                mStateLayoutHinhAnh.showContentView();
                // The same list is given to the grid here and to the pager below, which keeps
                // positions aligned between them.
                imageAdapter.setItems(response.body().getData());
                FullscreenImagePagerAdapter fullscreenImageAdapter = new FullscreenImagePagerAdapter(response.body().getData(), new OnImageClickListener() {
                    @Override
                    public void onImageClick(int position, String mLinkHa) {
                        // A new dialog is built on each tap, using the platform's black fullscreen
                        // theme without a title bar.
                        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialog.setContentView(R.layout.frame_iv_touch);
                        TouchImageView mIvTouch = dialog.findViewById(R.id.iv_touch_fullscreen);
                        ImageButton mBtnTouch = dialog.findViewById(R.id.btn_exit_fullscreen_iv);
                        final RelativeLayout mRl_touch = dialog.findViewById(R.id.ll_touch_fullscreen);
                        ImageLoader.with(getActivity())
                                .load(mLinkHa)
                                .into(mIvTouch, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Tint the dialog background from the loaded image's colours
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvTouch.getDrawable();
                                        // generate with a listener runs the palette work off the
                                        // main thread and calls onGenerated back on the main
                                        // thread, where the layout can be recoloured.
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
                // Each response sets a new pager adapter and adds the page listener again on this
                // pager instance.
                mVpRacing.setAdapter(fullscreenImageAdapter);
                mVpRacing.addOnPageChangeListener(pageChangeListener);
                mVpRacing.setCurrentItem(0);
            }

            @Override
            public void onFailure(Call<ImageListResponse> call, Throwable throwable) {
                if (mStateLayoutHinhAnh == null) {
                    return;
                }
                // DialogHelper.errorMessage turns the throwable into the text shown in the error
                // view.
                mStateLayoutHinhAnh.showErrorView(DialogHelper.errorMessage(throwable, getActivity()));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the host activity to portrait each time this fragment resumes; nothing in this
        // class sets another orientation afterwards.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only onPageSelected acts: it sets the pager's current item to the page that was just
     * selected, and only while the pager is still bound.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mVpRacing != null) {
                mVpRacing.setCurrentItem(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Tints the layout with the swatch chosen by PaletteHelper.getBestSwatch, passing grey_800
     * along with the swatch colour. When no swatch is found, the background is left as it is.
     */
    private void applyPaletteBackground(RelativeLayout baseLayout, Palette palette) {
        Palette.Swatch swatch = PaletteHelper.getBestSwatch(palette);
        if (swatch != null) {
            ViewColorHelper.animateBackgroundColor(baseLayout, ContextCompat.getColor(baseLayout.getContext(), R.color.grey_800), swatch.getRgb());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is the condition both request callbacks test
        // before touching views.
        unbinder.unbind();
    }

    /**
     * Implemented inline in onResponse; the second argument is the link loaded into the fullscreen
     * dialog's TouchImageView.
     */
    public interface OnImageClickListener {
        void onImageClick(int position, String linkha);
    }
}
