/*
 * Keeps one content view per fragment instance and reuses it when the fragment's view is created
 * again. onCreateView builds the view through createContentView and runs initView only on the
 * first call; after that the cached view is returned, and loadData is an empty hook.
 */
package com.bralevio.v2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {
  public FragmentActivity activity;
  public Handler handler = new Handler();

  public abstract View createContentView();


  public View rootView;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    activity = requireActivity();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A null rootView means first creation, so subclasses see initView exactly once per instance.
    if (rootView == null) {
      rootView = createContentView();
      initView();
    }
    // A View may have only one parent, and adding one that is still attached throws
    // IllegalStateException, so the cached view is detached from its old container first.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public void initView() {
  }

  public void loadData() {
  }

}
