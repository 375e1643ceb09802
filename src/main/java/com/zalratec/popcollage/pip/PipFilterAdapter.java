package com.zalratec.popcollage.pip;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.pip.model.PipFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's live filters in a horizontal list. A tapped item tags its view with its position
 * (R.id.pip_filter_pos) and hands the view and its filter to the OnFilterSelectListener.
 */
public class PipFilterAdapter extends RecyclerView.Adapter<PipFilterAdapter.Holder> {
    private final Context mContext;
    private final List<PipFilter> mFilters = new ArrayList<>();
    private OnFilterSelectListener mListener;

    public interface OnFilterSelectListener {
        boolean onFilterPicked(View v, PipFilter filter);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public PipFilterAdapter(Context context) {
        mContext = context;
        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0);
        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.6f);
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.15f, 1f, 0.85f, 1f);
        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.85f, 1f, 1.15f, 1f);
        mFilters.add(new PipFilter(context.getString(R.string.gif_filter_original), new ColorMatrix()));
        mFilters.add(new PipFilter(context.getString(R.string.gif_filter_mono), mono));
        mFilters.add(new PipFilter(context.getString(R.string.gif_filter_vivid), vivid));
        mFilters.add(new PipFilter(context.getString(R.string.gif_filter_warm), warm));
        mFilters.add(new PipFilter(context.getString(R.string.gif_filter_cool), cool));
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.layout_photo_item_width_height);
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.gif_filter_item));
        view.setTextColor(mContext.getResources().getColor(R.color.gif_tip_text));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final PipFilter filter = mFilters.get(position);
        ((TextView) holder.itemView).setText(filter.getName());
        holder.itemView.setTag(R.id.pip_filter_pos, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFilterPicked(v, filter);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilters.size();
    }
}
