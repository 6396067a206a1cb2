/*
 * Inflates or wraps the people_who_like_this layout and keeps typed references to three of its
 * child views. Both inflate overloads produce a root view and pass it to bind. bind finds the
 * children by id under that root and hands them, with the root, to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.brivato.elfdroid.R;

public final class PeopleWhoLikeThisBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView imageViewClose;
    @NonNull
    public final ViewAnimator loadingView;
    @NonNull
    public final RecyclerView recyclerView;

    private PeopleWhoLikeThisBinding(@NonNull View rootView, @NonNull ImageView imageViewClose, @NonNull ViewAnimator loadingView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PeopleWhoLikeThisBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PeopleWhoLikeThisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, so it is attached at most
        // once, below; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.people_who_like_this, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PeopleWhoLikeThisBinding bind(@NonNull View rootView) {
        ImageView imageViewClose = rootView.findViewById(R.id.imageViewClose);
        ViewAnimator loadingView = rootView.findViewById(R.id.loadingView);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        return new PeopleWhoLikeThisBinding(rootView, imageViewClose, loadingView, recyclerView);
    }
}
