/*
 * Binds the fragment_welcome layout, finding the pager, tab strip and sign-in button by id in
 * bind. bind passes them with the root to the private constructor, which only stores them. Only
 * the three-argument inflate exists, so callers wanting an unattached view pass a null parent and
 * false.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.brivato.elfdroid.R;
import com.google.android.material.tabs.TabLayout;

public final class WelcomeBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final Button buttonSignIn;

    private WelcomeBinding(@NonNull View rootView, @NonNull ViewPager2 pager, @NonNull TabLayout tabs, @NonNull Button buttonSignIn) {
        this.rootView = rootView;
        this.pager = pager;
        this.tabs = tabs;
        this.buttonSignIn = buttonSignIn;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below, not by the inflater, so a true attachToParent needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WelcomeBinding bind(@NonNull View view) {
        return new WelcomeBinding(view, view.findViewById(R.id.pager), view.findViewById(R.id.tabs), view.findViewById(R.id.buttonSignIn));
    }
}
