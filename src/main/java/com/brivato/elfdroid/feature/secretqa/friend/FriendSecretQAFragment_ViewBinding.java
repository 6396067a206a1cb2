/*
 * Binds the friend Q&A screen's view switcher, same-group message text and tab switch into the
 * fragment's fields, then clears them on unbind before the person-header base binding releases its
 * views.
 */
package com.brivato.elfdroid.feature.secretqa.friend;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader_ViewBinding;
import com.brivato.elfdroid.ui.views.ListSwitchV2;

public class FriendSecretQAFragment_ViewBinding extends FragmentWithPersonHeader_ViewBinding {
  private FriendSecretQAFragment fragment;

  public FriendSecretQAFragment_ViewBinding(FriendSecretQAFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    // Each lookup fails when the id is missing or the view has another type, so the layout must
    // provide all three.
    fragment.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    fragment.textViewYouAndPersonAreInTheSameExchangeGroup = Utils.findRequiredViewAsType(source, R.id.textViewYouAndPersonAreInTheSameExchangeGroup, "field 'textViewYouAndPersonAreInTheSameExchangeGroup'", TextView.class);
    fragment.listSwitch = Utils.findRequiredViewAsType(source, R.id.listSwitch, "field 'listSwitch'", ListSwitchV2.class);
  }

  @Override
  public void unbind() {
    FriendSecretQAFragment target = this.fragment;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.viewSwitcher = null;
    target.textViewYouAndPersonAreInTheSameExchangeGroup = null;
    target.listSwitch = null;

    super.unbind();
  }
}
