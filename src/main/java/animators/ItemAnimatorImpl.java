package animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates rows added to and removed from a list.
 */
public class ItemAnimatorImpl extends DefaultItemAnimator {
}
