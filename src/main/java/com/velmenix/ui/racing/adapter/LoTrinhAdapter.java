/*
 * Shows route rows of five text columns and turns two of them into tap targets that hand a link
 * string to a listener. onCreateViewHolder inflates each row, and the holder constructor binds its
 * views. onBindViewHolder fills the texts through bindText and then attaches click handlers
 * through bindClicks, both reading the same RouteItem. The item list is held by reference:
 * setItems replaces it and redraws every row, and a null list yields no rows.
 */
package com.velmenix.ui.racing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;

import java.util.List;

import unnamed.RouteItem;

public class LoTrinhAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = LoTrinhAdapter.class.getSimpleName();
    private static final int VIEW_TYPE = 1;
    private Context context;
    private List<RouteItem> items;
    private OnLoTrinhClickListener listener;
    private LayoutInflater mInflater;

    public LoTrinhAdapter(
            Context context,
            List<RouteItem> listItem,
            OnLoTrinhClickListener loTrinhListener) {
        this.context = context;
        this.items = listItem;
        this.listener = loTrinhListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_lotrinh, parent, false);
        return new LoTrinhHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns LoTrinhHolder, so for holders from this adapter the
        // check always passes and both bind steps run, texts first and then clicks.
        if (holder instanceof LoTrinhHolder) {
            RouteItem data = items.get(position);
            LoTrinhHolder myHolder = (LoTrinhHolder) holder;
            myHolder.bindText(position, data);
            myHolder.bindClicks(position, data);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnLoTrinhClickListener {
        void onXpdClick(int position, String link);

        void onKqClick(int position, String link);
    }

    public class LoTrinhHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_lotrinh_ngay)
        protected TextView mTvNgay;
        @BindView(R.id.tv_lotrinh_chang)
        protected TextView mTvChang;
        @BindView(R.id.tv_lotrinh_xpd)
        protected TextView mTvXpd;
        @BindView(R.id.tv_lotrinh_culy)
        protected TextView mTvCuLy;
        @BindView(R.id.tv_lotrinh_kq)
        protected TextView mTvKq;

        public LoTrinhHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindText(final int position, final RouteItem data) {
            mTvNgay.setText(data.getNgay());
            mTvChang.setText(data.getChang());
            mTvXpd.setText(data.getXpd());
            mTvCuLy.setText(data.getCuLy());
            // getKq is both the display test and the link passed on tap. A non-empty value shows a
            // fixed underlined label instead of the link text, and an empty one leaves the cell
            // blank.
            if (data.getKq().isEmpty()) {
                mTvKq.setText("");
            } else {
                String udText = "Xem";
                SpannableString spannableString =
                        new SpannableString(udText);
                // The underline covers the whole label, from index 0 to its length.
                spannableString
                        .setSpan(new UnderlineSpan(),
                                0, udText.length(), 0);
                mTvKq.setText(spannableString);
            }
        }

        /**
         * Listeners are reattached on every bind, so a recycled row forwards the position and
         * RouteItem of its latest bind. The xpd cell passes getXpdDetail rather than the getXpd
         * text it shows.
         */
        public void bindClicks(final int position, final RouteItem data) {
            mTvXpd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onXpdClick(position, data.getXpdDetail());
                }
            });
            // This listener is attached even when getKq is empty, in which case the callback
            // receives that empty string.
            mTvKq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onKqClick(position, data.getKq());
                }
            });
        }
    }

    public class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItems(List<RouteItem> listItem) {
        this.items = listItem;
        notifyDataSetChanged();
    }
}
