/*
 * Shows one person's wish lists in a two-column grid whose items can be reordered by drag and
 * drop, and lets the user add, open and delete lists. Data arrives over the event bus:
 * onViewCreated starts the load, and list responses are accepted only when their requester matches
 * this fragment's request tag. Reorders reported by the adapter queue up in pendingDeletes and are
 * sent through the REST client once an auth token and user id are known, with a who-am-i request
 * fetching them when needed. A confirmed deletion stores the tapped position, and the delete
 * response removes that row.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.AdapterCallbacks;
import com.brivato.elfdroid.adapters.WishListAdapter;
import com.brivato.elfdroid.feature.wishlistsettings.WishListSettingsActivity;
import com.brivato.elfdroid.models.http.DeleteWishListResponse;
import com.brivato.elfdroid.models.http.WhoAmIResponse;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.WishListsResponse;
import com.brivato.elfdroid.models.http.v1.EntitySortModel;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader;

import core.ExchangeEvents;
import e1.SessionManager;

import dragdrop.DragDropManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import i6.DialogHelper;
import com.brivato.util.ViewUtils;

import util.ApiCallback;

public class WishListsFragment
  extends FragmentWithPersonHeader
  implements
  AdapterCallbacks.OnItemClickListener<WishList>,
  AdapterCallbacks.OnSortChangedListener {
  /**
   * Bundle key written by newInstance and read back in getPersonId.
   */
  protected static String PERSON_ID_KEY = "person_id";
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.viewSwitcher)
  ViewSwitcher viewSwitcher;
  @BindView(R.id.rv_wish_lists)
  RecyclerView mWishListsGrid;
  protected WishListAdapter wishListAdapter;
  private DragDropManager selectionController;
  private RecyclerView.Adapter animatedAdapter;
  private RecyclerView.LayoutManager layoutManager;
  /**
   * Adapter position waiting for a delete response; -1 means none is pending, and a newly
   * confirmed delete overwrites it.
   */
  private int pendingRemovePosition = -1;
  /**
   * Queue of sort-order changes not yet sent; created in onCreate and emptied by
   * processPendingDeletes.
   */
  private List<EntitySortModel> pendingDeletes;
  /**
   * JWT subject from the latest who-am-i response; empty until one arrives.
   */
  private String userId;
  /**
   * Set once a who-am-i request has been sent, so later sort changes queue up instead of sending
   * another request.
   */
  private boolean loadRequested;
  /**
   * Cached person id; 0 means it has not yet been read from the arguments.
   */
  private long personId;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_wish_lists;
  }

  public static WishListsFragment newInstance(long currentPersonId) {
    Bundle args = new Bundle();
    args.putLong(PERSON_ID_KEY, currentPersonId);
    WishListsFragment fragment = new WishListsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.fab_add_wish_list)
  public void OnAddWishListClick() {
    WishListSettingsActivity.start(getActivity(), false, null);
  }

  @Override
  public void onItemClick(View view, WishList item, int position) {
    if (R.id.imageViewRemove == view.getId()) {
      DialogHelper.showConfirmDialog(getContext(), null, getString(R.string.confirm_deletion_dialog_text), R.string.remove,
      (dialog1, which1) -> removeWishList(position, item, dialog1, which1));
    } else if (item.WishesCount > 0) {
      getParentCallback().showFragment(WishListFragment.newInstance(item, true, wishListAdapter.getWishLists()), true);
    } else {
      ((MainActivity) getActivity()).showAddWishDialogFor(item);
    }
  }

  private void removeWishList(int position, WishList item, DialogInterface dialog, int which) {
    hideKeyboard();
    // The position is kept for the DeleteWishListResponse handler, which removes that row only
    // after the server reports success.
    pendingRemovePosition = position;
    AdminApi.getInstance().deleteWishList(item.WishListId);
  }

  @Override
  public void onSortChanged(EntitySortModel sortModel) {

    // Queued before the check, so a change that arrives while the who-am-i request is in flight is
    // still sent when it returns.
    pendingDeletes.add(sortModel);

    // Sort changes need an auth token and user id; fetch them once before sending
    if (!TextUtils.isEmpty(SessionManager.getInstance().getAuthToken()) && !TextUtils.isEmpty(userId)) {
      processPendingDeletes();
    } else if (!loadRequested) {
      loadRequested = true;
      AdminApi.getInstance().requestWhoAmI(getRequestTag());
    }
  }

  private void processPendingDeletes() {
    // Each entry is removed before its call is queued, so the list ends empty and a later flush
    // sends nothing twice. Every change is its own request, and its response or failure is not
    // acted on.
    for (Iterator<EntitySortModel> iterator = pendingDeletes.iterator();
         iterator.hasNext(); ) {
      EntitySortModel deletedItem = iterator.next();
      iterator.remove();
      ApiClient.getApi().updateSortOrder(userId, deletedItem).enqueue(new ApiCallback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {

        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {

        }
      });
    }
  }

  @Override
  protected ToolbarConfig getToolbarConfig() {
    return new ToolbarConfig(false, getString(R.string.wish_lists));
  }

  @Override
  protected long getPersonId() {
    if (personId == 0) {
      // Expects the arguments set by newInstance.
      personId = getArguments().getLong(PERSON_ID_KEY);
    }
    return personId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here rather than in onViewCreated, so queued sort changes survive the view being
    // recreated.
    pendingDeletes = new ArrayList<>();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_wishlists, menu);
  }

  @Override
  public void onDestroyView() {
    // Teardown mirrors onViewCreated: the drag manager is released, then the grid's animator and
    // adapter are detached, then the wrapper adapter is released. The next onViewCreated therefore
    // rebuilds all of them, including a fresh WishListAdapter.
    if (selectionController != null) {
      selectionController.release();
      selectionController = null;
    }

    if (mWishListsGrid != null) {
      mWishListsGrid.setItemAnimator(null);
      mWishListsGrid.setAdapter(null);
      mWishListsGrid = null;
    }
    if (animatedAdapter != null) {
      wrapper.AdapterWrappers.releaseAll(animatedAdapter);
      animatedAdapter = null;
    }
    wishListAdapter = null;
    layoutManager = null;
    super.onDestroyView();
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(WishListsResponse result) {
    // Failures and results requested under another tag are dropped; the viewSwitcher check drops
    // results that arrive after the binding has cleared the views.
    if (result.Succeeded == false || !getRequestTag().equals(result.requester)) {
      return;
    }
    if (viewSwitcher == null) {
      return;
    }
    // The edit menu appears only for the signed-in user's own lists when there are at least two to
    // reorder. For example, two lists of their own show it, while one list or another person's
    // lists hide it.
    if (result.WishLists.size() > 1 && getPersonId() == SessionManager.getInstance().getUserId()) {
      setHasOptionsMenu(true);
    } else {
      setHasOptionsMenu(false);
    }
    // Another person's empty lists are removed from the response list itself before the adapter
    // gets it.
    if (getPersonId() != SessionManager.getInstance().getUserId()) {
      Iterator<WishList> iterator = result.WishLists.iterator();
      while (iterator.hasNext()) {
        WishList wishList = iterator.next();
        if (wishList.WishesCount <= 0) {
          iterator.remove();
        }
      }
    }
    wishListAdapter.setItems(result.WishLists);
    // Index 1 of the switcher shows the loaded content; the lists-changed handler switches back to
    // index 0 while it reloads.
    ViewUtils.setDisplayedChild(viewSwitcher, 1);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_edit:
        // From the initial long-press state, editing is false, so long-press drag turns off, touch
        // drag turns on and the adapter enters edit mode; a second press restores the initial
        // state.
        boolean editing = !selectionController.isDragOnLongPress();
        selectionController.setDragOnLongPress(editing);
        selectionController.setDragOnTouch(!editing);
        wishListAdapter.setEditMode(!editing);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    selectionController.cancelDrag();
    super.onPause();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    final int size = menu.size();
    for (int i = 0; i < size; i++) {
      final MenuItem item = menu.getItem(i);

      // Only the edit item stays visible. Its title reads Edit while long-press drag is on and
      // Done while the adapter is in edit mode.
      if (R.id.action_edit != item.getItemId()) {
        item.setVisible(false);
      } else {
        item.setTitle(selectionController.isDragOnLongPress() ? "Edit" : "Done");
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The adapter is reused if it still exists; otherwise it is built with this fragment as its
    // click and sort listener. onDestroyView nulls it, so normally a new one is made for each
    // view.
    if (wishListAdapter == null) {
      wishListAdapter = new WishListAdapter();
      wishListAdapter.setOnItemClickListener(this);
      wishListAdapter.setOnSortChangedListener(this);
    }

    layoutManager = new GridLayoutManager(getContext(), 2);

    selectionController = new DragDropManager();
    selectionController.setDragOnLongPress(true);
    selectionController.setDragOnTouch(false);
    selectionController.setLongPressTimeout(500);
    selectionController.setDragStartAnimationDuration(250);
    selectionController.setDraggingItemAlpha(0.8f);
    selectionController.setDraggingItemScale(1.1f);

    // The drag manager wraps the list adapter, and the grid gets that wrapper rather than
    // wishListAdapter itself; the manager is attached after the layout manager, adapter and
    // animator are set.
    animatedAdapter = selectionController.wrapAdapter(wishListAdapter);

    mWishListsGrid.setLayoutManager(layoutManager);
    mWishListsGrid.setAdapter(animatedAdapter);
    mWishListsGrid.setItemAnimator(new animators.DragItemAnimator());

    selectionController.attachRecyclerView(mWishListsGrid);

    // The result arrives in onEvent(WishListsResponse), matched by this request tag.
    AdminApi.getInstance().loadWishLists(getRequestTag(), getPersonId(), false);

    loadPerson();
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ExchangeEvents.WishListsChangedEvent events) {
    // Any change to the wish lists shows switcher index 0 and reloads; the response handler then
    // switches back to index 1.
    ViewUtils.setDisplayedChild(viewSwitcher, 0);

    AdminApi.getInstance().loadWishLists(getRequestTag(), getPersonId(), false);
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(WhoAmIResponse response) {
    if (!getRequestTag().equals(response.requester)) {
      return;
    }
    String authToken = response.authToken;
    // The token is stored in the session so later sort changes skip the who-am-i round trip. The
    // user id is the token's JWT subject claim, and everything queued is then flushed.
    SessionManager.getInstance().setAuthToken(authToken);
    com.auth0.android.jwt.JWT jwt = new com.auth0.android.jwt.JWT(authToken);
    userId = jwt.getSubject();
    processPendingDeletes();
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DeleteWishListResponse result) {
    hideKeyboard();
    // Does nothing on failure or when no position is pending. The position is reset after a
    // removal, so a repeated response cannot remove another row.
    if (result.Succeeded == false || pendingRemovePosition < 0) {
      return;
    }
    wishListAdapter.removeItem(pendingRemovePosition);
    pendingRemovePosition = -1;
    // At most one list is left, for example after deleting one of two. With nothing to reorder,
    // drag returns to long press, edit mode ends and the menu is hidden, matching the
    // more-than-one rule in the load handler.
    if (wishListAdapter.getItemCount() <= 1) {
      selectionController.setDragOnLongPress(true);
      selectionController.setDragOnTouch(false);
      wishListAdapter.setEditMode(false);
      setHasOptionsMenu(false);
    }
  }
}
