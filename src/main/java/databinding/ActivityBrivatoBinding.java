/*
 * Finds the main host layout's parts: the root FrameLayout, the content frame, an animated view
 * and the bottom tab bar. inflate builds the layout with no parent and hands it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;

public final class ActivityBrivatoBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final View animatedView;
    @NonNull
    public final BottomNavigationView homeTabs;

    private ActivityBrivatoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content, @NonNull View animatedView, @NonNull BottomNavigationView homeTabs) {
        this.rootView = rootView;
        // root and rootView hold the same FrameLayout, so code may use either one.
        this.root = rootView;
        this.content = content;
        this.animatedView = animatedView;
        this.homeTabs = homeTabs;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBrivatoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root has no layout parameters until it is attached somewhere.
        return bind(inflater.inflate(R.layout.activity_brivato, null, false));
    }

    @NonNull
    public static ActivityBrivatoBinding bind(@NonNull View view) {
        // The cast requires a FrameLayout root; any other view throws ClassCastException. The
        // three lookups are not checked for null.
        return new ActivityBrivatoBinding((FrameLayout) view, view.findViewById(R.id.content), view.findViewById(R.id.animatedView), view.findViewById(R.id.homeTabs));
    }
}
