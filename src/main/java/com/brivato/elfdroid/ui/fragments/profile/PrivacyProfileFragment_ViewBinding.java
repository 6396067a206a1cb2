/*
 * Connects PrivacyProfileFragment to its layout. It finds the view switcher, progress bar, privacy
 * switch and two link texts by id, writes them into the fragment's fields, and sends switch
 * changes and link clicks to the fragment's handler methods. unbind reverses this by nulling the
 * fragment's fields and detaching each listener. The fragment's callbacks check those null fields
 * to tell whether a view is still bound.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.ViewSwitcher;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class PrivacyProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PrivacyProfileFragment target;

  /**
   * Each view that gets a listener is kept here so unbind can detach its listener.
   */
  private View viewPrivacyExcludeFromSearch;

  private View viewTextViewPrivacyPolicy;

  private View viewTextViewYourCaliforniaPrivacyRight;

  @UiThread
  public PrivacyProfileFragment_ViewBinding(final PrivacyProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup fails if the layout has no view with this id, or if the view is of another type.
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.privacy_exclude_from_search, "field 'makeAccountPrivateView' and method 'onChangeAccountPrivacy'");
    target.makeAccountPrivateView = Utils.castView(view, R.id.privacy_exclude_from_search, "field 'makeAccountPrivateView'", Switch.class);
    viewPrivacyExcludeFromSearch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChangeAccountPrivacy(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewPrivacyPolicy, "method 'onClickPrivacyPolicy'");
    viewTextViewPrivacyPolicy = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap opens the page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewYourCaliforniaPrivacyRight, "method 'onClickYourCaliforniaPrivacyRight'");
    viewTextViewYourCaliforniaPrivacyRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYourCaliforniaPrivacyRight();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment's viewSwitcher and makeAccountPrivateView checks see that
    // there is no view and skip the UI work.
    target.viewSwitcher = null;
    target.progressBar = null;
    target.makeAccountPrivateView = null;

    ((CompoundButton) viewPrivacyExcludeFromSearch).setOnCheckedChangeListener(null);
    viewPrivacyExcludeFromSearch = null;
    viewTextViewPrivacyPolicy.setOnClickListener(null);
    viewTextViewPrivacyPolicy = null;
    viewTextViewYourCaliforniaPrivacyRight.setOnClickListener(null);
    viewTextViewYourCaliforniaPrivacyRight = null;

    super.unbind();
  }
}
