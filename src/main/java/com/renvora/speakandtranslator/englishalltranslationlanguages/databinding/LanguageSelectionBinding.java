/*
 * Binds the activity_language_selection layout. inflate creates the tree, and bind looks up seven
 * views by id in a fixed order, stopping at the first absent one and throwing with its resource
 * name. The returned holder keeps the root plus six views for an activity to use directly: the ad
 * placeholder, the inner ad layout, the recycler, the progress layout, the records list and the
 * toolbar.
 */
package com.renvora.speakandtranslator.englishalltranslationlanguages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

public final class LanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final LinearLayout adsInnerLayout;

  @NonNull
  public final RecyclerView dataRecycler;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ListView recordsList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * adsLayout is required by bind but not stored, so the ad container must exist in the layout yet
   * is not reachable from this binding.
   */
  private LanguageSelectionBinding(
    @NonNull RelativeLayout rootView,
    @NonNull FrameLayout adPlaceholder,
    @NonNull LinearLayout adsInnerLayout,
    @NonNull LinearLayout adsLayout,
    @NonNull RecyclerView dataRecycler,
    @NonNull RelativeLayout progressLayout,
    @NonNull ListView recordsList,
    @NonNull Toolbar toolbar
  ) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.adsInnerLayout = adsInnerLayout;
    this.dataRecycler = dataRecycler;
    this.progressLayout = progressLayout;
    this.recordsList = recordsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root gets no parent-derived layout params. Use the
    // three-argument form when the destination container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root receives matching layout params. Attachment, if
    // requested, goes through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.adplaceholder_fl;
      FrameLayout adPlaceholder = rootView.findViewById(id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.ads_inner_ll;
      LinearLayout adsInnerLayout = rootView.findViewById(id);
      if (adsInnerLayout == null) {
        break missingId;
      }

      // In this layout ads_layout must be a LinearLayout. A different view type under that id
      // fails here with ClassCastException rather than the missing-view error.
      id = R.id.ads_layout;
      LinearLayout adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.data_rv;
      RecyclerView dataRecycler = rootView.findViewById(id);
      if (dataRecycler == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.records_lv;
      ListView recordsList = rootView.findViewById(id);
      if (recordsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout for this cast to succeed.
      return new LanguageSelectionBinding((RelativeLayout) rootView, adPlaceholder, adsInnerLayout,
          adsLayout, dataRecycler, progressLayout, recordsList, toolbar);
    }
    // Each step sets id before its lookup, so id still holds the one that failed. For example, if
    // data_rv is absent, the message names the data_rv resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
