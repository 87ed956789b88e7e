package com.melvino.hpay.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: the view comes from initLayout(), and init() runs once it exists.
 */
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

    public final View requireView() {
        View created = getView();
        if (created == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return created;
    }
}
