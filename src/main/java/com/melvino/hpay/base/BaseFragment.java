/*
 * Base fragment that splits view creation from setup. The subclass's initLayout() builds the root
 * view, which is stored in view. init() runs from onViewCreated, after that view exists, so init()
 * can look up child views through view.
 */
package com.melvino.hpay.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View view;

    public abstract View initLayout();

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initLayout();
        return view;
    }

    @Override
    public void onViewCreated(View created, Bundle savedInstanceState) {
        super.onViewCreated(created, savedInstanceState);
        init();
    }

    /**
     * Throws IllegalStateException when called before the view is created or after it is
     * destroyed.
     */
    public final View requireView() {
        if (getView() == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return getView();
    }
}
