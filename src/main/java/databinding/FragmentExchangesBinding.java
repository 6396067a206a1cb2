/*
 * Binds the exchanges screen layout, a LinearLayout root holding a toolbar, a TabLayout and a
 * FrameLayout, each looked up once by id in the constructor. Both inflate overloads end in bind,
 * so every path gives the same field setup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentExchangesBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    /**
     * A plain FrameLayout; this class adds nothing to it, so whatever appears under the tabs is
     * inserted by callers.
     */
    @NonNull
    public final android.widget.FrameLayout tabContainer;

    private FragmentExchangesBinding(@NonNull View rootView) {
        // Requires a LinearLayout root; any other root type throws ClassCastException before any
        // field is set.
        this.rootView = (android.widget.LinearLayout) rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.tabContainer = rootView.findViewById(R.id.tabContainer);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExchangesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExchangesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_exchanges, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentExchangesBinding bind(@NonNull View rootView) {
        return new FragmentExchangesBinding(rootView);
    }
}
