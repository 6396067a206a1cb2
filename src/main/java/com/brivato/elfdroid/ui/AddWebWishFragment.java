/*
 * Shows an in-app browser so the user can pick a web page and turn it into a wish on the wish list
 * passed to newInstance. The WebView starts on a fixed search page. Its page-start and page-finish
 * callbacks keep the title, up arrow, forward menu item, refresh spinner and add button in step
 * with the browser's history. The add button appears only once the user has moved past the start
 * page, and it hands the current URL and the stored WishList to WebWishPresenter. Back and up
 * first step back through browser history before leaving the screen.
 */
package com.brivato.elfdroid.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AddWebWishFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.web_fab)
    FloatingActionButton fab;

    private SwipeRefreshLayout swipeRefreshLayout;

    private WebWishPresenter presenter;

    /**
     * Stores the WishList in the arguments under SELECTED_WISH_LIST, the same key clickFab reads,
     * so it is kept when the fragment is recreated.
     */
    public static AddWebWishFragment newInstance(WishList wishList) {
        Bundle args = new Bundle();
        args.putParcelable("SELECTED_WISH_LIST", wishList);
        AddWebWishFragment fragment = new AddWebWishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses overlay scrollbars that fade, turns on JavaScript and lets scripts open windows.
     */
    protected void configureWebView(WebView webV) {
        webV.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webV.setScrollbarFadingEnabled(true);

        //Set up settings for webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    }

    @OnClick(R.id.web_fab)
    public void clickFab() {
        // Passes the page now shown and the wish list from newInstance; the button is only visible
        // when the browser has back history.
        presenter.addWishFromUrl(webView.getUrl(), (WishList) getArguments().getParcelable("SELECTED_WISH_LIST"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_web, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        {
            switch (id) {
                // Up behaves like back: popChildFragment goes back one page while history exists.
                case android.R.id.home: {
                    popChildFragment();
                    return true;
                }
                case R.id.menu_forward: {
                    // Returns true even when there is no forward page, so the tap is consumed
                    // either way.
                    if (webView.canGoForward()) webView.goForward();
                    return true;
                }
                case R.id.menu_cancel: {
                    // Cancel closes the whole hosting activity rather than just this screen.
                    getActivity().finish();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs again after each invalidateOptionsMenu from the page callbacks, so forward shows
        // only when there is a page to go forward to.
        menu.findItem(R.id.menu_forward).setVisible(webView.canGoForward());
    }

    @Override
    public void onRefresh() {
        // Reloads on swipe; onPageStarted turns the spinner on and onPageFinished turns it off.
        webView.reload();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays hidden until a page finishes loading with back history.
        fab.setVisibility(View.GONE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        configureWebView(webView);
        webView.loadUrl("https://google.com/");
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppCompatActivity activity = ((AppCompatActivity) getActivity());
                if (webView != null && activity != null) {
                    boolean b = webView.canGoBack();
                    // With no back history, the title gets seven leading spaces and the up arrow
                    // is hidden. For example, on the start page canGoBack is false.
                    String title = b ? webView.getTitle() : "       " + webView.getTitle();
                    activity.getSupportActionBar().setTitle(title);
                    getActivity().invalidateOptionsMenu();
                    // Stops the spinner started in onPageStarted, whether the load came from a
                    // swipe or from following a link.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(b);
                    // After following one link from the start page, canGoBack is true and the add
                    // button shows; going back to the start page hides it again.
                    fab.setVisibility(b ? View.VISIBLE : View.GONE);
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppCompatActivity activity = ((AppCompatActivity) getActivity());
                if (webView != null && activity != null) {
                    activity.invalidateOptionsMenu();
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(webView.canGoBack());
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        };
        webView.setWebViewClient(webViewClient);
        // Assigned after the client is attached; both callbacks above dereference this field, so
        // it must be set before they run.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.web_view_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        setHasOptionsMenu(true);
        // Created last; clickFab depends on it.
        presenter = new WebWishPresenter(this);
    }

    @Override
    public boolean popChildFragment() {
        // Steps back inside the browser first, and returns true so
        // BaseActivity.handleBackNavigation treats the back press as handled; otherwise the base
        // class decides.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.popChildFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }
}
