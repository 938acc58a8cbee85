/*
 * Unlike the bindings that callers fill in, this one finds its own view. inflate builds
 * activity_webview and hands the root to bind, which looks up x_webview and casts the root to
 * FrameLayout before storing both.
 */
package com.bralevio.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.R;

/**
 * Views of activity_webview.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView xWebview;

  /**
   * The constructor is private, so instances come only from bind, and therefore only after the
   * lookup has succeeded.
   */
  private ActivityWebviewBinding(@NonNull FrameLayout rootView, @NonNull WebView xWebview) {
    this.rootView = rootView;
    this.xWebview = xWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root is not attached anywhere, so the caller
    // has to place it, for example as content.
    View root = inflater.inflate(R.layout.activity_webview, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    WebView xWebview = ViewBindings.findChildViewById(rootView, R.id.x_webview);
    // A missing x_webview fails at once, and the message names the id's resource. A root that is
    // not a FrameLayout instead fails with ClassCastException at the cast below.
    if (xWebview == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.x_webview)));
    }
    return new ActivityWebviewBinding((FrameLayout) rootView, xWebview);
  }
}
