/*
 * Connects MainActivity's layout to its fields and its one click handler. The constructor runs the
 * base binding first, then looks up the drawer, navigation view, return-to-account row, tab bar
 * and unread indicator by id and assigns them to the activity. The return row's view is also kept
 * here so unbind can detach its listener. unbind undoes all of this, and calling it a second time
 * throws.
 */
package com.brivato.elfdroid.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.views.CustomTabBarLayout;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private MainActivity target;

  private View returnToMyAccountView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.drawer_navigation, "field 'navigationView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    // The row is both a field and a click source, so the raw view is found once and then cast.
    // findRequiredView fails with this description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.linearLayoutReturnToMyAccount, "field 'linearLayoutReturnToMyAccount' and method 'onClickReturnToMyAccount'");
    target.linearLayoutReturnToMyAccount = Utils.castView(view, R.id.linearLayoutReturnToMyAccount, "field 'linearLayoutReturnToMyAccount'", LinearLayout.class);
    returnToMyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReturnToMyAccount();
      }
    });
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'mTabBar'", CustomTabBarLayout.class);
    target.imageViewTabActivityUnread = Utils.findRequiredViewAsType(source, R.id.imageViewTabActivityUnread, "field 'imageViewTabActivityUnread'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.drawer = null;
    target.linearLayoutReturnToMyAccount = null;
    target.mTabBar = null;
    target.imageViewTabActivityUnread = null;

    // The anonymous listener holds the activity, so it is removed before the view reference is
    // dropped.
    returnToMyAccountView.setOnClickListener(null);
    returnToMyAccountView = null;

    super.unbind();
  }
}
