// Stand-in for the AutoFlowLayout library's FlowAdapter: gives AutoFlowLayout one view per item.
package com.example.library;

import android.view.View;

import java.util.List;

public abstract class FlowAdapter {
    private final List<?> list;

    public FlowAdapter(List<?> list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public abstract View getView(int position);
}
