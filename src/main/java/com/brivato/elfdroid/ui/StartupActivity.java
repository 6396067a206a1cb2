/*
 * Decides the first screen of the app. onCreate and onNewIntent both run handleDynamicLink. A
 * signed-in user goes straight to BrivatoActivity. Otherwise the pending Firebase dynamic link is
 * resolved, and its path picks the sign-up, login or password-recovery fragment, with sign-up as
 * the fallback. After a successful login event, the activity asks AdminApi for the current user
 * and tags the request with its own hash code; only the WhoAmIResponse carrying that tag is
 * written into SessionManager before moving on to CreateExchangeActivity.
 */
package com.brivato.elfdroid.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.brivato.BrivatoActivity;
import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.exchange.CreateExchangeActivity;
import com.brivato.elfdroid.feature.forgotpassword.ForgotPasswordFragment;
import com.brivato.elfdroid.models.http.WhoAmIResponse;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import api.AdminApi;
import core.ExchangeEvents;
import e1.SessionManager;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Entry screen. With a session it hands off to BrivatoActivity. Without one it shows sign-up,
 * login or password recovery, depending on an incoming dynamic link.
 */
public class StartupActivity extends BaseActivity {
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_no_toolbar;
	}

	/**
	 * Handles dynamic link logic.
	 *
	 * @param savedInstanceState saved instance state.
	 */
	private void handleDynamicLink(final Bundle savedInstanceState) {
		// Checked before any link lookup, so a signed-in user never waits on the asynchronous
		// Firebase task.
		SessionManager sessionManager = SessionManager.getInstance();
		if (sessionManager.isLoggedIn()) {
			// Don't look for links when we are already logged in.
			routeToStart(null);
		} else {
			// A link that arrives as the intent's data URI is resolved from that URI; otherwise
			// the whole intent is passed to Firebase.
			Uri dataUri = getIntent().getData();
			Task<PendingDynamicLinkData> dynamicLinkTask;
			if (dataUri == null) {
				dynamicLinkTask = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
			} else {
				dynamicLinkTask = FirebaseDynamicLinks.getInstance().getDynamicLink(dataUri);
			}

			// Both listeners are bound to this activity, so they are dropped if it stops before
			// the task completes. Whichever one fires ends by showing a fragment or by calling
			// routeToStart.
			dynamicLinkTask.addOnSuccessListener(
					this,
					(link) -> openDeepLink(savedInstanceState, link)
			).addOnFailureListener(
					this,
					(e) -> onDynamicLinkFailed(savedInstanceState, e)
			);
		}
	}

	/**
	 * Handles any logic after dynamic link task returns.
	 *
	 * @param savedInstanceState saved instance state.
	 * @param link               dynamic link.
	 */
	private void openDeepLink(final Bundle savedInstanceState, PendingDynamicLinkData link) {
		if (link == null) {
			routeToStart(savedInstanceState);
			return;
		}

		// Clear the link data from the intent
		getIntent().setData(null);
		// Removing both the data URI and the dynamic-link extra stops a later handleDynamicLink on
		// this same intent from replaying the link.
		getIntent().removeExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");

		Uri deepLink = link.getLink();
		if (deepLink == null) {
			routeToStart(savedInstanceState);
			return;
		}

		String path = deepLink.getPath();
		if (path == null) {
			routeToStart(savedInstanceState);
			return;
		}

		// Paths must match exactly, trailing slash included. For example, "/auth/login" without
		// the final slash falls through to the default branch.
		switch (path) {
			case "/auth/register/":
				// Caller is trying to register
				SignUpFragment signUpFragment = SignUpFragment.newInstance(null);
				// Sign-up passes null to newInstance and login passes true. Neither screen goes on
				// the back stack, so Back leaves the activity.
				showFragment(signUpFragment, /* addToBackStack */ false);
				break;
			case "/auth/login/":
				// Caller is trying to login
				signUpFragment = SignUpFragment.newInstance(true);
				showFragment(signUpFragment, /* addToBackStack */ false);
				break;
			case "/auth/recover-password/":
				// Caller is trying to recover their password
				ForgotPasswordFragment forgotPasswordFragment = ForgotPasswordFragment.newInstance();
				showFragment(forgotPasswordFragment, /* addToBackStack */ false);
				break;
			default:
				// Go about setup no deep link logic
				routeToStart(savedInstanceState);
		}
	}

	/**
	 * Error handler that records the exception and routes to start.
	 *
	 * @param savedInstanceState saved instance state.
	 * @param e                  exception.
	 */
	private void onDynamicLinkFailed(
			final Bundle savedInstanceState,
			@SuppressWarnings("SameParameterValue") Exception e
	) {
		// The failure is reported to Crashlytics and then handled as if there were no link.
		FirebaseCrashlytics.getInstance().recordException(e);
		routeToStart(savedInstanceState);
	}

	/**
	 * Goes about setup no deep link logic.
	 *
	 * @param savedInstanceState saved instance state.
	 */
	private void routeToStart(final Bundle savedInstanceState) {
		SessionManager sessionManager = SessionManager.getInstance();

		// The session is checked again because this method is also reached from the link
		// callbacks, not only from the signed-in branch.
		if (sessionManager.isLoggedIn()) {
			BrivatoActivity.start(this);
			finish();
		} else if (savedInstanceState == null) {
			// With a non-null savedInstanceState the fragment manager restores the earlier
			// fragment, so nothing is added. onNewIntent passes null, so a new sign-up screen
			// replaces whatever is shown.
			SignUpFragment signUpFragment = SignUpFragment.newInstance(null);
			showFragment(signUpFragment, /* addToBackStack */ false);
		}
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, StartupActivity.class));
	}

	/**
	 * Starts MainActivity as the root of a fresh task on the given tab. An "AppLink" extra becomes
	 * the intent data with an "rnd" parameter set to the current time, so two launches with the
	 * same link get different URIs. A data URI on this activity's own intent then overrides it.
	 */
	private void openMainActivity(int initialTab, @Nullable Bundle extras) {
		Intent intent = new Intent(this, MainActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("initial_tab", initialTab);

		if (extras != null) {
			intent.putExtras(extras);
			if (extras.containsKey("AppLink")) {
				Uri uri = Uri.parse(extras.getString("AppLink"));
				uri = uri.buildUpon().appendQueryParameter("rnd", String.valueOf(System.currentTimeMillis())).build();

				intent.setData(uri);
			}
		}
		Uri data = getIntent().getData();
		if (data != null) {
			intent.setData(data);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Replaces whatever is in content_root. The four animations are enter, exit, and the reverse
	 * pair used when the back stack is popped.
	 */
	public void showFragment(BaseFragment fragment, boolean addToBackStack) {
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		fragmentManager.setCustomAnimations(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left,
				R.anim.fragment_slide_from_left, R.anim.fragment_slide_to_right);
		fragmentManager.replace(R.id.content_root, fragment);
		if (addToBackStack) {
			fragmentManager.addToBackStack(null);
		}
		fragmentManager.commit();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = findViewById(R.id.content_root);
		if (rootView != null) {
			rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
										   int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// Only height changes larger than 200 pixels post an event. The event carries
					// true when the bottom edge moved down and false when it moved up.
					if (Math.abs(bottom - oldBottom) > 200) {
						EventBus.getDefault().post(
								new ExchangeEvents.ViewAnimateEvent(
										bottom > oldBottom
								)
						);
					}
				}
			});
		}

		// Runs on every creation, including recreation, which is why savedInstanceState is passed
		// through to routeToStart.
		handleDynamicLink(savedInstanceState);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ExchangeEvents.LoginEvent event) {
		// A successful login sends the who-am-i request tagged with this activity's hash code. A
		// failed one opens MainActivity on tab 0 and finishes.
		if (event.success) {
			AdminApi.getInstance().requestWhoAmI(Integer.toString(hashCode()));
		} else {
			openMainActivity(0, null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent lets getIntent in handleDynamicLink and openDeepLink see the new link. Passing
		// null as the state lets routeToStart show a fresh sign-up screen.
		setIntent(intent);
		handleDynamicLink(null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(WhoAmIResponse response) {
		String hash = Integer.toString(hashCode());
		// Responses to requests made by other screens carry a different requester tag and are
		// ignored.
		if (!hash.equals(response.requester)) {
			return;
		}

		SessionManager.getInstance().setAuthToken(response.authToken);
		SessionManager.getInstance().setPersonId(response.PersonID);
		SessionManager.getInstance().setFirstName(response.Person.FirstName);
		SessionManager.getInstance().setEmail(response.Person.Email);

		CreateExchangeActivity.start(this, 0, null, null);
		finish();
	}
}
