/*
 * Loads and shows a paged feed of events in a list, with pull-to-refresh, loading the next page
 * while scrolling, and deletion of events and comments. On creation it runs a chain of calls:
 * fetchCurrentUserId maps the session id to a user id, loadUser stores the user, and loadFeed
 * fetches the first page. If the page has wishes owned by other users, loadWishPurchases runs
 * before showFeed. The flags isLoading, reachedEnd and dataLoaded, the paging token, and the event
 * and purchase collections are shared by these callbacks, the scroll listener and the adapter. Bus
 * events scroll the list to the top or update a wish's purchase count.
 */
package com.brivato.elfdroid.feature.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.EventCommentModel;
import com.brivato.elfdroid.models.http.v1.EventModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel;
import com.brivato.elfdroid.models.http.v1.paging.FeedBrivatoPaging;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import api.ApiClient;
import core.ExchangeEvents;
import e1.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class ActivityLandingFragment extends BaseFragment
{
	/**
	 * These four views are set by the view binding and set to null on unbind, so each API callback
	 * first checks progressBar for null and ignores the response once the view is gone.
	 */
	@BindView(R.id.viewSwitcher)
	ViewSwitcher viewSwitcher;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.swipeRefreshLayoutFeedEvents)
	SwipeRefreshLayout swipeRefreshLayoutFeedEvents;
	@BindView(R.id.recyclerViewFeedEvents)
	RecyclerView recyclerViewFeedEvents;

	/**
	 * isLoading is true from the start of loadFeed until the page, and any purchase lookup, has
	 * been handled or the feed call has failed; while true, the scroll listener starts no further
	 * load.
	 */
	private boolean isLoading;
	/**
	 * Set once the server returns a null paging token, which stops the scroll listener from asking
	 * for more pages.
	 */
	private boolean reachedEnd;
	/**
	 * showFeed does nothing until a first page has been fully processed.
	 */
	private boolean dataLoaded;
	private String pagingToken;

	private UserModel currentUser;
	/**
	 * The adapter holds these same list and map instances, so they are changed in place and
	 * followed by notify calls rather than replaced.
	 */
	private List<EventModel> feedEvents;
	private Map<String, WishPurchaseModel> wishPurchases;

	/**
	 * With refresh true, no paging token is sent, so the first page comes back, and the list is
	 * cleared before the new events are added; otherwise the stored token requests the page after
	 * the last one.
	 */
	private void loadFeed(final boolean refresh)
	{
		this.isLoading = true;
		ApiClient.getApi().getFeed("home", null, null, refresh ? null : this.pagingToken).enqueue(new ApiCallback<List<EventModel>>(getContext())
		{
			@Override
			public void onResponse(Call<List<EventModel>> call, Response<List<EventModel>> response)
			{
				if(ActivityLandingFragment.this.progressBar == null) return;

				if(!response.isSuccessful())
				{
					ActivityLandingFragment.this.progressBar.setVisibility(View.GONE);
					ActivityLandingFragment.this.finishRefresh();
					Toast.makeText(ActivityLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
					ActivityLandingFragment.this.isLoading = false;
					return;
				}

				// The paging state comes as JSON in a response header; its token is the cursor for
				// the next request.
				String paging = response.headers().get("x-brivato-paging");
				FeedBrivatoPaging pagingModel = JsonHelper.converter.fromJson(paging, FeedBrivatoPaging.class);
				ActivityLandingFragment.this.pagingToken = pagingModel.token;
				ActivityLandingFragment.this.reachedEnd = pagingModel.token == null;

				// Wishes owned by other users need their purchase state fetched
				Set<String> wishIds = new HashSet<>();
				// The owner check reads currentUser, which the startup chain sets in loadUser
				// before loadFeed is first called.
				List<EventModel> events = response.body();
				for(EventModel event : events)
				{
					if(event.eventObjects.wish != null && !event.eventObjects.wish.owner.equals(ActivityLandingFragment.this.currentUser.userId))
					{
						wishIds.add(event.eventObjects.wish.wishId);
					}
				}

				// The list is cleared only after a successful response, so a failed refresh leaves
				// the old events on screen.
				if(refresh) ActivityLandingFragment.this.feedEvents.clear();

				ActivityLandingFragment.this.feedEvents.addAll(events);

				// With no foreign wishes the load ends here; otherwise loadWishPurchases clears
				// isLoading and shows the feed when its own response arrives.
				if(wishIds.isEmpty())
				{
					ActivityLandingFragment.this.progressBar.setVisibility(View.GONE);
					ActivityLandingFragment.this.finishRefresh();
					ActivityLandingFragment.this.isLoading = false;
					ActivityLandingFragment.this.dataLoaded = true;

					ActivityLandingFragment.this.showFeed();
				}
				else
				{
					ActivityLandingFragment.this.loadWishPurchases(wishIds);
				}
			}
		});
	}

	/**
	 * Stores the current user and then loads the first feed page; on failure the chain stops, so
	 * no feed request is made.
	 */
	private void loadUser(String currentUserId)
	{
		ApiClient.getApi().getUser(currentUserId).enqueue(new ApiCallback<UserModel>(getContext())
		{
			@Override
			public void onResponse(Call<UserModel> call, Response<UserModel> response)
			{
				if(ActivityLandingFragment.this.progressBar == null) return;

				if(!response.isSuccessful())
				{
					ActivityLandingFragment.this.progressBar.setVisibility(View.GONE);
					Toast.makeText(ActivityLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
					return;
				}

				ActivityLandingFragment.this.currentUser = response.body();

				ActivityLandingFragment.this.loadFeed(false);
			}
		});
	}

	/**
	 * Sends the session's user id to translateObjectIds; the response map is keyed by that id as a
	 * string, and its value is the id passed to loadUser.
	 */
	private void fetchCurrentUserId()
	{
		ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())).enqueue(new ApiCallback<Map<String, String>>(getContext())
		{
			@Override
			public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response)
			{
				if(ActivityLandingFragment.this.progressBar == null) return;

				if(!response.isSuccessful())
				{
					ActivityLandingFragment.this.progressBar.setVisibility(View.GONE);
					Toast.makeText(ActivityLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
					return;
				}

				String userId = response.body().get(String.valueOf(SessionManager.getInstance().getUserId()));
				loadUser(userId);
			}
		});
	}

	/**
	 * Fetches purchase records for the given wish ids and adds them to wishPurchases keyed by
	 * wishId, so a repeated wishId replaces the earlier entry. A failed call is shown as a toast
	 * and recorded in Crashlytics with the status code and URL, and the load still finishes and
	 * shows the feed.
	 */
	private void loadWishPurchases(Set<String> wishIds)
	{
		ApiClient.getApi().getWishPurchases(this.currentUser.userId, wishIds).enqueue(new ApiCallback<List<WishPurchaseModel>>(getContext())
		{
			@Override
			public void onResponse(Call<List<WishPurchaseModel>> call, Response<List<WishPurchaseModel>> response)
			{
				if(ActivityLandingFragment.this.progressBar == null) return;
				ActivityLandingFragment.this.progressBar.setVisibility(View.GONE);
				ActivityLandingFragment.this.finishRefresh();

				if(!response.isSuccessful())
				{
					Toast.makeText(ActivityLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();

					RuntimeException apiCallException = new RuntimeException("Failed to fetch wish purchases!");
					FirebaseCrashlytics.getInstance().setCustomKey("code", response.code());
					FirebaseCrashlytics.getInstance().setCustomKey("url", call.request().url().toString());
					FirebaseCrashlytics.getInstance().recordException(apiCallException);
				}

				final List<WishPurchaseModel> purchases = response.body();
				if(!CollectionUtils.isEmpty(purchases))
				{
					for(WishPurchaseModel purchase : purchases)
					{
						ActivityLandingFragment.this.wishPurchases.put(purchase.wishId, purchase);
					}
				}

				ActivityLandingFragment.this.isLoading = false;
				ActivityLandingFragment.this.dataLoaded = true;

				ActivityLandingFragment.this.showFeed();
			}
		});
	}

	/**
	 * Stops the pull-to-refresh spinner and ends the adapter's refresh state; each view is checked
	 * for null because this can run after the view is unbound.
	 */
	private void finishRefresh()
	{
		if(this.swipeRefreshLayoutFeedEvents != null) this.swipeRefreshLayoutFeedEvents.setRefreshing(false);
		if(this.recyclerViewFeedEvents != null)
		{
			RecyclerView.Adapter adapter = this.recyclerViewFeedEvents.getAdapter();
			if(adapter != null)
			{
				((FeedEventsAdapter) adapter).endRefresh();
			}
		}
	}

	/**
	 * Resets the toolbar title only when the ancestor's child back stack is empty.
	 */
	private void setTabTitle(FragmentManager childFragmentManager)
	{
		if(childFragmentManager.getBackStackEntryCount() <= 0)
		{
			((BaseActivity) requireActivity()).setToolbarTitle(new ToolbarConfig(false, getString(R.string.tab_activity)));
		}
	}

	private void openAddWish(View view)
	{
		((MainActivity) requireActivity()).showAddWishDialog();
	}

	private void scrollToTop()
	{
		this.recyclerViewFeedEvents.smoothScrollToPosition(0);
	}

	private void refreshFeed()
	{
		loadFeed(true);
	}

	/**
	 * Options menu is enabled here so that onCreateOptionsMenu is called for this fragment.
	 */
	public static ActivityLandingFragment newInstance()
	{
		ActivityLandingFragment fragment = new ActivityLandingFragment();
		fragment.setHasOptionsMenu(true);
		return fragment;
	}

	/**
	 * On the first call this builds the layout manager, the adapter over the shared collections
	 * and the paging scroll listener; later calls only redraw the whole list. In both cases the
	 * switcher then shows child 1.
	 */
	private void showFeed()
	{
		if(!this.dataLoaded) return;
		if(this.recyclerViewFeedEvents == null) return;

		if(this.recyclerViewFeedEvents.getAdapter() == null)
		{
			this.recyclerViewFeedEvents.setHasFixedSize(true);
			this.recyclerViewFeedEvents.setLayoutManager(new LinearLayoutManager(getContext()));
			FeedEventsAdapter adapter = new FeedEventsAdapter(this, getFragmentManager(), getChildFragmentManager(), this.currentUser, this.feedEvents, this.wishPurchases);
			adapter.setHasStableIds(true);
			this.recyclerViewFeedEvents.setAdapter(adapter);
			this.recyclerViewFeedEvents.addOnScrollListener(new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
					if(isLoading || reachedEnd) return;

					// Load the next page when scrolling down near the end of the list
					if(dy > 0)
					{
						LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
						int currentPosition = layoutManager.findLastCompletelyVisibleItemPosition();
						// This triggers when the last fully visible item is within two positions
						// of the end: with 10 events, position 8 gives 10 <= 10 and loads, while
						// position 7 gives 10 <= 9 and does not.
						if(ActivityLandingFragment.this.feedEvents.size() <= currentPosition + 2)
						{
							FeedEventsAdapter adapter = (FeedEventsAdapter) recyclerView.getAdapter();
							// The load-more row is shown before the request; finishRefresh ends it
							// when the response arrives.
							adapter.showLoadMore();

							loadFeed(false);
						}
					}
				}
			});
		}
		else
		{
			this.recyclerViewFeedEvents.getAdapter().notifyDataSetChanged();
		}

		ViewUtils.setDisplayedChild(this.viewSwitcher, 1);
	}

	@Override
	protected ToolbarConfig getToolbarConfig()
	{
		return new ToolbarConfig(false, getString(R.string.tab_activity));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 10000 deletes an event, taking the event id and its list position from the
		// "data" bundle of the result.
		if(10000 == requestCode)
		{
			if(Activity.RESULT_OK == resultCode)
			{
				showLoadingIndicator();
				Bundle bundle = data.getBundleExtra("data");
				String eventId = bundle.getString("eventId");
				ApiClient.getApi().deleteEvent("home", eventId).enqueue(new ApiCallback<Void>(getContext())
				{
					@Override
					public void onResponse(Call<Void> call, Response<Void> response)
					{
						ActivityLandingFragment.this.hideKeyboard();
						if(!response.isSuccessful())
						{
							Toast.makeText(ActivityLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
							return;
						}

						// The event is removed locally only after the server confirms, and the
						// stored position must still match its index in feedEvents.
						int itemPosition = bundle.getInt("eventIdPosition", -1);
						feedEvents.remove(itemPosition);
						ActivityLandingFragment.this.recyclerViewFeedEvents.getAdapter().notifyItemRemoved(itemPosition);
					}
				});
			}
		}
		else if(10001 == requestCode)
		{
			if(Activity.RESULT_OK == resultCode)
			{
				showLoadingIndicator();
				Bundle bundle = data.getBundleExtra("data");
				String eventId = bundle.getString("eventId");
				String eventCommentId = bundle.getString("eventCommentId");
				ApiClient.getApi().deleteComment("home", eventId, eventCommentId).enqueue(new ApiCallback<Void>(getContext())
				{
					@Override
					public void onResponse(Call<Void> call, Response<Void> response)
					{
						ActivityLandingFragment.this.hideKeyboard();
						if(!response.isSuccessful())
						{
							Toast.makeText(ActivityLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
							return;
						}

						int itemPosition = bundle.getInt("eventIdPosition", -1);
						// The comment is removed from the event's model and then from the row's
						// comment container, whose child views are tagged with their comment ids;
						// findViewByPosition returns a view only while that row is laid out.
						List<EventCommentModel> comments = feedEvents.get(itemPosition).comments;
						for(EventCommentModel comment : comments)
						{
							if(comment.commentId.equals(eventCommentId))
							{
								comments.remove(comment);
								break;
							}
						}
						LinearLayout linearLayoutCommentsContainer = (LinearLayout) ActivityLandingFragment.this.recyclerViewFeedEvents.getLayoutManager().findViewByPosition(itemPosition).findViewById(R.id.linearLayoutCommentsContainer);
						for(int i = 0; i < linearLayoutCommentsContainer.getChildCount(); i++)
						{
							View child = linearLayoutCommentsContainer.getChildAt(i);
							if(child.getTag().equals(eventCommentId))
							{
								linearLayoutCommentsContainer.removeViewAt(i);
								break;
							}
						}
					}
				});
			}
		}
		else if(10002 == requestCode)
		{
			if(Activity.RESULT_OK == resultCode)
			{
				showLoadingIndicator();
				Bundle bundle = data.getBundleExtra("data");
				String eventId = bundle.getString("eventId");
				String eventCommentId = bundle.getString("eventCommentId");
				// Same steps as the 10001 branch, except that the server call is
				// deleteCommentLike.
				ApiClient.getApi().deleteCommentLike("home", eventId, eventCommentId).enqueue(new ApiCallback<Void>(getContext())
				{
					@Override
					public void onResponse(Call<Void> call, Response<Void> response)
					{
						ActivityLandingFragment.this.hideKeyboard();
						if(!response.isSuccessful())
						{
							Toast.makeText(ActivityLandingFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
							return;
						}

						int itemPosition = bundle.getInt("eventIdPosition", -1);
						List<EventCommentModel> comments = feedEvents.get(itemPosition).comments;
						for(EventCommentModel comment : comments)
						{
							if(comment.commentId.equals(eventCommentId))
							{
								comments.remove(comment);
								break;
							}
						}
						LinearLayout linearLayoutCommentsContainer = (LinearLayout) ActivityLandingFragment.this.recyclerViewFeedEvents.getLayoutManager().findViewByPosition(itemPosition).findViewById(R.id.linearLayoutCommentsContainer);
						for(int i = 0; i < linearLayoutCommentsContainer.getChildCount(); i++)
						{
							View child = linearLayoutCommentsContainer.getChildAt(i);
							if(child.getTag().equals(eventCommentId))
							{
								linearLayoutCommentsContainer.removeViewAt(i);
								break;
							}
						}
					}
				});
			}
		}
		else
		{
			// Any other request code is passed to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both collections are created here, before fetchCurrentUserId starts the request chain
		// whose callbacks fill them.
		this.feedEvents = new ArrayList<>();
		this.wishPurchases = new HashMap<>();

		// The listener is registered on the ancestor's child fragment manager, so the title is
		// restored whenever its back stack changes.
		FragmentManager childFragmentManager = getCallbackAncestor().getChildFragmentManager();
		childFragmentManager.addOnBackStackChangedListener(() ->
		{
			setTabTitle(childFragmentManager);
		});

		fetchCurrentUserId();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_activity_main, menu);
		// The add-wish menu item uses a custom action view, so the click listener goes on that
		// view rather than the menu item.
		menu.findItem(R.id.menu_activity_main_add_wish).getActionView().setOnClickListener(v ->
		{
			openAddWish(v);
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.ScrollEvent event)
	{
		// Only scroll events of type 5 are handled; other types are ignored.
		if(5 == event.type)
		{
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewFeedEvents.getLayoutManager();
			// Example: if the last visible item is at position 150, the list jumps to position 20
			// and smooth-scrolls to 0 100 ms later; at position 15 it smooth-scrolls directly.
			if(layoutManager.findLastVisibleItemPosition() <= 20)
			{
				recyclerViewFeedEvents.smoothScrollToPosition(0);
			}
			else
			{
				// Jump close to the top first so the smooth scroll stays short
				recyclerViewFeedEvents.scrollToPosition(20);
				recyclerViewFeedEvents.postDelayed(this::scrollToTop, 100);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Pull-to-refresh reloads the feed from the first page through loadFeed(true).
		this.swipeRefreshLayoutFeedEvents.setOnRefreshListener(this::refreshFeed);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.WishPurchaseEvent event)
	{
		// update quantity purchased
		WishModel wish = feedEvents.get(event.position).eventObjects.wish;
		WishPurchaseModel purchase = event.purchase;
		// The shown count is the user's purchases plus other users' purchases, so 2 and 3 give 5;
		// event.position must be a valid index in feedEvents.
		wish.quantityPurchased = purchase.purchasedCount + purchase.purchasedByOthersCount;
		wishPurchases.put(purchase.wishId, purchase);
		recyclerViewFeedEvents.getAdapter().notifyItemChanged(event.position);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_activity;
	}
}
