/*
 * Holds typed fields for the views of one inflated screen: a toolbar, a TabLayout, a separator
 * view and a ViewAnimator. bind looks up each id and passes the views, with the root kept uncast,
 * to a constructor that only stores them. The inflate overloads build the tree and call bind.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;
import com.google.android.material.tabs.TabLayout;

public final class FamilyManagerBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TabLayout tabs;
    /**
     * Typed as a plain View, so any view class under this id is accepted.
     */
    @NonNull
    public final View viewTabsSeparator;
    /**
     * A ViewAnimator, so the view here must be a ViewAnimator or a subclass such as ViewFlipper.
     */
    @NonNull
    public final ViewAnimator viewPager;

    private FamilyManagerBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TabLayout tabs, @NonNull View viewTabsSeparator, @NonNull ViewAnimator viewPager) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabs = tabs;
        this.viewTabsSeparator = viewTabsSeparator;
        this.viewPager = viewPager;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FamilyManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the new root and not the parent.
        View root = inflater.inflate(R.layout.family_manager, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FamilyManagerBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TabLayout tabs = rootView.findViewById(R.id.tabs);
        View viewTabsSeparator = rootView.findViewById(R.id.viewTabsSeparator);
        ViewAnimator viewPager = rootView.findViewById(R.id.viewPager);
        return new FamilyManagerBinding(rootView, toolbar, tabs, viewTabsSeparator, viewPager);
    }
}
