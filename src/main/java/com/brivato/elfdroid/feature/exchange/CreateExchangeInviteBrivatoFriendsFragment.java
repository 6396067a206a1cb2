/*
 * Shows the signed-in person's friends so some can be picked as invitees for a gift exchange.
 * onViewCreated asks AdminApi for a who-am-I lookup tagged with this class's name, and the
 * matching WhoAmIResponse arrives in onEvent on the main thread. onEvent stores the auth token and
 * calls loadFriends, which fetches the friends, sorts them by last name and hands them to a
 * FriendsAdapter before switching the ViewSwitcher to the list. Lists of more than 20 friends also
 * get a search field and section letters. Done passes the adapter's selection to the host
 * activity, and the optional exchange name travels from newInstance through the arguments into
 * onCreate and onViewCreated.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.WhoAmIResponse;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import e1.SessionManager;
import api.AdminApi;
import util.ApiCallback;
import i6.KeyboardUtils;
import com.brivato.util.ViewUtils;

public class CreateExchangeInviteBrivatoFriendsFragment extends BaseFragment {

	/**
	 * Views bound by ButterKnife are null before binding and after unbind, so late network
	 * callbacks test progressBar before touching any view.
	 */
	@BindView(R.id.constraintLayoutSearch)
	ConstraintLayout constraintLayoutSearch;

	@BindView(R.id.editTextQ)
	EditText editTextQ;

	@BindView(R.id.imageViewBack)
	ImageView imageViewBack;

	@BindView(R.id.listViewBrivatoFriends)
	StickyListHeadersListView listViewBrivatoFriends;

	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	@BindView(R.id.textViewInvitationsCounter)
	TextView textViewInvitationsCounter;

	@BindView(R.id.textViewNewGiftExchange)
	TextView textViewNewGiftExchange;

	@BindView(R.id.textViewNoBrivatoFriendsToInvite)
	TextView textViewNoBrivatoFriendsToInvite;

	@BindView(R.id.viewSwitcher)
	ViewSwitcher viewSwitcher;

	/**
	 * Saved in onAttach and used for toasts and the adapter.
	 */
	private Context context;

	/**
	 * Stays null until a successful, non-empty friends response builds it in loadFriends.
	 */
	private FriendsAdapter adapter;

	/**
	 * The host activity, cast in onAttach, which receives the selection when Done is pressed.
	 */
	private ContactSelectionListener listener;

	/**
	 * Read from the arguments in onCreate; when it is non-empty, onViewCreated shows the back
	 * arrow and uses it as the title.
	 */
	private String exchangeName;

	/**
	 * Called only from onEvent after a successful who-am-I lookup, and whoAmIResponse.Person
	 * supplies the objectGuid for the friends request.
	 */
	private void loadFriends(WhoAmIResponse whoAmIResponse) {
		Call<List<UserModel>> call = ApiClient
				.getApi().getFriends(whoAmIResponse.Person.objectGuid, null, 1000, null);
		call.enqueue(new ApiCallback<List<UserModel>>(context) {
			@Override
			public void onResponse(
					     Call<List<UserModel>>  call,
					      Response<List<UserModel>> response) {
				// A null progressBar means the view was unbound before the reply arrived, so there
				// is nothing to update.
				if (progressBar == null) {
					return;
				}

				// On an HTTP failure the spinner is hidden and the response message is toasted,
				// and the list is never shown.
				if (!response.isSuccessful()) {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(CreateExchangeInviteBrivatoFriendsFragment.this.context,
							response.message(), Toast.LENGTH_SHORT)
					     .show();
					return;
				}

				List<UserModel> userModels = response.body();
				// With no friends the switcher fades out and the "no friends to invite" text is
				// shown instead of an empty list.
				if (userModels.isEmpty()) {
					ViewUtils.hideAnimated(viewSwitcher,
							() -> showNoFriendsMessage());
					return;
				}

				// Case-insensitive sort, so "adams" comes before "Baker"; the section letters
				// below rely on this order.
				Collections.sort(userModels,
						(a, b) -> compareByLastName(a, b));

				// Long lists get a search field and a section index
				boolean hasSearch = userModels.size() > 20;
				if (hasSearch) {
					// Pressing the keyboard's search key runs the same filter as the search icon.
					editTextQ.setOnEditorActionListener(
							(textView, i, keyEvent) -> onSearchEditorAction(
									textView, i, keyEvent));
					constraintLayoutSearch
							.setVisibility(View.VISIBLE);
					listViewBrivatoFriends
							.setFastScrollAlwaysVisible(true);
				}

				// Sections stay null when there is no search, and the adapter also receives
				// hasSearch. Otherwise '#' comes first, then one uppercased letter per friend
				// whose last name starts with a letter, so Adams, adler, 9th and Baker give '#',
				// 'A', 'A', 'B'.
				List<Character> sections = null;
				if (hasSearch) {
					sections = new ArrayList<>();
					sections.add('#');
					for (UserModel userModel : userModels) {
						String section = userModel.lastName;
						// Friends with an empty last name add no section letter.
						if (TextUtils.isEmpty(section)) {
							continue;
						}
						char firstChar = section.charAt(0);
						if (Character.isLetter(firstChar)) {
							sections.add(Character.toUpperCase(
									firstChar));
						}
					}

				}

				adapter = new FriendsAdapter(CreateExchangeInviteBrivatoFriendsFragment.this.context,
						sections,
						userModels,
						textViewInvitationsCounter,
						hasSearch);
				ViewUtils.setupListView(listViewBrivatoFriends);
				listViewBrivatoFriends.setAdapter(adapter);
				// Child 1 of the switcher holds the list.
				ViewUtils.setDisplayedChild(viewSwitcher, 1);
			}

			private int compareByLastName(
					UserModel userModel,
					UserModel another) {
				return userModel.lastName()
				                .compareToIgnoreCase(
						                another.lastName());
			}

			// Consumes only IME_ACTION_SEARCH by returning true, and every other editor action
			// falls through to default handling.
			private boolean onSearchEditorAction(
					TextView v, int id, KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == id) {
					onSearch();
					return true;
				}
				return false;
			}

			private void showNoFriendsMessage() {
				ViewUtils.show(textViewNoBrivatoFriendsToInvite);
			}
		});
	}

	/**
	 * Arguments are set only for a non-empty name, so getArguments() is null otherwise and
	 * onCreate leaves exchangeName null.
	 */
	public static CreateExchangeInviteBrivatoFriendsFragment newInstance(
			String newGiftExchangeName) {
		CreateExchangeInviteBrivatoFriendsFragment fragment =
				new CreateExchangeInviteBrivatoFriendsFragment();

		if (!TextUtils.isEmpty(newGiftExchangeName)) {
			Bundle args = new Bundle();
			args.putString("exchangeName", newGiftExchangeName);
			fragment.setArguments(args);
		}

		return fragment;
	}

	/**
	 * The host must implement ContactSelectionListener, or the cast throws ClassCastException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		this.context = context;
		this.listener = (ContactSelectionListener)context;
	}

	@OnClick(R.id.imageViewBack)
	void onClickBack() {
		requireActivity().onBackPressed();
	}

	@OnClick(R.id.buttonCancel)
	void onClickCancel() {
		requireFragmentManager().popBackStack();
	}

	/**
	 * The adapter is read back from the list view, so before a list loads the listener receives
	 * null rather than an empty selection.
	 */
	@OnClick(R.id.buttonDone)
	void onClickDone() {
		FriendsAdapter adapter = (FriendsAdapter)listViewBrivatoFriends
				.getAdapter();
		listener.onContactsSelected(
				adapter == null ? null : adapter.getSelectedFriends());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_create_exchange_invite_brivato_friends;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (null != args) {
			exchangeName = args.getString("exchangeName");
		}
	}

	/**
	 * The who-am-I result is delivered to all subscribers, so only responses whose requester
	 * matches the tag sent in onViewCreated are handled. The token is stored in SessionManager
	 * before loadFriends issues the friends request.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(WhoAmIResponse whoAmIResponse) {
		String requester = whoAmIResponse.requester;
		if (null == requester
				    || !requester.equals(
				"CreateExchangeInviteBrivatoFriendsFragment")) {

			return;
		}

		if (null == progressBar) {
			return;
		}

		if (!whoAmIResponse.Succeeded) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(context,
					whoAmIResponse.ExceptionMessage,
					Toast.LENGTH_SHORT)
			     .show();
			return;
		}

		SessionManager.getInstance().setAuthToken(
				whoAmIResponse.authToken);
		loadFriends(whoAmIResponse);
	}

	@OnClick(R.id.imageViewSearch)
	void onSearch() {
		String filterText = editTextQ.getText()
		                             .toString();
		if (TextUtils.isEmpty(filterText)) {
			adapter.getFilter()
			       .filter(null);
		} else {
			adapter.getFilter()
			       .filter(filterText);
			KeyboardUtils.hideKeyboard(editTextQ);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (!TextUtils.isEmpty(exchangeName)) {
			imageViewBack.setVisibility(View.VISIBLE);
			textViewNewGiftExchange.setText(exchangeName);
		}

		// The tag string must match the one onEvent checks, or the response is ignored and the
		// spinner keeps running.
		AdminApi.getInstance()
		        .requestWhoAmI("CreateExchangeInviteBrivatoFriendsFragment");
	}
}
