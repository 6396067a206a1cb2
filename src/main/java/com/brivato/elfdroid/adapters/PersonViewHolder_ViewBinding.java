/*
 * Looks up each view PersonViewHolder needs in the source view, assigns it to the holder's fields,
 * and clears those fields again on unbind. Required lookups throw when the id is missing or has
 * the wrong type. Optional lookups leave the field null, which is why the holder checks those
 * fields before use. unbind works only once, and a second call throws.
 */
package com.brivato.elfdroid.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class PersonViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PersonViewHolder target;

  @UiThread
  public PersonViewHolder_ViewBinding(PersonViewHolder target, View source) {
    this.target = target;

    // Required views: a layout without one of these ids makes the constructor fail instead of
    // leaving a null field.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.item_person_image, "field 'iconView'", ImageView.class);
    target.followingView = Utils.findRequiredView(source, R.id.item_person_status, "field 'followingView'");
    target.personName = Utils.findRequiredViewAsType(source, R.id.item_person_name, "field 'personName'", TextView.class);
    // Optional views: any of these may be absent from the layout and are then null.
    target.textViewBirthday = Utils.findOptionalViewAsType(source, R.id.textViewBirthday, "field 'textViewBirthday'", TextView.class);
    target.buttonUserFollow = Utils.findOptionalViewAsType(source, R.id.buttonUserFollow, "field 'buttonUserFollow'", Button.class);
    target.imageViewActions = Utils.findOptionalViewAsType(source, R.id.imageViewActions, "field 'imageViewActions'", ImageView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.item_person_unfollow, "field 'actionButton'", Button.class);
    target.blockButton = Utils.findOptionalViewAsType(source, R.id.item_person_block, "field 'blockButton'", Button.class);
    target.progressBarFollowUnfollow = Utils.findOptionalViewAsType(source, R.id.progressBarFollowUnfollow, "field 'progressBarFollowUnfollow'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonViewHolder target = this.target;
    // The target is read and then nulled before its fields are cleared, so a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even while the holder object itself
    // lives on.
    target.iconView = null;
    target.followingView = null;
    target.personName = null;
    target.textViewBirthday = null;
    target.buttonUserFollow = null;
    target.imageViewActions = null;
    target.actionButton = null;
    target.blockButton = null;
    target.progressBarFollowUnfollow = null;
  }
}
