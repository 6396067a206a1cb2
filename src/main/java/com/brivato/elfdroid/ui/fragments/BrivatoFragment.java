/*
 * Base fragment that inflates the layout named by getLayoutId and binds its annotated views and
 * click handlers with ButterKnife. It unbinds them in onDestroyView, so the bindings do not
 * outlive the view.
 */
package com.brivato.elfdroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the fragment's layout and binds its views; the bindings are released with the view.
 */
public abstract class BrivatoFragment extends Fragment {
	private Unbinder unbinder;

	protected abstract int getLayoutId();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check covers a view that was never bound. Clearing the field stops unbind from
		// running twice.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}
}
