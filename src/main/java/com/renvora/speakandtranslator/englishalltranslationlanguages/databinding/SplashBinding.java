/*
 * Binds activity_splash. inflate creates the view tree, and bind verifies nine ids before building
 * the holder. These include an AVLoadingIndicatorView, an app image and an app-name label. Only
 * the ad placeholder, loading layout, paid and unpaid layouts and start button are exposed; the
 * other views are checked for presence only.
 */
package com.renvora.speakandtranslator.englishalltranslationlanguages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final LinearLayout loadingLayout;

  /**
   * This paidLayout is a RelativeLayout found under paid_rl, unlike the LinearLayout under paid_ll
   * that the settings binding uses.
   */
  @NonNull
  public final RelativeLayout paidLayout;

  @NonNull
  public final Button startButton;

  @NonNull
  public final RelativeLayout unpaidLayout;

  /**
   * avi, imgApp, tvAppNameLabel and adsLayout must all be found for bind to succeed. None of them
   * is stored, so callers cannot reach them through this binding.
   */
  private SplashBinding(
    @NonNull RelativeLayout rootView,
    @NonNull FrameLayout adPlaceholder,
    @NonNull LinearLayout adsLayout,
    @NonNull AVLoadingIndicatorView avi,
    @NonNull ImageView imgApp,
    @NonNull LinearLayout loadingLayout,
    @NonNull RelativeLayout paidLayout,
    @NonNull Button startButton,
    @NonNull TextView tvAppNameLabel,
    @NonNull RelativeLayout unpaidLayout
  ) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.loadingLayout = loadingLayout;
    this.paidLayout = paidLayout;
    this.startButton = startButton;
    this.unpaidLayout = unpaidLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params for the root. It is attached by addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.adplaceholder_fl;
      FrameLayout adPlaceholder = rootView.findViewById(id);
      if (adPlaceholder == null) {
        break missingId;
      }

      // This layout's ad container uses the id ads_ll rather than the ads_layout id the other
      // bindings look up.
      id = R.id.ads_ll;
      LinearLayout adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.avi;
      AVLoadingIndicatorView avi = rootView.findViewById(id);
      if (avi == null) {
        break missingId;
      }

      // The app image is found under img_about, the same id AboutBinding reads. The variable is
      // named imgApp, but only the id decides which view is found.
      id = R.id.img_about;
      ImageView imgApp = rootView.findViewById(id);
      if (imgApp == null) {
        break missingId;
      }

      id = R.id.loading_ll;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.paid_rl;
      RelativeLayout paidLayout = rootView.findViewById(id);
      if (paidLayout == null) {
        break missingId;
      }

      id = R.id.start_btn;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.tv_app_name_label;
      TextView tvAppNameLabel = rootView.findViewById(id);
      if (tvAppNameLabel == null) {
        break missingId;
      }

      id = R.id.unpaid_rl;
      RelativeLayout unpaidLayout = rootView.findViewById(id);
      if (unpaidLayout == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a RelativeLayout; otherwise
      // ClassCastException is thrown here.
      return new SplashBinding((RelativeLayout) rootView, adPlaceholder, adsLayout, avi, imgApp,
          loadingLayout, paidLayout, startButton, tvAppNameLabel, unpaidLayout);
    }
    // id still holds the id that failed. For example, an absent start_btn means the earlier six
    // lookups succeeded and the message names start_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
