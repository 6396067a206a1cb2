/*
 * Keeps typed references to the views of one inflated layout so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree and passes its root to bind,
 * which wraps it. The constructor runs each id lookup once, and the fields keep those results for
 * the holder's lifetime.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class CreateAnExchangeImageBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView textViewSelectImage;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonNext;
    @NonNull
    public final android.widget.TextView textViewSkip;

    private CreateAnExchangeImageBinding(@NonNull View rootView) {
        // Throws ClassCastException unless the root handed to bind is a LinearLayout.
        this.rootView = (android.widget.LinearLayout) rootView;
        // findViewById is generic, so each call takes the type of the field it fills. An id whose
        // view has another class fails here, at assignment, with ClassCastException.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.textViewSelectImage = rootView.findViewById(R.id.textViewSelectImage);
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.materialButtonNext = rootView.findViewById(R.id.materialButtonNext);
        this.textViewSkip = rootView.findViewById(R.id.textViewSkip);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateAnExchangeImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateAnExchangeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the new root rather than the parent, while
        // a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.create_an_exchange_image, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CreateAnExchangeImageBinding bind(@NonNull View rootView) {
        return new CreateAnExchangeImageBinding(rootView);
    }
}
