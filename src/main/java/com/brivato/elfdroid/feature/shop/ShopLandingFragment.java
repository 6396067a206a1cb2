/*
 * Hosts the shop screen: a search field with server suggestions, a row of tabs, and a container
 * where child fragments are swapped in. These children are home, search results, gift guides,
 * followed guides and new arrivals. Gift guide hierarchies are fetched for the session market, and
 * the first three become tabs from index 2. Tab 1 is home, and tab 0 is a hidden tab that is
 * selected whenever the content matches no visible tab. Tab picks, searches, results from the
 * country dialog and the guide menu, and back presses all end in a transaction on
 * frameLayoutContainer. Programmatic tab changes detach tabSelectionListener around the selection,
 * so they don't start a second transaction.
 */
package com.brivato.elfdroid.feature.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GiftGuideHierarchyModel;
import com.brivato.elfdroid.models.http.v1.GiftGuideModel;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import e1.SessionManager;

import java.util.List;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import i6.KeyboardUtils;
import utils.JsonHelper;
import util.SimpleTabSelectedListener;
import com.brivato.util.ViewUtils;

public class ShopLandingFragment extends BaseFragment {

    @BindView(R.id.editTextSearch)
    AutoCompleteTextView editTextSearch;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tabLayoutGuideCategories)
    TabLayout tabLayoutGuideCategories;
    @BindView(R.id.imageViewCountry)
    ImageView imageViewCountry;
    @BindView(R.id.scrollViewContent)
    ScrollView scrollViewContent;

    /**
     * Top-level gift guide hierarchies, at most three. This is null until the first successful
     * fetch, and tab i (for i >= 2) shows entry i - 2.
     */
    private List<GiftGuideHierarchyModel> hierarchies;
    /**
     * Created in onCreate and attached to the tabs in onViewCreated. It is detached around every
     * programmatic tab selection.
     */
    private SimpleTabSelectedListener tabSelectionListener;
    /**
     * Query from the arguments. It is read only on first creation, so a recreated fragment leaves
     * it null and the field empty.
     */
    private String searchQuery;
    /**
     * Guide from the arguments, which refreshTabs uses to select its tab once hierarchies arrive.
     * Like searchQuery, it is set only on first creation.
     */
    private GiftGuideModel giftGuide;

    /**
     * Fetches hierarchies for the given market asynchronously. Whichever response lands replaces
     * hierarchies and refreshes the tab titles.
     */
    private void loadHierarchies(final String market) {
        ApiCallback<List<GiftGuideHierarchyModel>> callback =
                new ApiCallback<List<GiftGuideHierarchyModel>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<GiftGuideHierarchyModel>> call,
                                   Response<List<GiftGuideHierarchyModel>> response) {
                        // A null bound view means the bindings were cleared while the request was
                        // in flight, so no view is touched.
                        if (viewSwitcher == null) {
                            return;
                        }
                        // An unsuccessful response hides the spinner and shows the HTTP message,
                        // and leaves any earlier hierarchies in place.
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Keeps at most the first three, and expects a non-null body on success. A
                        // body of five gives min(3, 5) = 3 and keeps indexes 0 to 2, while a body
                        // of two keeps both.
                        hierarchies = response.body().subList(0, Math.min(3, response.body().size()));
                        refreshTabs();
                    }

                    @Override
                    public void onFailure(Call<List<GiftGuideHierarchyModel>> call, Throwable t) {
                        // Checks progressBar rather than viewSwitcher, since both are cleared
                        // together on unbind. The default ApiCallback failure handling runs after
                        // the spinner is hidden.
                        if (progressBar == null) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        super.onFailure(call, t);
                    }
                };
        Call<List<GiftGuideHierarchyModel>> call = ApiClient.getApi().getGiftGuideHierarchies(market);
        call.enqueue(callback);
    }

    /**
     * Returns the index of the top-level hierarchy that is the guide or contains it at any depth,
     * or -1. Example: if the guide is a grandchild of hierarchies[1], entry 0 fails both checks
     * and 1 is returned, which callers map to tab 3.
     */
    private int indexOfGuide(GiftGuideModel guide,
                                             List<GiftGuideHierarchyModel> hierarchies) {
        for (int i = 0; i < hierarchies.size(); i++) {
            GiftGuideHierarchyModel hierarchy = hierarchies.get(i);
            if (guide.giftGuideId.equals(hierarchy.giftGuideId)) {
                return i;
            }
            if (containsGuide(guide, hierarchy)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Consumes only the IME search action. Returning false for other actions lets the field's
     * default handling run.
     */
    private boolean onSearchAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            editTextSearch.dismissDropDown();
            onSearch();
            return true;
        }
        return false;
    }

    private void scrollToY(final int y) {
        scrollViewContent.setScrollY(y);
    }

    /**
     * Depth-first search of the hierarchy's descendants by giftGuideId. It expects childGiftGuides
     * to be non-null on every visited node and guide.giftGuideId to be non-null, since equals is
     * called on it.
     */
    private boolean containsGuide(GiftGuideModel guide,
                                      GiftGuideHierarchyModel hierarchy) {
        for (GiftGuideHierarchyModel child : hierarchy.childGiftGuides) {
            if (guide.giftGuideId.equals(child.giftGuideId)) {
                return true;
            }
            if (containsGuide(guide, child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each non-null value goes into the arguments under the key onCreate reads, and the guide is
     * stored as a JSON string. When both a query and a guide are given, onCreate opens search
     * results and ignores the guide.
     */
    public static ShopLandingFragment newInstance(String query,
                                                  GiftGuideModel giftGuide,
                                                  Bundle productsFilterBundle,
                                                  boolean showGiftGuides) {
        ShopLandingFragment fragment = new ShopLandingFragment();
        Bundle args = new Bundle();
        if (query != null) {
            args.putString("q", query);
        }
        if (giftGuide != null) {
            args.putString("data", JsonHelper.converter.toJson(giftGuide));
        }
        if (productsFilterBundle != null) {
            args.putBundle("bundle", productsFilterBundle);
        }
        args.putBoolean("openGiftGuides", showGiftGuides);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the search, fetches hierarchies and sets the flag for the new market, then stores the
     * market in the session. The fetch takes the parameter directly, so it doesn't depend on the
     * session write coming first.
     */
    private void switchCountry(final String market) {
        editTextSearch.setText("");
        loadHierarchies(market);
        updateCountryFlag(market);
        SessionManager.getInstance().setMarket(market);
    }

    /**
     * Unknown or null markets fall back to the US flag; for example, "FR" and null both show
     * ic_guide_country_us.
     */
    private void updateCountryFlag(String market) {
        int drawableId;
        if ("AU".equals(market)) {
            drawableId = R.drawable.ic_guide_country_australia;
        } else if ("CA".equals(market)) {
            drawableId = R.drawable.ic_guide_country_canada;
        } else if ("GB".equals(market)) {
            drawableId = R.drawable.ic_guide_country_uk;
        } else if ("MX".equals(market)) {
            drawableId = R.drawable.ic_guide_country_mexico;
        } else {
            drawableId = R.drawable.ic_guide_country_us;
        }
        imageViewCountry.setImageResource(drawableId);
    }

    /**
     * Selects a tab without running tabSelectionListener, so no child transaction starts. The
     * position must exist, because getTabAt returns null for an index outside the tabs.
     */
    private void selectTab(int position) {
        tabLayoutGuideCategories.removeOnTabSelectedListener(tabSelectionListener);
        tabLayoutGuideCategories.getTabAt(position).select();
        tabLayoutGuideCategories.addOnTabSelectedListener(tabSelectionListener);
    }

    // Tabs from index 2 on show the loaded gift guides
    private void refreshTabs() {
        // Both guards matter because this runs from the fetch callback and from onViewCreated, in
        // either order, and whichever runs second fills the tabs.
        if (hierarchies == null) {
            return;
        }
        if (tabLayoutGuideCategories == null) {
            return;
        }
        // Reads up to tab count minus 2 hierarchies; for example, five tabs read hierarchies 0
        // to 2. Each title is padded with one space on each side.
        for (int i = 2; i < tabLayoutGuideCategories.getTabCount() && i - 2 < hierarchies.size(); i++) {
            GiftGuideHierarchyModel hierarchy = hierarchies.get(i - 2);
            TabLayout.Tab tab = tabLayoutGuideCategories.getTabAt(i);
            tab.setText(" " + hierarchy.title.trim() + " ");
        }
        // Selects the tab of the guide given in the arguments without firing the listener, since
        // onCreate already added that guide's fragment.
        if (giftGuide != null) {
            int currentPosition = tabLayoutGuideCategories.getSelectedTabPosition();
            int position = indexOfGuide(giftGuide, hierarchies);
            if (position != -1 && 2 + position != currentPosition) {
                tabLayoutGuideCategories.removeOnTabSelectedListener(tabSelectionListener);
                tabLayoutGuideCategories.getTabAt(2+position).select();
                tabLayoutGuideCategories.addOnTabSelectedListener(tabSelectionListener);
            }
        }
        // Child 1 is shown only once hierarchies are loaded, so child 0 stays visible until then.
        ViewUtils.setDisplayedChild(viewSwitcher, 1);
    }

    /**
     * Runs from the keyboard search action and from a suggestion click.
     */
    private void onSearch() {
        KeyboardUtils.hideKeyboard(editTextSearch);
        editTextSearch.clearFocus();
        String query = editTextSearch.getText().toString();
        // An empty field is ignored. A field that ViewUtils.isBlank reports as blank is cleared
        // instead of searched.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        if (ViewUtils.isBlank(query)) {
            editTextSearch.setText("");
            return;
        }
        // Moves to hidden tab 0, since results match no guide tab. The results are then pushed
        // onto the back stack, so back returns to the previous child.
        selectTab(0);
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_from_right,
                        R.anim.fragment_slide_to_left,
                        R.anim.fragment_slide_from_left,
                        R.anim.fragment_slide_to_right)
                .replace(R.id.frameLayoutContainer, ShopSearchResultsFragment.newInstance(query),
                        "ShopSearchResultsFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Current vertical scroll offset of the content, the counterpart of scrollLater.
     */
    int getScrollPosition() {
        return scrollViewContent.getScrollY();
    }

    /**
     * Returns false without a request for a null or empty id. Otherwise it starts the fetch and
     * returns true at once, before the guide is known, and popChildFragment uses this return to
     * decide whether back was handled.
     */
    boolean openGiftGuideById(String giftGuideId) {
        if (TextUtils.isEmpty(giftGuideId)) {
            return false;
        }
        Call<GiftGuideModel> call = ApiClient.getApi().getGiftGuide(giftGuideId);
        ApiCallback<GiftGuideModel> callback = new ApiCallback<GiftGuideModel>(getContext()) {
            @Override
            public void onResponse(Call<GiftGuideModel> call, Response<GiftGuideModel> response) {
                // Bindings cleared while in flight: drop the response. Network failures take
                // ApiCallback's default onFailure.
                if (scrollViewContent == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                GiftGuideModel guide = response.body();
                // Shows the fetched guide with the backward slide and adds no back stack entry.
                showGiftGuide(guide, false, true);
            }
        };
        call.enqueue(callback);
        return true;
    }

    /**
     * Selects the guide's tab silently, or hidden tab 0 when hierarchies aren't loaded or none
     * contains the guide. It then replaces the child with the guide's fragment, using mirrored
     * slides when goBack is set. The tag carries the id, e.g. ShopGiftGuideFragment_42 for id 42.
     */
    void showGiftGuide(GiftGuideModel guide, boolean addToBackStack, boolean goBack) {
        int currentPosition = tabLayoutGuideCategories.getSelectedTabPosition();
        int position = hierarchies == null ? -1 : indexOfGuide(guide, hierarchies);
        if (position != -1) {
            if (2 + position != currentPosition) {
                selectTab(2+position);
            }
        } else {
            selectTab(0);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (goBack) {
            transaction.setCustomAnimations(R.anim.fragment_slide_from_left,
                    R.anim.fragment_slide_to_right,
                    R.anim.fragment_slide_from_right,
                    R.anim.fragment_slide_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.fragment_slide_from_right,
                    R.anim.fragment_slide_to_left,
                    R.anim.fragment_slide_from_left,
                    R.anim.fragment_slide_to_right);
        }
        transaction.replace(R.id.frameLayoutContainer, ShopGiftGuideFragment.newInstance(guide, null),
                "ShopGiftGuideFragment_" + guide.giftGuideId);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Posts the scroll to run 100 ms later on the content view's thread.
     */
    void scrollLater(final int y) {
        scrollViewContent.postDelayed(() -> scrollToY(y), 100L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7000 is the request code onClickCountry gives the culture dialog as its target fragment.
        if (7000 == requestCode) { // change country
            if (Activity.RESULT_OK == resultCode) {
                String currentMarket = SessionManager.getInstance().getMarket();
                // no country selected last time and none selected now
                if ((currentMarket == null) && (data == null)) {
                    return;
                }
                // same country selected both times
                if ((currentMarket != null) && (data != null) && currentMarket.equals(data.getStringExtra("market"))) {
                    return;
                }
                // switch the market and show the home page
                switchCountry(data != null ? data.getStringExtra("market") : null);
                // Example: with GB stored and a null data intent, switchCountry(null) clears the
                // session market, shows the US flag and fetches with a null market. Home then
                // replaces the child with no animation and no back stack entry.
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameLayoutContainer, ShopLandingHomeFragment.newInstance(), "ShopLandingHomeFragment")
                        .commit();
            }
        } else if (ShopGiftGuidesActivity.REQUEST_CODE_GIFT_GUIDES == requestCode) { // show gift guide
            if (Activity.RESULT_OK == resultCode) {
                // Expects a non-null data intent whenever the result is RESULT_OK.
                String guideId = data.getStringExtra("giftGuideId");
                // "following" and "new_arrivals" are reserved ids that open list screens instead
                // of a guide. Both are pushed with a forward slide and a back stack entry.
                if ("following".equals(guideId)) { // load following list
                    getChildFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.fragment_slide_from_right,
                                    R.anim.fragment_slide_to_left,
                                    R.anim.fragment_slide_from_left,
                                    R.anim.fragment_slide_to_right)
                            .replace(R.id.frameLayoutContainer,
                                    ShopGiftGuidesFollowedFragment.newInstance(),
                                    "ShopGiftGuidesFollowedFragment")
                            .addToBackStack(null)
                            .commit();
                } else if ("new_arrivals".equals(guideId)) { // load new arrivals list
                    getChildFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.fragment_slide_from_right,
                                    R.anim.fragment_slide_to_left,
                                    R.anim.fragment_slide_from_left,
                                    R.anim.fragment_slide_to_right)
                            .replace(R.id.frameLayoutContainer,
                                    ShopNewArrivalsFragment.newInstance(),
                                    "ShopNewArrivalsFragment")
                            .addToBackStack(null)
                            .commit();
                } else {
                    // Any other id is rebuilt into a guide from the intent extras and shown with a
                    // forward slide and a back stack entry.
                    GiftGuideModel giftGuide =
                            new GiftGuideModel(guideId,
                                    data.getStringExtra("parentGiftGuideId"),
                                    data.getStringExtra("giftGuideTitle"));
                    showGiftGuide(giftGuide, true, false);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.imageViewDrawer)
    void onClickDrawer() {
        // Closes the host activity.
        requireActivity().finish();
    }

    @OnClick(R.id.imageViewShopInfo)
    void onClickShopInfo() {
        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        dialog.NoticeDialogFragment.newInstance(
                R.string.gift_ideas, R.string.shop_disclaimer
                )
                .show(getChildFragmentManager(), "NoticeDialogFragment");
    }

    /**
     * Requires the host activity to be a MainActivity, or the cast throws.
     */
    @OnClick(R.id.frameLayoutWish)
    void onClickAddWish() {
        ((MainActivity) requireActivity()).showAddWishDialog();
    }

    @OnClick(R.id.imageViewGuideMenu)
    void onClickGuideMenu() {
        // The chosen entry is handled in onActivityResult under REQUEST_CODE_GIFT_GUIDES.
        ShopGiftGuidesActivity.start(getActivity(), this);
    }

    @OnClick(R.id.imageViewCountry)
    void onClickCountry() {
        // Shown on the parent fragment manager, with this fragment as target and code 7000, so its
        // result reaches the country branch of onActivityResult.
        ChangeGiftGuideCultureFragment dialog = ChangeGiftGuideCultureFragment.newInstance();
        dialog.setTargetFragment(this, 7000);
        dialog.show(requireFragmentManager(), "ChangeGiftGuideCultureFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener and hierarchies are set up on every creation. The arguments and child
        // fragment are handled only on first creation.
            tabSelectionListener = new SimpleTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Any user tab change drops the current search text.
                    if (!TextUtils.isEmpty(editTextSearch.getText())) {
                        editTextSearch.setText("");
                    }
                    int position = tabLayoutGuideCategories.getSelectedTabPosition();
                    if (1 == position) { // load home
                        getChildFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frameLayoutContainer, ShopLandingHomeFragment.newInstance(), "ShopLandingHomeFragment")
                                .commit();
                    } else { // load guide
                        // Tabs from 2 map to hierarchies[position - 2]. A guide tab picked before
                        // the fetch finishes, or beyond the loaded list, does nothing.
                        if (hierarchies == null || position - 2 >= hierarchies.size()) return;
                        GiftGuideHierarchyModel guideHierarchy = hierarchies.get(position-2);
                        GiftGuideModel giftGuide =
                                new GiftGuideModel(guideHierarchy.giftGuideId,
                                        guideHierarchy.parentGiftGuideId,
                                        guideHierarchy.title);
                        showGiftGuide(giftGuide, false, false);
                    }
                }
            };

            // Fetched on every creation, so a recreated fragment rebuilds its tabs from a new
            // request.
            loadHierarchies(SessionManager.getInstance().getMarket());

        // On recreation the child fragment manager restores its own children, so adding only here
        // avoids a second child on top of the restored one.
        if (savedInstanceState == null) { // Fragment is being created for the first time
            Bundle args = requireArguments();
            searchQuery = args.getString("q");
            BaseFragment baseFragment;
            String tag;
            // A query wins over a guide, and with neither, home is shown.
            if (searchQuery != null) {
                baseFragment = ShopSearchResultsFragment.newInstance(searchQuery);
                tag = "ShopSearchResultsFragment";
            } else {
                String giftGuideJson = args.getString("data");
                if (giftGuideJson == null) {
                    baseFragment = ShopLandingHomeFragment.newInstance();
                    tag = "ShopLandingHomeFragment";
                } else {
                    giftGuide = JsonHelper.converter.fromJson(giftGuideJson, GiftGuideModel.class);
                    // Only the productsFilter string inside the nested bundle is passed on.
                    Bundle productsFilterBundle = args.getBundle("bundle");
                    String productsFilterJson =
                            productsFilterBundle == null ? null : productsFilterBundle.getString("productsFilter");
                    baseFragment = ShopGiftGuideFragment.newInstance(giftGuide, productsFilterJson);
                    tag = "ShopGiftGuideFragment";
                }
            }
            // Launches the guide menu immediately when asked, before the initial child is
            // committed.
            if (args.getBoolean("openGiftGuides")) {
                onClickGuideMenu();
            }
            // Added without a back stack entry, so this first child is the bottom of the back
            // stack.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameLayoutContainer, baseFragment, tag)
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_landing;
    }

    @Override
    public void onDestroyView() {
        if(!getCallbackAncestor().isHidden()) {
            ((BaseActivity) requireActivity()).showToolbar();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (searchQuery != null) {
            editTextSearch.setText(searchQuery);
        }
        // Suggestions are loaded by SuggestionFilter as the user types.
        SuggestionAdapter adapter =
                new SuggestionAdapter(this, requireContext(), android.R.layout.simple_list_item_1);
        editTextSearch.setAdapter(adapter);
        // AutoCompleteTextView writes the chosen suggestion into the field before calling this
        // listener, so onSearch searches that text.
        editTextSearch.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        onSearch();
                    }
                }
        );
        editTextSearch.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        // Hides the view of tab 0 in the tab strip, which leaves it as an invisible tab for search
        // results and for guides outside the loaded hierarchies.
        ViewGroup tabs = (ViewGroup) tabLayoutGuideCategories.getChildAt(0);
        tabs.getChildAt(0).setVisibility(View.GONE);

        // Home is selected before the listener is attached, so this selection adds no transaction;
        // onCreate already added the home child.
        if ((searchQuery == null) && (giftGuide == null)) {
            tabLayoutGuideCategories.getTabAt(1).select();
        }
        // Fills tab titles now if the hierarchies arrived before the view.
        tabLayoutGuideCategories.addOnTabSelectedListener(tabSelectionListener);
        refreshTabs();
        updateCountryFlag(SessionManager.getInstance().getMarket());
    }

    // Returns true if the event was handled, false otherwise
    @Override
    public boolean popChildFragment() {
        // Leaving any child clears the search text.
        if(!TextUtils.isEmpty(editTextSearch.getText())) {
            editTextSearch.setText("");
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // Home can still be found by tag while another child covers it from the back stack, which
        // is the not-visible case below.
        Fragment fragment = fragmentManager.findFragmentByTag("ShopLandingHomeFragment");
        if (fragment == null) { // going back to Home
            // No home child exists, as when the fragment started on a guide or a search, so back
            // goes to home and is consumed.
            selectTab(1);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayoutContainer, ShopLandingHomeFragment.newInstance(), "ShopLandingHomeFragment")
                    .commit();
            return true;
        } else if (fragment.isVisible()) {
            return false;
        } else {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!CollectionUtils.isEmpty(fragments)) {
                // Only the first fragment of the child manager is checked, and only a gift guide
                // gets special handling.
                fragment = fragments.get(0);
                if (fragment instanceof ShopGiftGuideFragment) {
                    ShopGiftGuideFragment giftGuideFragment = ((ShopGiftGuideFragment) fragment);
                    // A guide with a parent id moves up to the parent asynchronously and consumes
                    // back. Without one, the guide is removed and the home tab selected, and the
                    // superclass then handles back.
                    if (openGiftGuideById(giftGuideFragment.getGiftGuide().parentGiftGuideId)) {
                        giftGuideFragment.resetView();
                        return true;
                    } else { // go to Home
                        selectTab(1);
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                }
            }
        }
        // Also reached when there are no children or the first child isn't a gift guide.
        return super.popChildFragment();
    }
}
