package animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates rows moving while one is dragged, without the change cross-fade.
 */
public class DragItemAnimator extends DefaultItemAnimator {
    public DragItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
