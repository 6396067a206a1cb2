/*
 * Base for list screens. It sets up a RecyclerView with a subclass's layout manager, optional
 * decoration and adapter, and asks the subclass to load data through loadPage. A ViewSwitcher
 * shows child 0 while the first page loads and child 1 once items are shown. The adapter is
 * created once and kept in the fragment, so a recreated view whose adapter already has items skips
 * the reload. Row taps go through onItemClick, which by default calls onItemToggled.
 */
package com.brivato.elfdroid.ui.fragments.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.BasePersonAdapter;
import com.brivato.elfdroid.adapters.AdapterCallbacks;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import com.brivato.util.ViewUtils;

public abstract class RecyclerFragment<itemModel, Adapter extends BasePersonAdapter<itemModel>> extends BaseFragment {
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.viewSwitcher)
    protected ViewSwitcher viewSwitcher;

    private Adapter adapter;

    /**
     * Needs the bound views, so it runs from onViewCreated; a null decoration is skipped.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());

        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(getAdapter());
    }

    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    protected abstract LinearLayoutManager createLayoutManager();

    protected abstract Adapter createAdapter();

    /**
     * With the defaults, the first request is loadPage(1, 30).
     */
    protected int getStartPage() {
        return 1;
    }

    protected int getPageSize() {
        return 30;
    }

    protected void onItemClick(View view, int position, itemModel item) {
        onItemToggled(view, position, item);
    }

    /**
     * For lists whose rows are ticked on and off; a tap on a row toggles it unless onItemClick is
     * overridden.
     */
    protected void onItemToggled(View view, int position, itemModel item) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    /**
     * createAdapter runs once, on first use, and the same adapter serves every later view of this
     * fragment.
     */
    protected final Adapter getAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    /**
     * Logs to Crashlytics and logcat, stops the adapter's loading-more state, and hides
     * progressBar only if it is still bound.
     */
    protected void onRequestFail(String errorMessage) {
        FirebaseCrashlytics.getInstance().log("onRequestFail: errorMessage=" + errorMessage);
        Log.d(getClass().getSimpleName(), "onRequestFail: message: " + errorMessage);
        getAdapter().setLoadingMore(false);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void setItems(List<itemModel> items) {
        showItems(items, false);
    }

    /**
     * Sets hasMore to false on every call. notifyDataSetChanged runs only in the animated case.
     * The switcher then shows the list.
     */
    protected void showItems(List<itemModel> items, boolean animated) {
        getAdapter().setItems(items, animated);
        getAdapter().setHasMore(false, animated);
        if (animated) {
            getAdapter().notifyDataSetChanged();
        }
        ViewUtils.setDisplayedChild(viewSwitcher, 1);
    }

    protected abstract void loadPage(int startPage, int pageSize);

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setupRecyclerView();

        getAdapter().setOnItemClickListener(new AdapterCallbacks.OnItemClickListener<itemModel>() {
            @Override
            public void onItemClick(final View v, final itemModel item, final int pos) {
                // The adapter passes view, item, position; they are reordered to view, position,
                // item.
                RecyclerFragment.this.onItemClick(v, pos, item);
            }
        });

        // An empty adapter means a first load, so child 0 is shown and the start page is
        // requested.
        if (getAdapter().getItemCount() == 0) {
            ViewUtils.setDisplayedChild(viewSwitcher, 0);
            loadPage(getStartPage(), getPageSize());
        } else {
            ViewUtils.setDisplayedChild(viewSwitcher, 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // sessionEnded comes from BaseFragment. When it is set, the kept items are cleared and the
        // first page is loaded again. The flag is reset first, so a later onStart does not reload.
        if (sessionEnded) {
            getAdapter().reset();
            sessionEnded = false;
            ViewUtils.setDisplayedChild(viewSwitcher, 0);
            loadPage(getStartPage(), getPageSize());
        }
    }
}
