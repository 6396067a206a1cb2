/*
 * Hosts a two-page ViewPager for one exchange. Page 0 is the joined-details page, and page 1 is a
 * manage page or a details page, depending on whether the user is an organizer or an assistant.
 * The arguments carry the exchange as JSON plus flags. With the lazy flag set, the exchange is
 * fetched by id first, and the pager is built only after the response. The current page index
 * drives the toolbar up button and the drawer lock, and getItemPosition pushes it into the pages.
 * ExchangeUpdatedEvent replaces the cached model and JSON, which are used for any page created
 * afterwards.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import core.ExchangeEvents;

import rating.AppRatingManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;

public class ExchangeDetailsFragment extends BaseFragment {
    @BindView(R.id.exchange_details_view_pager)
    ViewPager viewPager;
    private ExchangePagerAdapter pagerAdapter;
    private ExchangeObjectsModel exchangeObjects;
    /**
     * Kept in step with exchangeObjects; it is the form handed to the page factories.
     */
    private String exchangeJson;
    private boolean rsvpYes;
    private boolean lazyLoad;
    /**
     * Optional extras from the caller: forwarded to the joined page and read for the "draw" flag.
     */
    private Bundle nestedBundle;
    /**
     * One-shot request to open page 1 the first time the pager is set up.
     */
    private boolean drawOnStart;
    private int currentPage = 0;

    private void loadExchange() {
        ApiClient.getApi().getExchange(exchangeObjects.exchange.exchangeId).enqueue(
                new ApiCallback<ExchangeObjectsModel>(getContext()) {
            @Override
            public void onResponse(Call<ExchangeObjectsModel> call, Response<ExchangeObjectsModel> res) {
                // The screen was left before the answer came.
                if (viewPager == null) {
                    return;
                }
                if (!res.isSuccessful()) {
                    Toast
                            .makeText(getContext(), res.message(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    exchangeObjects = res.body();
                    // Re-serialized so that pages created from here on get the fetched data, not
                    // the stale arguments.
                    exchangeJson = JsonHelper.converter.toJson(exchangeObjects);
                    // Cleared so a later view recreation builds the pager directly instead of
                    // fetching again.
                    lazyLoad = false;
                    setupViewPager();
                 }
            }
        });
    }

    /**
     * rsvpYes triggers the rating prompt, but only on the non-lazy path in onViewCreated; the
     * extra bundle is optional.
     */
    public static ExchangeDetailsFragment newInstance(ExchangeObjectsModel objectsModel,
                                                      boolean rsvpYes, boolean lazyLoad, Bundle bundle) {
        Bundle b = new Bundle();
        b.putString("data", JsonHelper.converter.toJson(objectsModel));
        b.putBoolean("rsvpYes", rsvpYes);
        b.putBoolean("lazy", lazyLoad);
        if (bundle != null) {
            b.putBundle("bundle", bundle);
        }
        ExchangeDetailsFragment f = new ExchangeDetailsFragment();
        f.setArguments(b);
        return f;
    }

    private void setupViewPager() {
        // The adapter survives view recreation, so its cached page fragments are reused.
        if (pagerAdapter == null) {
            pagerAdapter = new ExchangePagerAdapter(getChildFragmentManager());
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                // notifyDataSetChanged makes the pager call getItemPosition on each page, which
                // hands the new page index to the pages through setState.
                viewPager.getAdapter().notifyDataSetChanged();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(i == 0);
                // The up button shows only on page 0, and every other page locks the drawer.
                if (i == 0) {
                    ((MainActivity) requireActivity()).noOp();
                } else {
                    ((MainActivity) requireActivity()).lockDrawer();
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        if (drawOnStart) {
            // Cleared before switching, so the jump to page 1 happens only once.
            drawOnStart = false;
            viewPager.setCurrentItem(1);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, exchangeObjects.exchange.title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireArguments();
        exchangeJson = bundle.getString("data");
        exchangeObjects = JsonHelper.converter.fromJson(exchangeJson,
               ExchangeObjectsModel.class);
        rsvpYes = bundle.getBoolean("rsvpYes");
        lazyLoad = bundle.getBoolean("lazy");
        nestedBundle = bundle.getBundle("bundle");
        if (nestedBundle != null) {
            drawOnStart = nestedBundle.getBoolean("draw");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ExchangeUpdatedEvent event) {
        exchangeObjects = event.exchange;
        exchangeJson = JsonHelper.converter.toJson(exchangeObjects);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean first = currentPage == 0;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(first);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!lazyLoad) {
            if (rsvpYes) {
                AppRatingManager.getInstance().showPrompt(getActivity(), getFragmentManager());
            }
            setupViewPager();
        } else {
            loadExchange();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_details;
    }

    class ExchangePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        /**
         * Evaluated once when the adapter is created, so a later model update does not switch
         * between the manage and details pages.
         */
        private final boolean isManager = exchangeObjects.isOrganizerOrAssistant();
        private ExchangePageFragment joinedPage;
        private ExchangePageFragment otherPage;

        public ExchangePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Each page is created once and cached, so repeated getItem calls from the state
            // adapter return the same instance.
            if (pos == 0) {
                if (joinedPage == null) {
                    joinedPage = ExchangeJoinedDetailsFragment
                            .newInstance(exchangeJson, nestedBundle);
                }
                return joinedPage;
            } else {
                if (otherPage == null) {
                    otherPage = isManager ?
                            ExchangePageManageFragment.newInstance(exchangeJson) :
                            ExchangePageDetailsFragment.newInstance(exchangeJson);
                 }
                return  otherPage;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // The joined-details page maps to 0 and any other page to 1; these fixed positions
            // keep the pager from recreating them. The cast needs every page to extend
            // ExchangePageFragment; after swiping to page 1, both pages receive setState(1).
            int position = !(object instanceof ExchangeJoinedDetailsFragment) ? 1 : 0;
            ExchangePageFragment f = (ExchangePageFragment) object;
            f.setState(currentPage);
            return position;
        }

        @Override
        public int getCount() {
            // Always two pages: joined details and the manage or details page.
            return 2;
        }
    }
}
