/*
 * Binds the fragment_wishlist_groups layout, exposing a back image, the save and description
 * texts, a TabLayout, three flippers and two RecyclerViews. In the other bindings that build their
 * own instances, bind does the lookups; here the private constructor performs every findViewById
 * itself, and bind is a plain wrapper around it. The root stays typed as View, so a root of any
 * class is accepted.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewBack;
    @NonNull
    public final android.widget.TextView textViewSave;
    @NonNull
    public final android.widget.TextView textViewDescription;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final views.ReadyViewFlipper flipperTabs;
    @NonNull
    public final android.widget.ViewFlipper flipperGroups;
    @NonNull
    public final android.widget.ViewFlipper flipperIndividuals;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewGroups;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewIndividuals;

    /**
     * Lookups run in field order against rootView. None is checked, so an id missing from the
     * layout leaves its final field null for the lifetime of this object.
     */
    private FragmentBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewBack = rootView.findViewById(R.id.imageViewBack);
        this.textViewSave = rootView.findViewById(R.id.textViewSave);
        this.textViewDescription = rootView.findViewById(R.id.textViewDescription);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.flipperTabs = rootView.findViewById(R.id.flipperTabs);
        this.flipperGroups = rootView.findViewById(R.id.flipperGroups);
        this.flipperIndividuals = rootView.findViewById(R.id.flipperIndividuals);
        this.recyclerViewGroups = rootView.findViewById(R.id.recyclerViewGroups);
        this.recyclerViewIndividuals = rootView.findViewById(R.id.recyclerViewIndividuals);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout loaded here is fixed. Passing parent only supplies layout parameters, and the
        // explicit addView below handles any attachment.
        View root = inflater.inflate(R.layout.fragment_wishlist_groups, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBinding bind(@NonNull View view) {
        return new FragmentBinding(view);
    }
}
