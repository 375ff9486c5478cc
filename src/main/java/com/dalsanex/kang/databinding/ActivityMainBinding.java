/*
 * Gives typed access to the main screen's views: a web view, a progress bar, an animated-GIF image
 * view, and several relative layouts and images. inflate creates the layout and passes its root to
 * bind. bind looks up all seven children by id in order and throws naming the first absent one.
 * All fields are final and are set once by the private constructor.
 */
package com.dalsanex.kang.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalsanex.kang.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityMainBinding {
  private final ConstraintLayout rootView;

  public final WebView activityMainWebview;

  public final RelativeLayout maintenanceLayout;

  public final ImageView mntjpg;

  /**
   * Despite its name, this field holds a RelativeLayout; the ProgressBar widget is progressBarTop.
   */
  public final RelativeLayout progressBar;

  public final ProgressBar progressBarTop;

  public final RelativeLayout splash;

  /**
   * Typed as the GIF library's image view, so the cast in bind throws ClassCastException if the
   * layout uses a plain ImageView under this id.
   */
  public final GifImageView splashView;

  private ActivityMainBinding(ConstraintLayout rootView, WebView activityMainWebview,
      RelativeLayout maintenanceLayout, ImageView mntjpg, RelativeLayout progressBar,
      ProgressBar progressBarTop, RelativeLayout splash, GifImageView splashView) {
    this.rootView = rootView;
    this.activityMainWebview = activityMainWebview;
    this.maintenanceLayout = maintenanceLayout;
    this.mntjpg = mntjpg;
    this.progressBar = progressBar;
    this.progressBarTop = progressBarTop;
    this.splash = splash;
    this.splashView = splashView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No field stands for the root itself. The root is cast to ConstraintLayout only at the end, so
   * a root of another type throws ClassCastException only after all seven lookups pass.
   */
  public static ActivityMainBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if only splash is absent, the first five lookups pass, id holds the splash id when
    // its lookup returns null, and the thrown message names that id.
    missingId: {
      id = R.id.activity_main_webview;
      WebView activityMainWebview = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (activityMainWebview == null) {
        break missingId;
      }

      id = R.id.maintenanceLayout;
      RelativeLayout maintenanceLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (maintenanceLayout == null) {
        break missingId;
      }

      id = R.id.mntjpg;
      ImageView mntjpg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mntjpg == null) {
        break missingId;
      }

      id = R.id.progressBar;
      RelativeLayout progressBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarTop;
      ProgressBar progressBarTop = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarTop == null) {
        break missingId;
      }

      id = R.id.splash;
      RelativeLayout splash = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.splashView;
      GifImageView splashView = (GifImageView) ViewBindings.findChildViewById(rootView, id);
      if (splashView == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, activityMainWebview,
          maintenanceLayout, mntjpg, progressBar, progressBarTop, splash, splashView);
    }
    // Runs only after a break, and turns the last recorded id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
