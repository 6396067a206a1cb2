/*
 * Connects MySettingsFragment to its layout: it sets the version TextView field and attaches eight
 * click handlers to views found in the given root, then undoes all of it in unbind. The
 * constructor looks up each view by id and wraps every handler in a DebouncingOnClickListener. It
 * also keeps each view in a field so unbind can later remove that listener. unbind works once per
 * instance; a second call throws, and the base class is unbound after this class's own fields are
 * cleared.
 */
package com.brivato.elfdroid.feature.mysettings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class MySettingsFragment_ViewBinding extends BaseFragment_ViewBinding {

  /**
   * Set in the constructor and nulled in unbind. A null value marks the bindings as already
   * cleared.
   */
  private MySettingsFragment target;

  /**
   * These view fields exist so unbind can detach each listener again. Nothing else reads them.
   */
  private View versionView;
  private View profileDetailsView;
  private View accountSettingsView;
  private View notificationPreferencesView;
  private View needHelpView;
  private View goToWebsiteView;
  private View logOutView;
  private View privacyPolicyView;

  public MySettingsFragment_ViewBinding(
      final MySettingsFragment target,
      View source) {
    super(target, source);
    this.target = target;
    // findRequiredView throws when source has no view with this id. The description string names
    // the field and method involved, for that error message.
    View view =
        Utils.findRequiredView(
            source,
            R.id.textViewVersion,
            "field 'textViewVersion' and method 'onClickVersion'");
    // The version view is both a field and a click source. It is cast to TextView once, and
    // castView fails with the given description if the view has another type.
    target.textViewVersion =
        Utils.castView(view, R.id.textViewVersion, "field 'textViewVersion'", TextView.class);
    versionView = view;
    // The debouncing listener drops a click that arrives before an earlier click has been handled
    // on the main thread. This keeps a rapid double tap from running a handler twice, for example
    // pushing the same fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
    // The remaining rows are click-only: no fragment field is set, only a listener that calls the
    // matching method.
    view = Utils.findRequiredView(source, R.id.textViewProfileDetails,
        "method 'onClickProfileDetails'");
    profileDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfileDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewAccountSettings,
        "method 'onClickAccountSettings'");
    accountSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccountSettings();
      }
    });
    view =
        Utils.findRequiredView(
            source,
            R.id.textViewNotificationPreferences,
            "method 'onClickNotificationPreferences'");
    notificationPreferencesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotificationPreferences();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewNeedHelp, "method 'onClickNeedHelp'");
    needHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNeedHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewGoToWebsite, "method 'onClickGoToWebsite'");
    goToWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToWebsite();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewLogOut, "method 'onClickLogOut'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewPrivacyPolicy,
        "method 'onClickPrivacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so the fragment's field can
    // still be cleared below. The null check turns a second unbind into an IllegalStateException.
    MySettingsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping the fragment's reference lets the destroyed view hierarchy be released while the
    // fragment object lives on.
    target.textViewVersion = null;

    // Each anonymous listener captures target. If the listeners stayed attached, the views would
    // keep the fragment reachable, so every one is removed before its field is nulled.
    versionView.setOnClickListener(null);
    versionView = null;
    profileDetailsView.setOnClickListener(null);
    profileDetailsView = null;
    accountSettingsView.setOnClickListener(null);
    accountSettingsView = null;
    notificationPreferencesView.setOnClickListener(null);
    notificationPreferencesView = null;
    needHelpView.setOnClickListener(null);
    needHelpView = null;
    goToWebsiteView.setOnClickListener(null);
    goToWebsiteView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;

    // The base class is unbound last, after this class's fields are cleared.
    super.unbind();
  }
}
