/*
 * Binder for SimplePersonView that ButterKnife finds by class name when SimplePersonView calls
 * ButterKnife.bind. The constructor fills each bound field from the source view tree by resource
 * id, and unbind clears them again. The target reference is the state that makes a second unbind
 * fail.
 */
package com.brivato.elfdroid.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class SimplePersonView_ViewBinding implements Unbinder {
  private SimplePersonView target;

  public SimplePersonView_ViewBinding(SimplePersonView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent or, for the
    // typed variant, when the view has the wrong type. A layout that lacks any of these views
    // therefore cannot be bound.
    target.linearLayoutInfo = Utils.findRequiredViewAsType(source, R.id.linearLayoutInfo, "field 'linearLayoutInfo'", LinearLayout.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.full_name_text, "field 'tvFullName'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.birthday_text, "field 'tvBirthday'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'tvEmail'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'tvAddress'", TextView.class);
    target.vSettingsButton = Utils.findRequiredView(source, R.id.setting_button, "field 'vSettingsButton'");
    target.addInfoHolder = Utils.findRequiredView(source, R.id.add_info_holder, "field 'addInfoHolder'");
    target.profileIconHolder = Utils.findRequiredViewAsType(source, R.id.profile_icon_holder, "field 'profileIconHolder'", ViewGroup.class);
    target.addressHolder = Utils.findRequiredView(source, R.id.address_holder, "field 'addressHolder'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.profile_photo, "field 'ivPhoto'", ImageView.class);
    target.expandCheckBox = Utils.findRequiredViewAsType(source, R.id.expand_check_box, "field 'expandCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SimplePersonView target = this.target;
    // A second unbind throws rather than repeating, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the target holds, matching the fields assigned in the
    // constructor.
    target.linearLayoutInfo = null;
    target.tvFullName = null;
    target.tvBirthday = null;
    target.tvEmail = null;
    target.tvAddress = null;
    target.vSettingsButton = null;
    target.addInfoHolder = null;
    target.profileIconHolder = null;
    target.addressHolder = null;
    target.ivPhoto = null;
    target.expandCheckBox = null;
  }
}
