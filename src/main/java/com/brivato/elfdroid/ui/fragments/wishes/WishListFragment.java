/*
 * Shows one wish list in a paged, pull-to-refresh RecyclerView, with drag reordering for the
 * owner, search filtering, bulk selection and deletion, and sharing. newInstance packs the list
 * and flags into arguments, and onCreate reads them back. onViewCreated builds the adapter once,
 * wraps it in a DragDropManager and starts onRefresh, which calls loadWishes(null); scrolling near
 * the end then calls loadWishes with the current count as offset. isLoading and allWishesLoaded
 * gate that paging. Deletion collects wishes in selectedWishes, asks for confirmation, sends one
 * delete request per wish and joins the results in onWishesDeleted.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.content.DialogInterface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.WishListItemsAdapter;
import com.brivato.elfdroid.feature.addwish.AddLinkOrTextWishDetailsFragment;
import com.brivato.elfdroid.feature.wishlists.AboutThisWishListFragment;
import com.brivato.elfdroid.feature.wishlistsettings.WishListSettingsActivity;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishSortModel;
import com.brivato.elfdroid.models.http.v1.paging.LimitCountTotalPaging;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader;
import com.brivato.elfdroid.ui.views.SearchView;

import core.ExchangeEvents;
import e1.SessionManager;

import decoration.ShadowItemDecoration;

import dragdrop.DragDropManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import util.DebugLog;
import androidx.recyclerview.widget.DividerItemDecoration;
import i6.KeyboardUtils;
import utils.JsonHelper;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

import wrapper.AdapterWrappers;

/**
 * Base wish list fragment
 */
public class WishListFragment extends FragmentWithPersonHeader implements SwipeRefreshLayout.OnRefreshListener, WishListItemsAdapter.OnWishActionListener, WishListItemsAdapter.OnWishSortListener {

	/**
	 * True from the moment a full or page load starts until its response or failure arrives; the
	 * scroll listener starts no further page while it is set.
	 */
	protected boolean isLoading;
	/**
	 * Set from the paging header when the last page held fewer wishes than the limit; it stops the
	 * scroll listener from asking for more.
	 */
	protected boolean allWishesLoaded;
	protected WishList wishList;
	/**
	 * Created once in onViewCreated and not cleared in onDestroyView, so a recreated view reuses
	 * the wishes already loaded.
	 */
	protected WishListItemsAdapter wishListAdapter;

	@BindView(R.id.wishlist_items_recycler)
	RecyclerView recycler;

	@BindView(R.id.wishlist_items_refresh)
	SwipeRefreshLayout refresh;

	@BindView(R.id.viewSwitcher)
	ViewSwitcher viewSwitcher;

	@BindView(R.id.textViewWishListNote)
	TextView textViewWishListNote;

    /**
     * Taken from the paging header's total and handed to WishDetailsFragment so it knows the
     * list's full size, not just the loaded part.
     */
    protected int totalWishCount;
	@BindView(R.id.search_view)
	SearchView mSearchView;

    @BindView(R.id.buttonAddToWishList)
	View buttonAddToWishList;

	@BindView(R.id.progressBar)
	ProgressBar progressBar;

    @BindView(R.id.constraintLayoutButtons)
	protected ConstraintLayout constraintLayoutButtons;

    /**
     * Wishes waiting for delete confirmation; onRemove fills it with one wish, onRemoveMarkedClick
     * with the adapter's selection, and onWishesDeleted removes the ones that were deleted.
     */
    private List<WishModel> selectedWishes;

	private RecyclerView.LayoutManager layoutManager;

	/**
	 * Drag-and-drop manager, created in onViewCreated and released and nulled in onDestroyView.
	 */
	private DragDropManager remoteUpdater;
	/**
	 * The adapter the recycler actually displays, produced by the drag manager around
	 * wishListAdapter.
	 */
	private RecyclerView.Adapter wrappedAdapter;

	/**
	 * Stays null unless onCreateOptionsMenu ran, which only happens for an own list, so
	 * updateRemoveItemVisibility accepts a null menu.
	 */
	protected Menu optionsMenu;
    private ArrayList<WishList> wishLists;

	/**
	 * Cached after the first successful lookup in onClickShare, so later shares send no request.
	 */
	private String shareCode;

	/** A wish change arrived while the view was gone; the list reloads when it is back. */
	private boolean pendingRefresh;
    /**
     * Kept in a field so expandNoteIfEllipsized can remove it after the first layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener noteLayoutListener;

	@BindView(android.R.id.empty)
	View empty;

	@BindView(R.id.linearLayoutContent)
	LinearLayout linearLayoutContent;

    @BindView(R.id.tv_mark_all)
    protected TextView mMarkAllButton;

    @BindView(R.id.rl_bulk_edit_bar)
    protected View mBulkEditBar;

    /**
     * The tag records which action the button offers: "unmark" means everything is selected, so
     * the label switches to Unmark All; any other tag shows Mark All.
     */
    private void updateMarkAllLabel(TextView textView) {
        String text;
        if(textView.getTag() == "unmark") {
            text ="Unmark All";
        } else {
            text = "Mark All";
        }
        textView.setText(text);
    }

    private void confirmDeleteSelected() {
        // Does nothing on a null or empty selection; with more than one wish the plural dialog
        // text is chosen, e.g. 3 selected wishes give the "delete wishes" text.
        if(selectedWishes == null || selectedWishes.size() == 0) return;
        showConfirmDialog(R.string.confirm_deletion_dialog_title, selectedWishes.size() > 1 ? R.string.confirm_dialog_text_delete_wishes : R.string.confirm_dialog_text_delete_wish, deleteConfirmListener);
    }

    /**
     * Sends every delete request at once; the counter and removed list are shared by all
     * callbacks. Each callback reports to onWishesDeleted, which acts only on the last one.
     * Example: 3 wishes, 2 succeed and 1 fails, so the third callback sees completed 3, total 3
     * and 2 removed.
     */
    private DialogInterface.OnClickListener deleteConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
			DialogHelper.showProgress(getContext());
            final int total = selectedWishes.size();
            final AtomicInteger completed = new AtomicInteger();
            final List<WishModel> removed = new ArrayList<>();
            for (final WishModel wish: selectedWishes) {
                ApiClient.getApi().deleteWish(wishList.objectGuid, wish.wishId).enqueue(new ApiCallback<Void>(WishListFragment.this.getContext()) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Both the success and failure paths count a finished request, so a failed
                        // call still lets completed reach total.
                        completed.incrementAndGet();
                        if (response.isSuccessful()) {
                            removed.add(wish);
                        }
                        onWishesDeleted(completed.get(), total, removed);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        completed.incrementAndGet();
                        onWishesDeleted(completed.get(), total, removed);
                    }
                });
            }
        }
    };

	/**
	 * The argument keys must match those read in onCreate, onCreateContextMenu and onViewCreated;
	 * "pid" carries the own-list flag. wishLists may be null, in which case the log prints "zero".
	 */
	public static WishListFragment newInstance(WishList wishList, boolean ownList, ArrayList<WishList> wishLists) {
		Bundle args = new Bundle();
		args.putParcelable("ARG_WISH_LIST", wishList);
        args.putBoolean("pid", ownList);
        DebugLog.log("Trying to parcel PARCELABLE_ARRAY_WISH_LISTS with " + (wishLists == null ? "zero" : wishLists.size()) + " size!");
		args.putParcelableArrayList("PARCELABLE_ARRAY_WISH_LISTS", wishLists);

		WishListFragment instance = new WishListFragment();
		instance.setArguments(args);
		return instance;
	}

	private void showBulkEditBar() {
        ViewUtils.showAnimated(mBulkEditBar);
    }

    private void showButtonBar() {
        ViewUtils.showAnimated(constraintLayoutButtons);
    }

    @Override
	protected long getPersonId() {
		return SessionManager.getInstance().getUserId();
	}

    /**
     * Creates regular items adapter
     */
    protected WishListItemsAdapter createAdapter(boolean ownList) {
        // Subclasses can override this to supply another adapter; edit rights come from the wish
        // list, and the fourth argument is the inverse of ownList.
        return new WishListItemsAdapter(getActivity(), getChildFragmentManager(), wishList.canCurrentUserEdit, !ownList, this);
    }

    /**
     * Loads wishes from specified offset
     */
    protected void loadWishes(final Integer offset) {
        // A null offset means a full reload, so the adapter is cleared before the page is applied;
        // a number appends a page that starts at that index. A null viewSwitcher is taken as the
        // view being gone, and the callback then only clears isLoading.
        ApiClient.getApi().getWishes(wishList.objectGuid, null, offset, null).enqueue(new ApiCallback<List<WishModel>>(WishListFragment.this.getContext()) {
            @Override
            public void onResponse(Call<List<WishModel>> call, Response<List<WishModel>> response) {
                isLoading = false;
                if (viewSwitcher == null) return;
				refresh.setRefreshing(false);
                wishListAdapter.removeFooter();
                if (!response.isSuccessful()) {
					progressBar.setVisibility(View.GONE);
                    Toast.makeText(WishListFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<WishModel> loadedWishes = response.body();
                if (offset == null) {
                    wishListAdapter.clearWishes();
                }
				// On a full reload the adapter was just cleared, so an empty page shows the empty
				// view; an empty later page leaves earlier wishes visible.
				if (loadedWishes.isEmpty() && wishListAdapter.getWishes().isEmpty()) {
					empty.setVisibility(View.VISIBLE);
				} else {
					empty.setVisibility(View.GONE);
				}
                String header = response.headers().get("x-brivato-paging");
                // The header holds JSON paging data. Example: limit 20 and count 7 means the last
                // page was reached. A count of 20 leaves another request open, even when the total
                // is exactly 20; that request then returns nothing.
                LimitCountTotalPaging paging = JsonHelper.converter.fromJson(header, LimitCountTotalPaging.class);
                allWishesLoaded = paging.count < paging.limit;
                totalWishCount = paging.total;
                // A page is applied only if its first wish belongs to this list (GUIDs compared
                // ignoring case). An empty adapter takes the page with setWishes, otherwise it is
                // appended.
                if (loadedWishes.size() > 0 && loadedWishes.get(0).wishlistId.equalsIgnoreCase(wishList.objectGuid)) {
                    if (wishListAdapter.getWishes().isEmpty()) {
                        wishListAdapter.setWishes(loadedWishes);
                    } else {
                        wishListAdapter.addWishes(loadedWishes);
                    }
                    updateRemoveItemVisibility(optionsMenu);
                }
				// Child 1 holds the list content and replaces the initial child after any
				// successful response.
				ViewUtils.setDisplayedChild(viewSwitcher, 1);
            }

            @Override
            public void onFailure(Call<List<WishModel>> call, Throwable t) {
                super.onFailure(call, t);
                isLoading = false;
                if (viewSwitcher == null) return;
                refresh.setRefreshing(false);
                wishListAdapter.removeFooter();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

	@Override
	public void onEdit(WishModel item) {
        ((BaseActivity)requireActivity()).hideToolbar();
		AddLinkOrTextWishDetailsFragment fragment = AddLinkOrTextWishDetailsFragment.newInstance(null, null, item.wishlistId, item.wishId, null, null, null, null, null, null);
		getCallbackAncestor().showFragment(fragment, true);
	}

	@Override
	public void onItemClick(WishModel item, int position) {
        // Selection mode is turned off, and the whole loaded list plus the total count go to the
        // details screen along with the tapped position.
        List<WishModel> wishes = wishListAdapter.getWishes();
        wishListAdapter.setSelectionMode(false);
		getParentCallback().showFragment(WishDetailsFragment.newInstance(wishes, totalWishCount, position), true);
	}

	@Override
	public void onRemove(WishModel item, int position) {
        // A single removal replaces any earlier selection, so only this wish is deleted.
        selectedWishes = new ArrayList<>();
        selectedWishes.add(item);
        confirmDeleteSelected();
	}

    public void filterWishes(String query) {
        wishListAdapter.filterWishes(query);
    }

    @Override
	public void onSortChanged(WishSortModel wishesOrder) {
        // Sends the new order for the whole list; a progress dialog covers the request, and a
        // failed response is shown as a toast.
        DialogHelper.showProgress(getContext());
        ApiClient.getApi().updateWishOrder(wishList.getValue(), wishesOrder).enqueue(new ApiCallback<Void>(WishListFragment.this.getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
				DialogHelper.hideProgress();
                if (!response.isSuccessful()) {
					Toast.makeText(WishListFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
				}
            }
        });
	}

	/**
	 * The remove item is shown only when the adapter holds at least one wish; loads and deletions
	 * call this to keep it in step.
	 */
	protected void updateRemoveItemVisibility(Menu menu) {
		if (menu != null && menu.findItem(R.id.menu_wish_list_remove_items) != null) {
			MenuItem item = menu.findItem(R.id.menu_wish_list_remove_items);
			item.setVisible(wishListAdapter != null && wishListAdapter.getWishes().size() > 0);
		}
	}

    @Override
	protected ToolbarConfig getToolbarConfig() {
		return new ToolbarConfig(false, wishList.Name);
	}

	@OnClick(R.id.buttonAddToWishList)
	public void onClickFab() {
		((MainActivity)getActivity()).showAddWishDialogFor(wishList);
	}

    @OnClick(R.id.buttonShare)
    void onClickShare() {
    	// The first share translates the user id into a share code; the result map is keyed by the
    	// id's decimal string. After a failed response shareCode stays null, so the next tap asks
    	// again.
    	if (shareCode == null) {
			showLoadingIndicator();
            ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(getPersonId())).enqueue(new ApiCallback<Map<String, String>>(WishListFragment.this.getContext()) {
                @Override
                public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                    hideKeyboard();
                    if (!response.isSuccessful()) {
                        Toast.makeText(WishListFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    shareCode = response.body().get(String.valueOf(getPersonId()));
                    shareWishList();
                }
            });
		} else {
			shareWishList();
		}
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments are read before super.onCreate, so wishList and wishLists are already set
		// while the base class initialises.
		wishList = getArguments().getParcelable("ARG_WISH_LIST");
        wishLists = getArguments().getParcelableArrayList("PARCELABLE_ARRAY_WISH_LISTS");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Long-pressing in the recycler shows the full item menu for an own list and the friend
        // menu otherwise; other views fall back to the base menu.
        if (v.getId() == R.id.wishlist_items_recycler) {
            if (getArguments().getBoolean("pid")) {
                new MenuInflater(getActivity()).inflate(R.menu.menu_wishlist_item, menu);
            } else {
                new MenuInflater(getActivity()).inflate(R.menu.menu_wishlist_friend_item, menu);
            }
            menu.setHeaderTitle(R.string.wish_list_item_menu);
        } else {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_wish_list, menu);
		optionsMenu = menu;
		updateRemoveItemVisibility(menu);
	}

	@Override
	public void onDestroyView() {
		// The drag manager is released first, then the recycler drops its adapter and animator,
		// and then the wrapper chain is released. wishListAdapter itself is kept for the next
		// view.
		if (remoteUpdater != null) {
            remoteUpdater.release();
            remoteUpdater = null;
        }
		if (recycler != null) {
            recycler.setItemAnimator(null);
            recycler.setAdapter(null);
            recycler = null;
        }
		if (wrappedAdapter != null) {
            AdapterWrappers.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        layoutManager = null;
		super.onDestroyView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.WishesChangedEvent event) {
		// If the view is gone, the refresh is deferred through pendingRefresh, and onViewCreated
		// carries it out when the view returns.
		if (viewSwitcher == null) {
			pendingRefresh = true;
		} else {
			onRefresh();
		}
	}

    @OnClick(R.id.tv_mark_all)
    public void onMarkAllItems(View v) {
        if(mMarkAllButton.getTag() == "unmark") {
            wishListAdapter.deselectAll();
            mMarkAllButton.setTag("mark");
        } else {
            wishListAdapter.selectAll();
            mMarkAllButton.setTag("unmark");
        }
        updateMarkAllLabel(mMarkAllButton);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Editing passes whether the user has more than one list. Remove items enters selection
        // mode, swaps the menu items, anchors the list above the bulk bar and swaps the button bar
        // for the bulk bar after the hide animation. Every other item, including cancel, reverses
        // all of this and clears the selection.
        switch (menuItem.getItemId()) {
            case R.id.menu_wish_list_edit_list:
                WishListSettingsActivity.start(getActivity(), wishLists.size() > 1, wishList);
                break;
            case R.id.menu_wish_list_remove_items:
                optionsMenu.findItem(R.id.menu_wish_list_remove_items).setVisible(false);
                optionsMenu.findItem(R.id.menu_wish_list_cancel).setVisible(true);
                optionsMenu.findItem(R.id.menu_wish_list_edit_list).setEnabled(false);
                wishListAdapter.setSelectionMode(true);
                RelativeLayout.LayoutParams markRemoveBtnsParams = (RelativeLayout.LayoutParams) viewSwitcher.getLayoutParams();
                markRemoveBtnsParams.addRule(RelativeLayout.ABOVE, R.id.rl_bulk_edit_bar);
                ViewUtils.hideAnimated(constraintLayoutButtons, this::showBulkEditBar);
                break;
            default:
                optionsMenu.findItem(R.id.menu_wish_list_remove_items).setVisible(true);
                optionsMenu.findItem(R.id.menu_wish_list_cancel).setVisible(false);
                optionsMenu.findItem(R.id.menu_wish_list_edit_list).setEnabled(true);
                wishListAdapter.setSelectionMode(false);
                wishListAdapter.deselectAll();
                RelativeLayout.LayoutParams removeBtnParams = (RelativeLayout.LayoutParams) viewSwitcher.getLayoutParams();
                removeBtnParams.addRule(RelativeLayout.ABOVE, R.id.constraintLayoutButtons);
                ViewUtils.hideAnimated(mBulkEditBar, this::showButtonBar);
                break;
		}
		return true;
	}

	@Override
	public void onPause() {
        // Cancels any drag in progress so a drag never outlives the visible screen.
        remoteUpdater.cancelDrag();
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// isLoading is set before the reload so scrolling cannot start a page load that would mix
		// with the fresh first page.
		isLoading = true;
		loadWishes(null);
	}

    @OnClick(R.id.tv_remove_marked)
    public void onRemoveMarkedClick() {
        // Takes the adapter's current selection; nothing happens when no wish is marked.
        selectedWishes = wishListAdapter.getSelectedWishes();
        if(selectedWishes.size() > 0)
            confirmDeleteSelected();
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		boolean ownList = getArguments().getBoolean("pid");
		loadPerson();
        showNote();
        refresh.setOnRefreshListener(this);
		if (wishListAdapter == null) {
			wishListAdapter = createAdapter(ownList);
            wishListAdapter.setSelectionListener(new WishListItemsAdapter.OnSelectionChangeListener() {
                @Override
                public void onAllSelected() {
                    mMarkAllButton.setTag("unmark");
                    updateMarkAllLabel(mMarkAllButton);
                }

                @Override
                public void onNoneSelected() {
                    mMarkAllButton.setTag("mark");
                    updateMarkAllLabel(mMarkAllButton);
                }
            });
			wishListAdapter.setSortListener(this);
			onRefresh();
		} else if (pendingRefresh) {
			pendingRefresh = false;
			onRefresh();
		} else {
			ViewUtils.setDisplayedChild(viewSwitcher, 1);
		}
        // Only the owner gets the add button, and only the owner can drag to reorder.
        buttonAddToWishList.setVisibility(ownList ? View.VISIBLE : View.GONE);
        layoutManager = new LinearLayoutManager(getActivity());

        // Dragging starts on a 500 ms long press, never on touch; the dragged item is drawn at 80%
        // opacity and 110% scale.
        remoteUpdater = new DragDropManager();
        remoteUpdater.setShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(requireContext(), R.drawable.material_shadow_z3));
        remoteUpdater.setDragOnLongPress(ownList);
        remoteUpdater.setDragOnTouch(false);
        remoteUpdater.setLongPressTimeout(500);
        remoteUpdater.setDragStartAnimationDuration(250);
        remoteUpdater.setDraggingItemAlpha(0.8f);
        remoteUpdater.setDraggingItemScale(1.1f);

        // The recycler displays the wrapped adapter so the drag manager can intercept item moves.
        wrappedAdapter = remoteUpdater.wrapAdapter(wishListAdapter);

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(wrappedAdapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A page load starts only on a downward scroll, with no load running and more
                // pages left, once the last fully visible item is within two of the end. Example:
                // 20 wishes with item 18 fully visible gives 20 <= 20, so the wishes from offset
                // 20 are requested.
                if (!isLoading && !allWishesLoaded && dy > 0) {
                    int lastVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    if (wishListAdapter.getWishes().size() <= (lastVisibleItem + 2)) {
                        // show footer
                        recycler.post(() -> wishListAdapter.showFooter());
                        isLoading = true;
                        // proceed to load
                        loadWishes(wishListAdapter.getWishes().size());
                    }
                }
            }
        });
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // Devices older than Lollipop get a drawable shadow decoration in place of native
        // elevation.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            recycler.addItemDecoration(new ShadowItemDecoration((NinePatchDrawable) ContextCompat.getDrawable(requireContext(), R.drawable.material_shadow_z1)));
        }
        // The drag manager is attached after the adapter, layout manager and decorations are in
        // place.
        remoteUpdater.attachRecyclerView(recycler);

		// Only the owner's list contributes the options menu, so optionsMenu stays null for other
		// lists.
		setHasOptionsMenu(ownList);
		// initialize search
        mSearchView.setOnSearchEventListener(new SearchView.OnSearchEventListener() {
            @Override
            public void onSearchCancelled() {
                WishListFragment.this.onSearchStarted();
            }

            @Override
            public void onSearchStarted() {
                WishListFragment.this.onSearchEnded();
            }

            @Override
            public void onQueryChanged(String query) {
                filterWishes(query);
            }

            @Override
            public void onQuerySubmitted(String query) {

            }
        });
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wishlist;
	}

	@Override
	protected String getRequestTag() {
		// The list type id, as a string, tags the LoadingStateEvents this fragment posts.
		return String.valueOf(wishList.WishListTypeId);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.WishPurchaseEvent event) {
        List<WishModel> wishes = wishListAdapter.getWishes();
        if (wishes != null) {
            for (WishModel wishModel : wishes) {
                if (wishModel.wishId.equals(event.wish.wishId)) {
                    wishModel.title = event.wish.title;
                    wishModel.description = event.wish.description;
                    wishModel.sourceUrl = event.wish.sourceUrl;
                    wishModel.imageUrl = event.wish.imageUrl;
                    wishModel.quantity = event.wish.quantity;
                    break;
                }
            }
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.WishListUpdatedEvent event) {
		wishList.Name = event.name;
		wishList.Notes = event.notes;
		((BaseActivity)requireActivity()).setToolbarTitle(getToolbarConfig());
		showNote();
	}

    private void showAboutNote(View v) {
        AboutThisWishListFragment dialog = AboutThisWishListFragment.newInstance(wishList.Notes);
        dialog.show(getChildFragmentManager(), "AboutThisWishListFragment");
    }

    /**
     * The listener removes itself first, so the check runs once per showNote. If the second line
     * of the note is ellipsized, tapping the note opens the full text in a dialog.
     */
    private void expandNoteIfEllipsized() {
        if (textViewWishListNote == null) return;
        textViewWishListNote.getViewTreeObserver().removeOnGlobalLayoutListener(noteLayoutListener);
        if (textViewWishListNote.getLayout().getEllipsisCount(1) != 0) {
            textViewWishListNote.setOnClickListener(view -> showAboutNote(view));
        }
    }

    /**
     * Returns until the last request has reported. Successful deletions leave selectedWishes, so
     * only the failed ones stay there. Example: total 3 with 2 removed removes 2 rows and shows a
     * warning toast.
     */
    private void onWishesDeleted(int completed, int total, List<WishModel> removed) {
        if (completed < total) return;
		hideKeyboard();
        if (!CollectionUtils.isEmpty(removed)) {
            selectedWishes.removeAll(removed);
        }
        if (removed.size() < total) {
			Toast.makeText(getContext(), "Some of wishes were not removed!", Toast.LENGTH_SHORT).show();
		}
        wishListAdapter.removeWishes(removed);
        updateRemoveItemVisibility(optionsMenu);
    }

    private void shareWishList() {
        final String message = "Check out my Giftbox Wish List! " +
                "I can add a wish from any website. " +
                "You can create one too so I know what you want! " +
                "https://www.giftbox.example/profile/" + shareCode + "/wish-lists/" + wishList.getValue() + "/";
        ViewUtils.share(requireContext(), null, message);
    }

    /**
     * The layout listener is registered before the text is set, so the ellipsis check sees the
     * layout of the new text; empty notes hide the view.
     */
    private void showNote() {
        if (!TextUtils.isEmpty(wishList.Notes)) {
            noteLayoutListener = () -> expandNoteIfEllipsized();
            textViewWishListNote.getViewTreeObserver().addOnGlobalLayoutListener(noteLayoutListener);
            textViewWishListNote.setText(wishList.Notes);
            textViewWishListNote.setVisibility(View.VISIBLE);
            textViewWishListNote.animate().alpha(1f);
        } else {
            textViewWishListNote.setText(null);
            textViewWishListNote.setVisibility(View.GONE);
        }
    }

    private void onSearchStarted() {
		// Posts a loading-state event tagged with getRequestTag, then hides the keyboard and
		// restores the full list.
		EventBus.getDefault().post(new ExchangeEvents.LoadingStateEvent(true, true, getRequestTag()));
		KeyboardUtils.hideKeyboard(getActivity());
        wishListAdapter.restoreFilter();
    }

    private void onSearchEnded() {
		EventBus.getDefault().post(new ExchangeEvents.LoadingStateEvent(true, false, getRequestTag()));
    }
}
