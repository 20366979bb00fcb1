/*
 * Inflates the translation row layout and holds its root and thirteen child views as fields, so
 * the adapter reaches each view without its own lookups. Both inflate overloads lead into bind,
 * which looks up every view by id in a fixed order. Only if all lookups succeed does bind call the
 * private constructor, so a binding never exists with a missing view. Otherwise bind throws a
 * NullPointerException that names the first id it could not find.
 */
package com.renvora.speakandtranslator.englishalltranslationlanguages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

/**
 * Binds R.layout.translation_item, one row of the translation list.
 */
public final class TranslationItemBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is set once, by the constructor, from a lookup that bind has already
   * checked for null.
   */
  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageButton copyButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final RelativeLayout expandToggle;

  @NonNull
  public final LinearLayout expandedLayout;

  @NonNull
  public final LinearLayout fromContainer;

  @NonNull
  public final ImageView fromFlag;

  @NonNull
  public final TextView fromText;

  @NonNull
  public final TextView languagesText;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton speakerButton;

  @NonNull
  public final ImageView toFlag;

  @NonNull
  public final TextView toText;

  /**
   * Private, so bind is the only way to build one, and bind calls it only once every view has been
   * found.
   */
  private TranslationItemBinding(
    @NonNull RelativeLayout rootView,
    @NonNull ImageView arrowImage,
    @NonNull ImageButton copyButton,
    @NonNull ImageButton deleteButton,
    @NonNull RelativeLayout expandToggle,
    @NonNull LinearLayout expandedLayout,
    @NonNull LinearLayout fromContainer,
    @NonNull ImageView fromFlag,
    @NonNull TextView fromText,
    @NonNull TextView languagesText,
    @NonNull ImageButton shareButton,
    @NonNull ImageButton speakerButton,
    @NonNull ImageView toFlag,
    @NonNull TextView toText
  ) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.copyButton = copyButton;
    this.deleteButton = deleteButton;
    this.expandToggle = expandToggle;
    this.expandedLayout = expandedLayout;
    this.fromContainer = fromContainer;
    this.fromFlag = fromFlag;
    this.fromText = fromText;
    this.languagesText = languagesText;
    this.shareButton = shareButton;
    this.speakerButton = speakerButton;
    this.toFlag = toFlag;
    this.toText = toText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root gets no layout params from a parent, so use the
    // three-argument form when inflating inside a RecyclerView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the adapter passes the RecyclerView as parent for its layout params and
    // attachToParent false, as the RecyclerView adds the row itself.
    View root = inflater.inflate(R.layout.translation_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind does the view lookups for both overloads, so rows from either path get the same checks.
    return bind(root);
  }

  @NonNull
  public static TranslationItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    // A labelled block: any break skips the return and drops to the code after the block, which
    // reports the missing id.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed; the
      // lookup order decides which id is reported when several are missing.
      id = R.id.arrow_imgv;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.copy_imgbtn;
      ImageButton copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.delete_imgbtn;
      ImageButton deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.expand_toggle_rl;
      RelativeLayout expandToggle = rootView.findViewById(id);
      if (expandToggle == null) {
        break missingId;
      }

      id = R.id.expanded_ll;
      LinearLayout expandedLayout = rootView.findViewById(id);
      if (expandedLayout == null) {
        break missingId;
      }

      id = R.id.from_container_ll;
      LinearLayout fromContainer = rootView.findViewById(id);
      if (fromContainer == null) {
        break missingId;
      }

      id = R.id.from_flag_imgv;
      ImageView fromFlag = rootView.findViewById(id);
      if (fromFlag == null) {
        break missingId;
      }

      id = R.id.from_txtv;
      TextView fromText = rootView.findViewById(id);
      if (fromText == null) {
        break missingId;
      }

      id = R.id.languages_txtv;
      TextView languagesText = rootView.findViewById(id);
      if (languagesText == null) {
        break missingId;
      }

      id = R.id.share_imgbtn;
      ImageButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.speaker_imgbtn;
      ImageButton speakerButton = rootView.findViewById(id);
      if (speakerButton == null) {
        break missingId;
      }

      id = R.id.to_flag_imgv;
      ImageView toFlag = rootView.findViewById(id);
      if (toFlag == null) {
        break missingId;
      }

      id = R.id.to_txtv;
      TextView toText = rootView.findViewById(id);
      if (toText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new TranslationItemBinding((RelativeLayout) rootView, arrowImage, copyButton,
          deleteButton, expandToggle, expandedLayout, fromContainer, fromFlag, fromText,
          languagesText, shareButton, speakerButton, toFlag, toText);
    }
    // id still holds the id of the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    // If copy_imgbtn were the first missing view, the message would end with its full resource
    // name, such as the package name followed by ":id/copy_imgbtn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
