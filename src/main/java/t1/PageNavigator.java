package t1;

/**
 * Moves a detail pager to the next or the previous page.
 */
public interface PageNavigator {
    void next();

    void previous();
}
