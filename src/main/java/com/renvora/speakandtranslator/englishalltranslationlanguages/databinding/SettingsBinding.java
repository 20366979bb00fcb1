/*
 * Binds activity_settings. Its layout carries three SwitchButton pairs (speak, history and day),
 * each with a plain and a paid variant, plus a paid layout, an unpaid layout, an ad placeholder
 * and a toolbar. inflate builds the tree, and bind fetches 11 ids in order, failing on the first
 * absent one. The binding exposes both variants of each switch and both layouts and sets no
 * visibility or state, leaving it to the caller to decide which set is shown.
 */
package com.renvora.speakandtranslator.englishalltranslationlanguages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final LinearLayout paidLayout;

  /**
   * speakSwitch and speakPaidSwitch come from different ids, so they are separate widgets. This
   * class does not link their checked states.
   */
  @NonNull
  public final SwitchButton speakSwitch;

  @NonNull
  public final SwitchButton speakPaidSwitch;

  @NonNull
  public final SwitchButton historySwitch;

  @NonNull
  public final SwitchButton historyPaidSwitch;

  @NonNull
  public final SwitchButton daySwitch;

  @NonNull
  public final SwitchButton dayPaidSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout unpaidLayout;

  /**
   * Parameters keep the id-style names and are stored under shorter field names: switchASpeak
   * becomes speakSwitch, switchKHistory becomes historySwitch and switchWDay becomes daySwitch,
   * and each paid variant adds Paid. adsLayout is checked by bind but not stored.
   */
  private SettingsBinding(
    @NonNull RelativeLayout rootView,
    @NonNull FrameLayout adPlaceholder,
    @NonNull LinearLayout adsLayout,
    @NonNull LinearLayout paidLayout,
    @NonNull SwitchButton switchASpeak,
    @NonNull SwitchButton switchASpeakPaid,
    @NonNull SwitchButton switchKHistory,
    @NonNull SwitchButton switchKHistoryPaid,
    @NonNull SwitchButton switchWDay,
    @NonNull SwitchButton switchWDayPaid,
    @NonNull Toolbar toolbar,
    @NonNull RelativeLayout unpaidLayout
  ) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.paidLayout = paidLayout;
    this.speakSwitch = switchASpeak;
    this.speakPaidSwitch = switchASpeakPaid;
    this.historySwitch = switchKHistory;
    this.historyPaidSwitch = switchKHistoryPaid;
    this.daySwitch = switchWDay;
    this.dayPaidSwitch = switchWDayPaid;
    this.toolbar = toolbar;
    this.unpaidLayout = unpaidLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done through addView when
    // requested, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.adplaceholder_fl;
      FrameLayout adPlaceholder = rootView.findViewById(id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.ads_layout;
      LinearLayout adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }

      // paid_ll is read as a LinearLayout, while unpaid_rl is read as a RelativeLayout. A type
      // change in the XML must be mirrored in these declarations, or the implicit cast fails.
      id = R.id.paid_ll;
      LinearLayout paidLayout = rootView.findViewById(id);
      if (paidLayout == null) {
        break missingId;
      }

      // The six switch lookups follow in pairs, plain then paid. A missing one is reported under
      // its own id; for example, an absent paid history switch names switch_k_history_paid.
      id = R.id.switch_a_speak;
      SwitchButton switchASpeak = rootView.findViewById(id);
      if (switchASpeak == null) {
        break missingId;
      }

      id = R.id.switch_a_speak_paid;
      SwitchButton switchASpeakPaid = rootView.findViewById(id);
      if (switchASpeakPaid == null) {
        break missingId;
      }

      id = R.id.switch_k_history;
      SwitchButton switchKHistory = rootView.findViewById(id);
      if (switchKHistory == null) {
        break missingId;
      }

      id = R.id.switch_k_history_paid;
      SwitchButton switchKHistoryPaid = rootView.findViewById(id);
      if (switchKHistoryPaid == null) {
        break missingId;
      }

      id = R.id.switch_w_day;
      SwitchButton switchWDay = rootView.findViewById(id);
      if (switchWDay == null) {
        break missingId;
      }

      id = R.id.switch_w_day_paid;
      SwitchButton switchWDayPaid = rootView.findViewById(id);
      if (switchWDayPaid == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unpaid_rl;
      RelativeLayout unpaidLayout = rootView.findViewById(id);
      if (unpaidLayout == null) {
        break missingId;
      }

      // All six switches share one type, so an argument swapped here compiles but wires the wrong
      // widget to a field. The order must match the constructor's parameters.
      return new SettingsBinding((RelativeLayout) rootView, adPlaceholder, adsLayout, paidLayout,
          switchASpeak, switchASpeakPaid, switchKHistory, switchKHistoryPaid, switchWDay,
          switchWDayPaid, toolbar, unpaidLayout);
    }
    // getResources().getResourceName turns the numeric id into its package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
