/*
 * Wraps the dashboard_profile_section layout, a LinearLayout holding a newsletter button, a close
 * button and a progress bar. It can be inflated on its own, or bound to a view already in a larger
 * tree, as the dashboard binding does for its included section. In both cases bind does the
 * lookups and the constructor only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;

public final class DashboardProfileSectionBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button buttonNewsletter;
    @NonNull
    public final Button buttonClose;
    @NonNull
    public final ProgressBar loadingView;

    private DashboardProfileSectionBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNewsletter, @NonNull Button buttonClose, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.buttonNewsletter = buttonNewsletter;
        this.buttonClose = buttonClose;
        this.loadingView = loadingView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardProfileSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardProfileSectionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_profile_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardProfileSectionBinding bind(@NonNull View rootView) {
        // The root must be a non-null LinearLayout. A null view passes the cast but fails on the
        // first findViewById call, and a view of any other class throws ClassCastException.
        return new DashboardProfileSectionBinding((LinearLayout) rootView, rootView.findViewById(R.id.buttonNewsletter), rootView.findViewById(R.id.buttonClose), rootView.findViewById(R.id.loadingView));
    }
}
