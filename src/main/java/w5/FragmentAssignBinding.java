/*
 * Binds the fragment_assign layout, whose root is a LinearLayout, to six typed child views: a
 * close image, the title and save texts, the layoutSearch text, the progressBar flipper and a
 * RecyclerView. bind resolves every child once in a single constructor call, and the fields then
 * keep those references. inflate only creates the tree and then defers to bind.
 */
package w5;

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

public final class FragmentAssignBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imageViewClose;
    @NonNull
    public final TextView textViewTitle;
    @NonNull
    public final TextView textViewSave;
    @NonNull
    public final TextView layoutSearch;
    @NonNull
    public final ViewFlipper progressBar;
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentAssignBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewClose, @NonNull TextView textViewTitle, @NonNull TextView textViewSave, @NonNull TextView layoutSearch, @NonNull ViewFlipper progressBar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.textViewTitle = textViewTitle;
        this.textViewSave = textViewSave;
        this.layoutSearch = layoutSearch;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAssignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAssignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false in this call, so the root is added at most once, below, and only
        // when asked. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_assign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAssignBinding bind(@NonNull View view) {
        // Each findViewById result takes its type from the matching constructor parameter, so a
        // view of another class under one of these ids fails with ClassCastException. The root
        // cast likewise requires a LinearLayout.
        return new FragmentAssignBinding((LinearLayout) view, view.findViewById(R.id.imageViewClose), view.findViewById(R.id.textViewTitle), view.findViewById(R.id.textViewSave), view.findViewById(R.id.layoutSearch), view.findViewById(R.id.progressBar), view.findViewById(R.id.recyclerView));
    }
}
