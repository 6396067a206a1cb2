package swipe;

/**
 * What a swiped row reveals; rows here reveal their action buttons (SwipeLayout), so none is
 * needed.
 */
public interface SwipeProvider {
}
