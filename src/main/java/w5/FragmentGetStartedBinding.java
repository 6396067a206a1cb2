/*
 * Binds the fragment_get_started layout, exposing two MaterialCardViews, the skip and welcome
 * texts and the layoutNewUser view, with the root kept as a plain View. The only entry points are
 * the three-argument inflate and bind. inflate builds the tree, and bind then resolves all five
 * children in one constructor call.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentGetStartedBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final MaterialCardView materialCardViewStartWishing;
    @NonNull
    public final MaterialCardView materialCardViewCreateAnExchange;
    @NonNull
    public final TextView textViewSkip;
    @NonNull
    public final TextView textViewWelcome;
    @NonNull
    public final View layoutNewUser;

    private FragmentGetStartedBinding(@NonNull View rootView, @NonNull MaterialCardView materialCardViewStartWishing,
            @NonNull MaterialCardView materialCardViewCreateAnExchange, @NonNull TextView textViewSkip,
            @NonNull TextView textViewWelcome, @NonNull View layoutNewUser) {
        this.rootView = rootView;
        this.materialCardViewStartWishing = materialCardViewStartWishing;
        this.materialCardViewCreateAnExchange = materialCardViewCreateAnExchange;
        this.textViewSkip = textViewSkip;
        this.textViewWelcome = textViewWelcome;
        this.layoutNewUser = layoutNewUser;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGetStartedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is null, the inflater has no parent from which to take layout parameters for
        // the root. When attachToParent is true, parent must be non-null because addView is called
        // on it.
        View root = inflater.inflate(R.layout.fragment_get_started, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGetStartedBinding bind(@NonNull View view) {
        // Results are not checked, so a missing id reaches the constructor as null.
        return new FragmentGetStartedBinding(view, view.findViewById(R.id.materialCardViewStartWishing),
                view.findViewById(R.id.materialCardViewCreateAnExchange), view.findViewById(R.id.textViewSkip),
                view.findViewById(R.id.textViewWelcome), view.findViewById(R.id.layoutNewUser));
    }
}
