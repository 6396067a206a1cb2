/*
 * Binds the splash layout's content area and its track and bar views under the root, all typed as
 * plain View. bind looks up the three views and hands them to the constructor. Only the
 * three-argument inflate exists, so callers must state the parent and attach flag.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class SplashBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View content;
    @NonNull
    public final View track;
    @NonNull
    public final View bar;

    private SplashBinding(@NonNull View rootView, @NonNull View content, @NonNull View track, @NonNull View bar) {
        this.rootView = rootView;
        this.content = content;
        this.track = track;
        this.bar = bar;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only. A true flag adds the root and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View view) {
        return new SplashBinding(view, view.findViewById(R.id.content), view.findViewById(R.id.track), view.findViewById(R.id.bar));
    }
}
