/*
 * Base for ListView adapters. getView inflates the row layout only when no recycled row is given,
 * pins a ViewHolder to the row through its tag, and passes position, holder and item to the
 * subclass's bindData. bindData then looks up child views through holder.get.
 */
package com.vellafen.wupin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one row layout. Subclasses fill each row in bindData. The list is kept by
 * reference, so a caller may change its own list and then call notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mData;
    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem has no such check, but the list only asks for
        // positions below this count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            // The tag carries the holder, so a recycled row reuses the views already found instead
            // of searching again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(position, holder, getItem(position));
        return convertView;
    }

    public abstract void bindData(int position, ViewHolder holder, T data);

    /**
     * Finds the row's views by id once and keeps them.
     */
    public class ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;

        ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            // A view found for an id is stored, so later calls for that id skip findViewById. The
            // cast is unchecked, so asking for the wrong view type fails with ClassCastException
            // at the caller's assignment.
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
