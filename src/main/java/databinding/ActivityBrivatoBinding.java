package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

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

    private ActivityBrivatoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content, @NonNull View animatedView) {
        this.rootView = rootView;
        this.root = rootView;
        this.content = content;
        this.animatedView = animatedView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBrivatoBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_brivato, null, false));
    }

    @NonNull
    public static ActivityBrivatoBinding bind(@NonNull View view) {
        return new ActivityBrivatoBinding((FrameLayout) view, view.findViewById(R.id.content), view.findViewById(R.id.animatedView));
    }
}
