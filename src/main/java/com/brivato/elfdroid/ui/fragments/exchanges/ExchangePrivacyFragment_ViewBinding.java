/*
 * Binds ExchangePrivacyFragment's six Switch fields to their layout ids after the parent binding
 * runs, failing fast on a missing or mistyped view. unbind nulls all six and then hands off to the
 * parent, and a second call throws because target is already null.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ExchangePrivacyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ExchangePrivacyFragment target;

  public ExchangePrivacyFragment_ViewBinding(ExchangePrivacyFragment target, View source) {
    super(target, source);

    this.target = target;

    target.anonymousQuestionSwitch = Utils.findRequiredViewAsType(source, R.id.anonymous_question, "field 'anonymousQuestionSwitch'", Switch.class);
    target.contactInformationSwitch = Utils.findRequiredViewAsType(source, R.id.contact_information, "field 'contactInformationSwitch'", Switch.class);
    target.birthdayAlertsSwitch = Utils.findRequiredViewAsType(source, R.id.birthday_alerts, "field 'birthdayAlertsSwitch'", Switch.class);
    target.drawAutoSwitch = Utils.findRequiredViewAsType(source, R.id.draw_name_automatically, "field 'drawAutoSwitch'", Switch.class);
    target.emailAboutPostSwitch = Utils.findRequiredViewAsType(source, R.id.email_about_wall_post, "field 'emailAboutPostSwitch'", Switch.class);
    // The member-list switch is bound here like the others; once unbind nulls it, the fragment's
    // onDestroyView reads it only if it is still set.
    target.switchIsMemberListHidden = Utils.findRequiredViewAsType(source, R.id.switchIsMemberListHidden, "field 'switchIsMemberListHidden'", Switch.class);
  }

  @Override
  public void unbind() {
    ExchangePrivacyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null the fragment can no longer read switch states, which is why
    // onPause and onDestroyView save them before this runs.
    target.anonymousQuestionSwitch = null;
    target.contactInformationSwitch = null;
    target.birthdayAlertsSwitch = null;
    target.drawAutoSwitch = null;
    target.emailAboutPostSwitch = null;
    target.switchIsMemberListHidden = null;

    super.unbind();
  }
}
