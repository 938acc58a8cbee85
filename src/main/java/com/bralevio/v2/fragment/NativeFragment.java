/*
 * Inflates fragment_native into nativeBinding, then in initView clears fContainer and fills it
 * with the subclass's createPageView result. initView reads nativeBinding, so createContentView
 * must have run first. A layout lacking fContainer or title_bar fails with a NullPointerException
 * naming the first missing id.
 */
package com.bralevio.v2.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.R;
import com.bralevio.v2.databinding.FragmentNativeBinding;

/**
 * Base for pages whose content is placed into fContainer of fragment_native. Subclasses supply
 * that content through createPageView.
 */
public abstract class NativeFragment extends BaseFragment {

    public FragmentNativeBinding nativeBinding;

    /**
     * The same FrameLayout as nativeBinding.fContainer, cached by initView.
     */
    public FrameLayout container;

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_native, null, false);
        // missingId tracks the id being checked, so the exception names the first absent view,
        // which is fContainer when both are missing.
        int missingId = R.id.fContainer;
        FrameLayout fContainer = ViewBindings.findChildViewById(view, R.id.fContainer);
        if (fContainer != null) {
            missingId = R.id.title_bar;
            LinearLayout titleBar = ViewBindings.findChildViewById(view, R.id.title_bar);
            if (titleBar != null) {
                // The layout root must be a ConstraintLayout.
                ConstraintLayout root = (ConstraintLayout) view;
                nativeBinding = new FragmentNativeBinding(root, fContainer, titleBar);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initView() {
        container = nativeBinding.fContainer;

        // Subclasses build their own binding here; MyFragment assigns binding inside
        // createPageView.
        View rootView = createPageView();
        // A null page view leaves the container as it was.
        if (rootView != null) {
            ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Cleared first, so repeated initView calls leave exactly one page view.
            container.removeAllViews();
            container.addView(rootView, viewParams);
        }
    }

    public abstract View createPageView();
}
