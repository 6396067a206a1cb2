/*
 * Binds the friends screen layout to a toolbar and a TabLayout. Here bind performs both
 * findViewById calls and passes the results to a private constructor that only stores them, and
 * both inflate overloads end in bind. The root is kept as a plain View, so any root type is
 * accepted.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentFriendsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TabLayout tabs;

    /**
     * Stores references only; any null passed in is kept as it is.
     */
    private FragmentFriendsBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabs = tabs;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_friends, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFriendsBinding bind(@NonNull View rootView) {
        // findViewById returns null when the id is missing, and the @NonNull parameters do not
        // check this at runtime.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TabLayout tabs = rootView.findViewById(R.id.tabs);
        return new FragmentFriendsBinding(rootView, toolbar, tabs);
    }
}
