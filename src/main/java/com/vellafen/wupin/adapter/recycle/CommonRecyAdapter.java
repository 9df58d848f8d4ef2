package com.vellafen.wupin.adapter.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over one item layout whose items can be dragged. Subclasses bind each
 * item in onBindViewHolder. The list is kept by reference and a drag reorders that same list.
 */
public abstract class CommonRecyAdapter<T> extends RecyclerView.Adapter<CommonRecyAdapter<T>.ViewHolder> {

    protected Context mContext;
    private final int mLayoutId;
    protected List<T> mData;

    public CommonRecyAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Moves the dragged item to the target's place, shifting the items between.
     */
    public void onItemMove(RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
        int from = src.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    /**
     * Called when a drag ends; subclasses save the new order.
     */
    public void onItemClear(RecyclerView.ViewHolder holder) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();

        ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
