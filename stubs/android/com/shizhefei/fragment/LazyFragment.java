// Stand-in for the ViewPagerIndicator library's LazyFragment: a fragment whose content view is
// made (onCreateViewLazy) once, when the fragment is first visible to the user.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private FrameLayout root;
    private View contentView;
    private Bundle savedState;
    private boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        if (contentView != null) {
            root.addView(contentView);
        } else if (getUserVisibleHint()) {
            createLazy();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && root != null) createLazy();
    }

    @Override
    public void onDestroyView() {
        // The content view and its bindings are kept for the next onCreateView.
        if (root != null) root.removeAllViews();
        root = null;
        super.onDestroyView();
    }

    private void createLazy() {
        if (created) return;
        created = true;
        onCreateViewLazy(savedState);
    }

    /**
     * This stub calls only this lazy hook; the library's LazyFragment also has others, such as
     * onResumeLazy and onDestroyViewLazy, which do not exist here.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        contentView = inflater.inflate(layoutResID, root, false);
        root.addView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
