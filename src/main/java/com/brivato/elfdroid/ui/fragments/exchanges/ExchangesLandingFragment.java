/*
 * Lists the current user's gift exchanges in a two-column grid, pages more in as the user scrolls
 * down, and opens the matching screen for a tapped or preselected exchange. When loadPage runs
 * without a userId, it first translates the session user id through translateObjectIds.
 * loadExchanges then fetches a page using the filter and sort of the upcoming/past switch, and
 * showExchanges adds that page and may auto-open the exchange named in the arguments. Opening goes
 * through loadExchange, or through openExchangeById and then loadExchange, into
 * openExchangeScreen, which picks a screen from the participant's response. EventBus update and
 * delete events patch the row at selectedPosition.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.exchange.CreateExchangeActivity;
import com.brivato.elfdroid.models.http.ExchangeDetails;
import com.brivato.elfdroid.models.http.v1.ExchangeModel;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.QuestionModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.paging.LimitCountPaging;
import com.brivato.elfdroid.ui.ItemSpacingDecoration;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragment;
import com.brivato.elfdroid.ui.views.ListSwitch;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import core.ExchangeEvents;
import e1.SessionManager;

import i1.SuccessDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class ExchangesLandingFragment extends RecyclerFragment<ExchangeModel, ExchangeAdapter> {

    @BindView(R.id.listSwitchExchanges)
    ListSwitch listSwitchExchanges;

    /**
     * Set when a response returns fewer items than the page limit; it stops scroll paging until
     * onSortSelected resets it.
     */
    private boolean lastPageReached;
    /**
     * True while a loadExchanges request is running, which keeps the scroll listener from starting
     * a second one.
     */
    private boolean loadingPage;
    /**
     * Set only by an ExchangeUpdatedEvent that asks to open details. It sends openExchangeScreen
     * into the questions or fade-in branch instead of the plain details screen.
     */
    private boolean awaitingQuestions;
    /**
     * Makes the argument-driven auto-open happen once; it is set after a match in a loaded page or
     * after a successful loadExchange with containerClick true.
     */
    private boolean autoSelected;

    /**
     * dateFilter and sortOrder are sent as query values to getUserExchanges and are rebuilt by
     * onSortSelected.
     */
    private String dateFilter;
    private String sortOrder;
    /**
     * Date one month before onCreate ran, formatted as yyyy-MM-dd; it is the border between the
     * upcoming and past lists.
     */
    private String monthAgoDate;
    /**
     * The session user's id after translation; null until loadCurrentUserExchanges fills it.
     */
    private String userId;

    private String exchangeId;
    /**
     * Adapter position of the exchange opened by a tap, so update and delete events can patch that
     * row. It is -1 when no row stands for the open exchange.
     */
    private int selectedPosition = -1;

    private ExchangeDetails exchangeDetails;
    /**
     * Extra bundle from the arguments; it is handed to the first ExchangeDetailsFragment shown and
     * then dropped.
     */
    private Bundle pendingBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Calendar now = Calendar.getInstance();
        // Calendar.add clamps the day of month, so the 31st moved one month back into a 30-day
        // month becomes the 30th.
        now.add(Calendar.MONTH, -1);
        monthAgoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
        // The upcoming list uses this single date bound; the past list in onSortSelected uses a
        // two-date range that ends at the same date.
        dateFilter = "ExchangeDate[" + monthAgoDate + "]";
        sortOrder = "ExchangeDate[ASC]";
        Bundle args = getArguments();
        if (args != null) {
            exchangeDetails = args.getParcelable("exchangeDetails");
            exchangeId = args.getString("exchangeId");
            pendingBundle = args.getBundle("bundle");
        }

        // This all-f id skips any lookup and opens the create-exchange screen directly from
        // onCreate. showExchanges excludes it from auto-open.
        if ("ffffffff-ffff-ffff-ffff-ffffffffffff".equals(exchangeId)) {
            onClickAddExchange();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchanges_landing;
    }

    @Override
    protected ExchangeAdapter createAdapter() {
        ExchangeAdapter adapter = new ExchangeAdapter();
        adapter.setHasStableIds(true);
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int itemSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.gift_guide_item_spacing);
        return new ItemSpacingDecoration(itemSpacing);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so the grid fits the return type; the
        // scroll listener casts back to GridLayoutManager.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) trigger paging, and only when no request is
                // running and more pages remain.
                if (!loadingPage && !lastPageReached && dy > 0) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                    int visible = getAdapter().getItems().size();

                    // Fetches the next page once the last fully visible item is within four of the
                    // end. For example, with 20 items loaded and item 16 fully visible, 20 <= 20
                    // holds, so a request starts with skip 20.
                    if (visible <= (lastVisible + 4)) {
                        getAdapter().setLoadingMore(true);
                        loadExchanges(false, getAdapter().getItems().size());
                    }
                }
            }
        });

        listSwitchExchanges.setOnSelectionChangedListener(this::onSortSelected);
    }

    @Override
    protected void loadPage(int page, int size) {
        // The first load resolves the user id; later loads reuse it and skip the items already in
        // the adapter.
        if (userId == null) {
            loadCurrentUserExchanges();
        } else {
            loadExchanges(false, getAdapter().getItems().size());
        }
    }

    private void loadCurrentUserExchanges() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId())).enqueue(
            new ApiCallback<Map<String, String>>(getContext()) {
                @Override
                public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                    // A null progressBar means the view is gone, so a late response is dropped.
                    if (progressBar == null) { return; }

                    if (!response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Map<String, String> result = response.body();
                    // The response maps each requested id, written as a string, to its
                    // translation; the entry for the session id becomes userId.
                    userId = result.get(String.valueOf(SessionManager.getInstance().getUserId()));
                    // A null skip requests the first page.
                    loadExchanges(false, null);
                }
            }
        );
    }

    private void loadExchanges(final boolean scrollToTop, Integer skip) {
        loadingPage = true;
        ApiClient.getApi().getUserExchanges(userId, skip, null, dateFilter, sortOrder).enqueue(
            new ApiCallback<List<ExchangeModel>>(getContext()) {
                @Override
                public void onResponse(Call<List<ExchangeModel>> call, Response<List<ExchangeModel>> response) {
                    if (progressBar == null) { return; }

                    if (!response.isSuccessful()) {
                        loadingPage = false;
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        onRequestFail(response.message());
                        return;
                    }

                    // Paging info arrives as JSON in the x-brivato-paging header. A count below
                    // the limit marks the last page: limit 20 with count 12 ends paging, while
                    // count 20 keeps it open.
                    String serializedPaging = response.headers().get("x-brivato-paging");
                    LimitCountPaging paging = JsonHelper.converter.fromJson(serializedPaging, LimitCountPaging.class);
                    lastPageReached = paging.count < paging.limit;

                    showExchanges(scrollToTop, response.body());
                }
            }
        );
    }

    private void showExchanges(boolean scrollToTop, List<ExchangeModel> result) {
        setItems(result);
        loadingPage = false;

        if (scrollToTop) {
            recyclerView.smoothScrollToPosition(0);
        }

        // The && conditions bind before ||, so auto-open is tried when there is a non-empty
        // exchangeId other than the all-f id, or an ExchangeDetails. In both cases autoSelected
        // must still be false.
        if (!autoSelected && (!TextUtils.isEmpty(exchangeId) && !"ffffffff-ffff-ffff-ffff-ffffffffffff".equals(exchangeId) || exchangeDetails != null)) {
            for (int index = 0; index < result.size(); index++) {
                ExchangeModel model = result.get(index);
                // A row matches on its string exchangeId, or on oldExchangeId against the numeric
                // Id of the ExchangeDetails.
                if (model.exchangeId.equals(exchangeId) || (exchangeDetails != null && model.oldExchangeId == exchangeDetails.Id)) {
                    hideKeyboard();
                    // The view is null because no row was tapped; onItemClick still records the
                    // index, so later update events patch this row.
                    onItemClick(null, index, model);
                    autoSelected = true;
                    break;
                }
            }

            // If no loaded row matched, the exchange is fetched directly. An ExchangeDetails is
            // translated first through openExchangeById.
            if (!autoSelected) {
                ViewUtils.setDisplayedChild(viewSwitcher, 0);

                if (exchangeDetails != null) {
                    openExchangeById(exchangeDetails.Id);
                } else if (!TextUtils.isEmpty(exchangeId)) {
                    loadExchange(exchangeId, true);
                }
            }
        }
    }

    @Override
    protected void onItemClick(View view, int position, ExchangeModel item) {
        // Recorded before the request so the update and delete events can find the row.
        selectedPosition = position;
        // Child 0 is shown while the exchange loads; a failed request switches to child 1.
        ViewUtils.setDisplayedChild(viewSwitcher, 0);
        loadExchange(item.exchangeId, false);
    }

    /**
     * containerClick is true for exchanges opened from the arguments rather than from a row. On
     * success it clears selectedPosition, because no row stands for the exchange, and marks
     * auto-open as done.
     */
    private void loadExchange(String exchangeId, boolean containerClick) {
        ApiClient.getApi().getExchange(exchangeId).enqueue(
            new ApiCallback<ExchangeObjectsModel>(getContext()) {
                @Override
                public void onResponse(Call<ExchangeObjectsModel> call, Response<ExchangeObjectsModel> response) {
                    // A null viewSwitcher means the view has been destroyed, so the response is
                    // ignored.
                    if (viewSwitcher == null) { return; }

                    if (!response.isSuccessful()) {
                        ViewUtils.setDisplayedChild(viewSwitcher, 1);
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (containerClick) {
                        selectedPosition = -1;
                        autoSelected = true;
                    }

                    openExchangeScreen(response.body(), false);
                }
            }
        );
    }

    /**
     * Translates a numeric exchange id into the string id that getExchange takes, then loads it as
     * an argument-driven open.
     */
    private void openExchangeById(long oldExchangeId) {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(oldExchangeId)).enqueue(
            new ApiCallback<Map<String, String>>(getContext()) {
                @Override
                public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                    if (viewSwitcher == null) { return; }

                    if (!response.isSuccessful()) {
                        ViewUtils.setDisplayedChild(viewSwitcher, 1);
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Map<String, String> result = response.body();
                    String newExchangeId = result.get(String.valueOf(oldExchangeId));
                    loadExchange(newExchangeId, true);
                }
            }
        );
    }

    private void openExchangeScreen(final ExchangeObjectsModel exchangeObjects, boolean animate) {
        // The screen shown depends on participant.response and on whether the user organizes or
        // assists with the exchange.
        boolean isCurrentUserOrganizer = exchangeObjects.isOrganizerOrAssistant();

        // Without a participant record no screen can be chosen. The exchange payload and id are
        // logged to Crashlytics as a non-fatal exception, and the error child is shown if the view
        // still exists.
        if (exchangeObjects.participant == null) {
            FirebaseCrashlytics.getInstance().setUserId(userId);
            FirebaseCrashlytics.getInstance().setCustomKey("exchangeId", exchangeObjects.exchange.exchangeId);
            FirebaseCrashlytics.getInstance().log(JsonHelper.converter.toJson(exchangeObjects));
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Cannot show exchange details!"));
            if (viewSwitcher != null) {
                ViewUtils.setDisplayedChild(viewSwitcher, 1);
                Toast.makeText(getContext(), "Can't show exchange details", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Accepted or declined participants go to the declined, details or questions screens; any
        // other response is handled as an invitation in the else branch.
        if ("accept".equals(exchangeObjects.participant.response) || "decline".equals(exchangeObjects.participant.response)) {
            // Organizers and assistants who declined skip this branch and get the full details
            // screen.
            if ("decline".equals(exchangeObjects.participant.response) && !isCurrentUserOrganizer) {
                BaseFragment details = ExchangeDeclinedDetailsFragment.newInstance(JsonHelper.converter.toJson(exchangeObjects));
                getCallbackAncestor().showFragment(details, true);
            } else if (!"accept".equals(exchangeObjects.participant.response) && !exchangeObjects.exchange.hasDrawn && !isCurrentUserOrganizer) {
                Toast.makeText(getContext(), "Can't show exchange details", Toast.LENGTH_SHORT).show();
            } else if (!awaitingQuestions) {
                // pendingBundle goes only to the first details screen shown and is then cleared.
                BaseFragment details = ExchangeDetailsFragment.newInstance(exchangeObjects, animate, false, pendingBundle);
                pendingBundle = null;
                getCallbackAncestor().showFragment(details, true);
            } else {
                // animate carries the event's askQuestions value. When true, the exchange's
                // questions are fetched first; when false, details open with fade transitions.
                if (animate) {
                    ApiClient.getApi().getExchangeQuestions(exchangeObjects.exchange.exchangeId).enqueue(
                            new ApiCallback<List<QuestionModel>>(getContext()) {
                                @Override
                                public void onResponse(Call<List<QuestionModel>> call, Response<List<QuestionModel>> response) {
                                    if (viewSwitcher == null) {
                                        return;
                                    }

                                    if (!response.isSuccessful()) {
                                        ViewUtils.setDisplayedChild(viewSwitcher, 1);
                                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    List<QuestionModel> questions = response.body();
                                    // An empty question list leads to the confirmation screen;
                                    // otherwise the ice-breaker screen gets the questions together
                                    // with the exchange JSON.
                                    if (CollectionUtils.isEmpty(questions)) {
                                        ExchangeConfirmationDetailsFragment confirmationDetails = ExchangeConfirmationDetailsFragment.newInstance(JsonHelper.converter.toJson(exchangeObjects));
                                        getCallbackAncestor().showFragment(confirmationDetails, true);
                                    } else {
                                        ExchangeIceBreakerQuestionsFragment icebreakers = ExchangeIceBreakerQuestionsFragment.newInstance(JsonHelper.converter.toJson(exchangeObjects), questions);
                                        getCallbackAncestor().showFragment(icebreakers, true);
                                    }
                                }
                            }
                    );
                } else {
                    BaseFragment details = ExchangeDetailsFragment.newInstance(exchangeObjects, animate, false, pendingBundle);
                    pendingBundle = null;
                    getCallbackAncestor().showFragmentAnimated(
                            details,
                            true,
                            R.anim.fragment_transition_fade_in,
                            R.anim.fragment_transition_fade_out,
                            R.anim.fragment_transition_fade_in,
                            R.anim.fragment_transition_fade_out);
                }
            }
        } else {
            // For example, 2 completed exchanges against 3 required opens the requirements-not-met
            // screen, while 3 of 3 opens the invitation.
            if (exchangeObjects.completedExchanges >= exchangeObjects.settings.priorExchangesRequired) {
                BaseFragment details = ExchangeInvitationDetailsFragment.newInstance(JsonHelper.converter.toJson(exchangeObjects));
                getCallbackAncestor().showFragment(details, true);
            } else {
                ExchangeRequirementsAreNotMetFragment fragment = ExchangeRequirementsAreNotMetFragment.newInstance(JsonHelper.converter.toJson(exchangeObjects));
                getCallbackAncestor().showFragment(fragment, true);
            }
        }
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Your Gift Exchanges");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity_main, menu);
        MenuItem addWish = menu.findItem(R.id.menu_activity_main_add_wish);
        // The add-wish item uses an action view, so the click handler is set on that view; it
        // opens the add-wish flow in MainActivity.
        View actionView = addWish.getActionView();
        actionView.setOnClickListener(this::openMainMenu);
    }

    @OnClick(R.id.fab_add_exchange)
    public void onClickAddExchange() {
        CreateExchangeActivity.start(getActivity(), 1, null, null);
    }

    private void openMainMenu(View view) {
        ((MainActivity) requireActivity()).openAddWish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ExchangeUpdatedEvent event) {
        AdminApi.getInstance().invalidate();

        if (selectedPosition >= 0) {
        ExchangeModel exchangeModel = getAdapter().removeItem(selectedPosition);
        exchangeModel.imageUrl = event.exchange.exchange.imageUrlOrDefault();
        exchangeModel.title = event.exchange.exchange.title;
        exchangeModel.exchangeDate = event.exchange.exchange.exchangeDate;
        getAdapter().addItem(selectedPosition, exchangeModel);
        }

        if (event.openDetails) {
            awaitingQuestions = true;
            openExchangeScreen(event.exchange, event.askQuestions);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ExchangeDeletedEvent event) {
        AdminApi.getInstance().invalidate();

        if (selectedPosition >= 0) {
            getAdapter().removeItem(selectedPosition);
        }
        getFragmentManager().popBackStack();
        selectedPosition = -1;

        if (event.showConfirmation) {
            SuccessDialogFragment
                    .newInstance(false, R.string.gift_exchange_deleted, false)
                    .show(getChildFragmentManager(), "SuccessDialogFragment");
        }
    }

    /**
     * Index 0 shows exchanges from monthAgoDate onward, earliest first; any other index shows the
     * range ending at monthAgoDate, latest first. Paging state is reset and the list cleared
     * before the first page is fetched with scroll-to-top.
     */
    private void onSortSelected(int index) {
        ViewUtils.setDisplayedChild(viewSwitcher, 0);

        if (index == 0) {
            dateFilter = "ExchangeDate[" + monthAgoDate + "]";
            sortOrder = "ExchangeDate[ASC]";
            getAdapter().setShowingPast(false);
        } else {
            dateFilter = "ExchangeDate[1970-01-01," + monthAgoDate + "]";
            sortOrder = "ExchangeDate[DESC]";
            getAdapter().setShowingPast(true);
        }
        lastPageReached = false;
        getAdapter().clear();
        loadExchanges(true, null);
    }

    /**
     * Only non-null values are stored, so onCreate reads each missing key as null.
     */
    public static ExchangesLandingFragment newInstance(ExchangeDetails exchangeDetails, String exchangeId, Bundle bundle) {
        ExchangesLandingFragment fragment = new ExchangesLandingFragment();

        Bundle arguments = new Bundle();
        if (exchangeDetails != null) {
            arguments.putParcelable("exchangeDetails", exchangeDetails);
        }
        if (exchangeId != null) {
            arguments.putString("exchangeId", exchangeId);
        }
        if (bundle != null) {
            arguments.putBundle("bundle", bundle);
        }
        fragment.setArguments(arguments);

        return fragment;
    }
}
