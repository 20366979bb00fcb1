/*
 * Binds the activity_main layout, which holds the search box, microphone buttons, switch button,
 * trans-from and trans-to text views, a recycler and ad views. bind looks up 23 ids in a fixed
 * order and treats the root itself as the main layout. It then hands every view to a private
 * constructor that keeps the root and 12 views as public fields. inflate is the usual entry point,
 * while bind works on a tree that is already inflated. The first id not found stops binding with a
 * NullPointerException naming that id.
 */
package com.renvora.speakandtranslator.englishalltranslationlanguages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button adRemoveButton;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final LinearLayout adsInnerLayout;

  @NonNull
  public final RecyclerView dataRecycler;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageButton fromMicButton;

  @NonNull
  public final TextView pressMicText;

  @NonNull
  public final ImageButton switchButton;

  @NonNull
  public final ImageButton toMicButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView transFromText;

  @NonNull
  public final TextView transToText;

  /**
   * The constructor takes every looked-up view, so its parameter order must match the call at the
   * end of bind. Twelve of these views, such as iconImage, lineLl, mainContent and
   * translateImgBtn, are required for binding to succeed but are not kept as fields.
   */
  private MainBinding(
    @NonNull RelativeLayout rootView,
    @NonNull Button adRemoveButton,
    @NonNull FrameLayout adPlaceholder,
    @NonNull LinearLayout adsInnerLayout,
    @NonNull RelativeLayout adsLayout,
    @NonNull RecyclerView dataRecycler,
    @NonNull EditText searchEdit,
    @NonNull LinearLayout fromInputLanguageLl,
    @NonNull ImageButton fromMicButton,
    @NonNull ImageView iconImage,
    @NonNull LinearLayout lineLl,
    @NonNull RelativeLayout llSwitchLang,
    @NonNull RelativeLayout mainContent,
    @NonNull RelativeLayout mainLayout,
    @NonNull TextView pressMicText,
    @NonNull RelativeLayout progressLayout,
    @NonNull LinearLayout rlTransFrom,
    @NonNull LinearLayout rlTransTo,
    @NonNull RelativeLayout searchLayout,
    @NonNull ImageButton switchButton,
    @NonNull ImageButton toMicButton,
    @NonNull Toolbar toolbar,
    @NonNull TextView transFromText,
    @NonNull TextView transToText,
    @NonNull ImageButton translateImgBtn
  ) {
    this.rootView = rootView;
    this.adRemoveButton = adRemoveButton;
    this.adPlaceholder = adPlaceholder;
    this.adsInnerLayout = adsInnerLayout;
    this.dataRecycler = dataRecycler;
    this.searchEdit = searchEdit;
    this.fromMicButton = fromMicButton;
    this.pressMicText = pressMicText;
    this.switchButton = switchButton;
    this.toMicButton = toMicButton;
    this.toolbar = toolbar;
    this.transFromText = transFromText;
    this.transToText = transToText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params for the root. The root is added to it afterwards when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.ad_remove_btn;
      Button adRemoveButton = rootView.findViewById(id);
      if (adRemoveButton == null) {
        break missingId;
      }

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

      // Here ads_layout is read as a RelativeLayout, while the language-selection and settings
      // bindings read the same id as a LinearLayout. Each binding's type must match its own XML,
      // or the implicit cast throws ClassCastException.
      id = R.id.ads_layout;
      RelativeLayout adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.data_rv;
      RecyclerView dataRecycler = rootView.findViewById(id);
      if (dataRecycler == null) {
        break missingId;
      }

      id = R.id.edtxtv_search;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.from_input_language_ll;
      LinearLayout fromInputLanguageLl = rootView.findViewById(id);
      if (fromInputLanguageLl == null) {
        break missingId;
      }

      id = R.id.from_mic_imgbtn;
      ImageButton fromMicButton = rootView.findViewById(id);
      if (fromMicButton == null) {
        break missingId;
      }

      id = R.id.icon_imgv;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The ll_select_language view is held in a variable named lineLl. Only the id decides which
      // view is found.
      id = R.id.ll_select_language;
      LinearLayout lineLl = rootView.findViewById(id);
      if (lineLl == null) {
        break missingId;
      }

      id = R.id.ll_switch_lang;
      RelativeLayout llSwitchLang = rootView.findViewById(id);
      if (llSwitchLang == null) {
        break missingId;
      }

      id = R.id.main_content;
      RelativeLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      // The root doubles as mainLayout without a lookup, so this step never sets id and cannot
      // produce a missing-view error. If the root is not a RelativeLayout, this cast throws
      // ClassCastException before press_mic_txtv and the later ids are checked.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.press_mic_txtv;
      TextView pressMicText = rootView.findViewById(id);
      if (pressMicText == null) {
        break missingId;
      }

      // The progress view is found under rl_progress, whereas the language-selection layout uses
      // layout_progress. The two screens do not share this id.
      id = R.id.rl_progress;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rl_trans_from;
      LinearLayout rlTransFrom = rootView.findViewById(id);
      if (rlTransFrom == null) {
        break missingId;
      }

      id = R.id.rl_trans_to;
      LinearLayout rlTransTo = rootView.findViewById(id);
      if (rlTransTo == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.switch_imgbtn;
      ImageButton switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.to_mic_imgbtn;
      ImageButton toMicButton = rootView.findViewById(id);
      if (toMicButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trans_from_txtv;
      TextView transFromText = rootView.findViewById(id);
      if (transFromText == null) {
        break missingId;
      }

      id = R.id.trans_to_txtv;
      TextView transToText = rootView.findViewById(id);
      if (transToText == null) {
        break missingId;
      }

      id = R.id.translate_imgbtn;
      ImageButton translateImgBtn = rootView.findViewById(id);
      if (translateImgBtn == null) {
        break missingId;
      }

      // The arguments are positional and several share a type (many RelativeLayout and
      // LinearLayout values, three ImageButtons). Swapping two of them here would still compile
      // but bind the wrong view, so keep this list aligned with the constructor.
      return new MainBinding((RelativeLayout) rootView, adRemoveButton, adPlaceholder,
          adsInnerLayout, adsLayout, dataRecycler, searchEdit, fromInputLanguageLl, fromMicButton,
          iconImage, lineLl, llSwitchLang, mainContent, mainLayout, pressMicText, progressLayout,
          rlTransFrom, rlTransTo, searchLayout, switchButton, toMicButton, toolbar, transFromText,
          transToText, translateImgBtn);
    }
    // id holds the last value assigned before the break. For example, if only translate_imgbtn is
    // absent, every earlier lookup succeeded and the message names translate_imgbtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
