/*
 * Wires the views of the individual wish-list settings fragment to its fields and click handlers,
 * using ButterKnife's lookup helpers. The constructor first lets the base binding run. It then
 * looks up each required view by id, casts it where the fragment has a field for it, and attaches
 * a debouncing click listener. Three views (cancel, cancel-if-empty and the up arrow) all call
 * onClickUp. The private View fields keep the clicked views so that unbind can detach their
 * listeners. unbind may run only once after construction: it clears the fragment's fields and the
 * listeners, then calls the base unbind.
 */
package com.brivato.elfdroid.feature.wishlistsettings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class WishListSettingsIndividualFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the bound fragment until unbind. Setting it to null marks the bindings as cleared, so a
   * second unbind call throws.
   */
  private WishListSettingsIndividualFragment target;

  /**
   * Each of these View fields keeps a view that has a listener, so unbind can remove it. For
   * imageViewUp and buttonSearchForBrivatoFriends this is the only reference, because the fragment
   * has no field for them.
   */
  private View buttonCancelView;

  private View buttonDoneView;

  private View buttonCancelIfEmptyView;

  private View imageViewUpView;

  private View buttonSearchForBrivatoFriendsView;

  public WishListSettingsIndividualFragment_ViewBinding(
      final WishListSettingsIndividualFragment target, View source) {
    // The base binding runs first, so its views are bound before this class binds its own.
    super(target, source);

    this.target = target;

    // Fails at once if the id is missing from the inflated layout or the view has the wrong type.
    // The quoted text names the member in the error message.
    target.textViewWishListName = Utils.findRequiredViewAsType(source, R.id.textViewWishListName, "field 'textViewWishListName'", TextView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.recyclerViewIndividuals = Utils.findRequiredViewAsType(source, R.id.recyclerViewIndividuals, "field 'recyclerViewIndividuals'", RecyclerView.class);
    View view;
    // One lookup serves both the buttonCancel field and the onClickUp handler, so the id is
    // resolved once.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onClickUp'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    buttonCancelView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not run
    // onClickUp twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDone, "field 'buttonDone' and method 'onClickDone'");
    target.buttonDone = Utils.castView(view, R.id.buttonDone, "field 'buttonDone'", Button.class);
    buttonDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancelIfEmpty, "field 'buttonCancelIfEmpty' and method 'onClickUp'");
    target.buttonCancelIfEmpty = Utils.castView(view, R.id.buttonCancelIfEmpty, "field 'buttonCancelIfEmpty'", Button.class);
    buttonCancelIfEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUp();
      }
    });
    // The up arrow only gets a listener and no fragment field, so the lookup uses the plain
    // findRequiredView with no cast.
    view = Utils.findRequiredView(source, R.id.imageViewUp, "method 'onClickUp'");
    imageViewUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSearchForBrivatoFriends, "method 'onClickSearchForBrivatoFriends'");
    buttonSearchForBrivatoFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchForBrivatoFriends();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before clearing anything, so a repeated call is
    // rejected before it touches already-cleared views.
    WishListSettingsIndividualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewWishListName = null;
    target.viewSwitcher = null;
    target.recyclerViewIndividuals = null;
    target.buttonCancel = null;
    target.buttonDone = null;
    target.buttonCancelIfEmpty = null;

    // Removing each listener drops the anonymous class's reference to the fragment, so the views
    // no longer keep the fragment alive.
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;
    buttonCancelIfEmptyView.setOnClickListener(null);
    buttonCancelIfEmptyView = null;
    imageViewUpView.setOnClickListener(null);
    imageViewUpView = null;
    buttonSearchForBrivatoFriendsView.setOnClickListener(null);
    buttonSearchForBrivatoFriendsView = null;

    // The base unbind runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
