/*
 * Search bar with two states switched by searchMode. Tapping the wrapper enters search mode, which
 * shows the query field, the cancel button and the keyboard; cancel or exitSearchMode brings back
 * the hint and hides them. onFinishInflate looks up every child by id and wires the click, text
 * and editor-action handlers, so every other method needs it to have run. The view is itself the
 * query field's TextWatcher and forwards edits only in search mode. The listener also hears search
 * start, submission from the keyboard's search action, and cancellation.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivato.elfdroid.R;

import i6.KeyboardUtils;

public class SearchView extends LinearLayout implements TextWatcher {

	public interface OnSearchEventListener {
		void onSearchStarted();
		void onQueryChanged(String query);
		void onQuerySubmitted(String query);
		void onSearchCancelled();
	}

	private boolean searchMode;

	private View searchIcon;
	private EditText queryEditText;
	private View clearButton;
	private View cancelButton;
	private View searchHint;
	private View searchWrapper;
	private LinearLayout iconWrapper;

	/**
	 * Left margin in pixels given to the icon wrapper in search mode, read from a dimension
	 * resource.
	 */
	private int iconMargin;

	private OnSearchEventListener searchListener;

	public SearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Clearing the text runs afterTextChanged, which in search mode reports an empty query to the
	 * listener.
	 */
	private void clearQuery() {
		queryEditText.setText("");
		clearButton.setVisibility(INVISIBLE);
	}

	private void enterSearchMode() {
		// Set first, so the setText("") below reaches afterTextChanged in search mode and the
		// listener sees an empty query.
		searchMode = true;
		searchIcon.setSelected(true);
		searchWrapper.setSelected(true);
		searchHint.setVisibility(GONE);
		cancelButton.setVisibility(VISIBLE);
		queryEditText.setText("");
		queryEditText.setVisibility(VISIBLE);
		queryEditText.requestFocus();

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconWrapper.getLayoutParams();
		layoutParams.leftMargin = iconMargin;

		if (searchListener != null) searchListener.onSearchStarted();

		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(queryEditText, 0);
	}

	public void exitSearchMode() {
		// Cleared first, so clearing the text below is not reported to the listener.
		searchMode = false;
		searchIcon.setSelected(false);
		searchWrapper.setSelected(false);
		searchHint.setVisibility(VISIBLE);
		clearButton.setVisibility(INVISIBLE);
		cancelButton.setVisibility(GONE);
		queryEditText.setText("");
		queryEditText.setVisibility(GONE);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconWrapper.getLayoutParams();
		layoutParams.leftMargin = 0;

		KeyboardUtils.hideKeyboard(queryEditText);
	}

	/**
	 * Unlike exitSearchMode, this also tells the listener that the search was cancelled; the
	 * cancel button calls it.
	 */
	public void cancelSearch() {
		exitSearchMode();

		if (searchListener != null) searchListener.onSearchCancelled();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void afterTextChanged(Editable s) {
		if (searchMode) {
			if (searchListener != null)	{
				searchListener.onQueryChanged(s.toString());
				// The clear button is toggled only when a listener is set; with none, it keeps its
				// current visibility.
				clearButton.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

        Resources res = getContext().getResources();
        iconMargin = res.getDimensionPixelSize(R.dimen.search_view_icon_margin);

        iconWrapper = (LinearLayout) findViewById(R.id.search_view_icon_wrapper);
		queryEditText = (EditText) findViewById(R.id.view_search_query);
		queryEditText.addTextChangedListener(this);

		clearButton = findViewById(R.id.btn_reset_query);
		cancelButton = findViewById(R.id.btn_cancel_search_mode);
		searchWrapper = findViewById(R.id.view_search_wrapper);

        searchHint = findViewById(R.id.search_hint);

        cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelSearch();
			}
		});

		searchIcon = findViewById(R.id.view_search_icon);

		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearQuery();
			}
		});

        // Ignored while already in search mode, so repeated taps do not clear the query.
        findViewById(R.id.view_search_wrapper).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchMode) enterSearchMode();
            }
        });

        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action is consumed even when the query is empty or no listener is
				// set, and only a non-empty query is submitted. Other actions return false, so
				// their default handling applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (searchListener != null && !TextUtils.isEmpty(queryEditText.getText().toString())) {
						String query = queryEditText.getText().toString();
						searchListener.onQuerySubmitted(query);
					}

					return true;
				}

				return false;
			}
		});
	}

	public void setOnSearchEventListener(OnSearchEventListener searchEventListener) {
		searchListener = searchEventListener;
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
