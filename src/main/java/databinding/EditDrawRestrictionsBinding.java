/*
 * Provides the views of the fragment_edit_draw_restrictions layout: a close icon, a description
 * text, a ViewFlipper named loadingIndicator and a RecyclerView. inflate builds the
 * LinearLayout-rooted tree and passes it to bind. bind finds the four children and hands them to a
 * constructor that only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;

public final class EditDrawRestrictionsBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imageViewClose;
    @NonNull
    public final TextView textViewDescription;
    @NonNull
    public final ViewFlipper loadingIndicator;
    @NonNull
    public final RecyclerView recyclerView;

    private EditDrawRestrictionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewClose, @NonNull TextView textViewDescription, @NonNull ViewFlipper loadingIndicator, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.textViewDescription = textViewDescription;
        this.loadingIndicator = loadingIndicator;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditDrawRestrictionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditDrawRestrictionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout parameters without attaching the view. The
        // addView below attaches it only when requested, and in that case parent must not be null.
        View root = inflater.inflate(R.layout.fragment_edit_draw_restrictions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditDrawRestrictionsBinding bind(@NonNull View view) {
        // Each findViewById result is cast to the matching constructor parameter type. The view
        // under loadingIndicator must therefore be a ViewFlipper, and the one under recyclerView a
        // RecyclerView, or ClassCastException is thrown. A non-LinearLayout root fails earlier, at
        // the first cast.
        return new EditDrawRestrictionsBinding((LinearLayout) view, view.findViewById(R.id.imageViewClose), view.findViewById(R.id.textViewDescription), view.findViewById(R.id.loadingIndicator), view.findViewById(R.id.recyclerView));
    }
}
