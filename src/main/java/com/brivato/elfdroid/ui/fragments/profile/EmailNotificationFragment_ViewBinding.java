/*
 * Binds the fragment's layout views to its fields and routes the six account-wide switches to
 * onCheckedChange. The constructor looks up each required view in source, casts it, and stores it
 * in the target's field. For each of the six switches, it also sets a listener that casts the
 * changed button to Switch before calling the target. unbind reverses this: it nulls every bound
 * field, which the fragment's viewSwitcher checks detect, removes the listeners, and then lets the
 * base binding clear its own part.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.ViewSwitcher;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class EmailNotificationFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared by unbind; a null value means the binding has already been released.
   */
  private EmailNotificationFragment target;

  /**
   * Each of the six views with a listener is kept in its own field, so unbind can remove that
   * listener after the target's fields are gone.
   */
  private View followingNotificationsView;

  private View giftGuideNotificationsView;

  private View myBirthdayReminderView;

  private View newsletterView;

  private View notificationsView;

  private View followingBirthdayRemindersView;

  public EmailNotificationFragment_ViewBinding(final EmailNotificationFragment target, View source) {
    // The base binding handles the views it binds before this class sets its own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks the id or the view has another
    // type, so a mismatched layout shows up before any callback runs.
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    // The description names both the field and the method, so an error for a missing view mentions
    // both.
    view = Utils.findRequiredView(source, R.id.notifications_subscribe_following_notifications, "field 'subscribeFollowingNotifications' and method 'onCheckedChange'");
    target.subscribeFollowingNotifications = Utils.castView(view, R.id.notifications_subscribe_following_notifications, "field 'subscribeFollowingNotifications'", Switch.class);
    followingNotificationsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam turns the CompoundButton into the Switch that onCheckedChange expects. This
        // listener also fires for the setChecked and toggle calls the fragment makes itself,
        // whenever they change the state.
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, Switch.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notifications_subscribe_gift_guide_following_notifications, "field 'subscribeGiftGuideFollowingNotifications' and method 'onCheckedChange'");
    target.subscribeGiftGuideFollowingNotifications = Utils.castView(view, R.id.notifications_subscribe_gift_guide_following_notifications, "field 'subscribeGiftGuideFollowingNotifications'", Switch.class);
    giftGuideNotificationsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, Switch.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notifications_subscribe_my_birthday_reminder, "field 'subscribeMyBirthdayReminder' and method 'onCheckedChange'");
    target.subscribeMyBirthdayReminder = Utils.castView(view, R.id.notifications_subscribe_my_birthday_reminder, "field 'subscribeMyBirthdayReminder'", Switch.class);
    myBirthdayReminderView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, Switch.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notifications_subscribe_newsletter, "field 'subscribeNewsletter' and method 'onCheckedChange'");
    target.subscribeNewsletter = Utils.castView(view, R.id.notifications_subscribe_newsletter, "field 'subscribeNewsletter'", Switch.class);
    newsletterView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, Switch.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notifications_subscribe_notifcations, "field 'subscribeNotifcations' and method 'onCheckedChange'");
    target.subscribeNotifcations = Utils.castView(view, R.id.notifications_subscribe_notifcations, "field 'subscribeNotifcations'", Switch.class);
    notificationsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, Switch.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notifications_subscribe_following_birthday_reminders, "field 'subscribeFollowingBirthdayReminders' and method 'onCheckedChange'");
    target.subscribeFollowingBirthdayReminders = Utils.castView(view, R.id.notifications_subscribe_following_birthday_reminders, "field 'subscribeFollowingBirthdayReminders'", Switch.class);
    followingBirthdayRemindersView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, Switch.class), p1);
      }
    });
    // The group container gets no listener here; each of its rows gets its own listeners in
    // addGroupRows.
    target.linearLayoutGroups = Utils.findRequiredViewAsType(source, R.id.linearLayoutGroups, "field 'linearLayoutGroups'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EmailNotificationFragment target = this.target;
    // A second unbind throws here instead of running on bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's viewSwitcher checks make pending network replies
    // skip all view work.
    target.viewSwitcher = null;
    target.progressBar = null;
    target.subscribeFollowingNotifications = null;
    target.subscribeGiftGuideFollowingNotifications = null;
    target.subscribeMyBirthdayReminder = null;
    target.subscribeNewsletter = null;
    target.subscribeNotifcations = null;
    target.subscribeFollowingBirthdayReminders = null;
    target.linearLayoutGroups = null;

    ((CompoundButton) this.followingNotificationsView).setOnCheckedChangeListener(null);
    // After its listener is removed, each view reference is dropped so the binding holds no views.
    this.followingNotificationsView = null;
    ((CompoundButton) this.giftGuideNotificationsView).setOnCheckedChangeListener(null);
    this.giftGuideNotificationsView = null;
    ((CompoundButton) this.myBirthdayReminderView).setOnCheckedChangeListener(null);
    this.myBirthdayReminderView = null;
    ((CompoundButton) this.newsletterView).setOnCheckedChangeListener(null);
    this.newsletterView = null;
    ((CompoundButton) this.notificationsView).setOnCheckedChangeListener(null);
    this.notificationsView = null;
    ((CompoundButton) this.followingBirthdayRemindersView).setOnCheckedChangeListener(null);
    this.followingBirthdayRemindersView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
