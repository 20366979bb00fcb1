/*
 * Wraps the inflated activity_about layout. inflate builds the view tree and passes it to bind,
 * which checks that the image, toolbar and app-name views exist and returns a holder that exposes
 * the root and the toolbar. A missing view ends binding with a NullPointerException naming its
 * resource id.
 */
package com.renvora.speakandtranslator.englishalltranslationlanguages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

public final class AboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The image and app-name views are required but not kept. bind fails without them, yet callers
   * can reach only the toolbar through this binding.
   */
  private AboutBinding(
    @NonNull RelativeLayout rootView,
    @NonNull ImageView imgAbout,
    @NonNull Toolbar toolbar,
    @NonNull TextView tvAppName
  ) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens through addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.img_about;
      ImageView imgAbout = rootView.findViewById(id);
      if (imgAbout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      // The layout's top view must be a RelativeLayout, or this cast throws ClassCastException
      // instead of the missing-view error.
      return new AboutBinding((RelativeLayout) rootView, imgAbout, toolbar, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
