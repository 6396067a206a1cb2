package com.brivato.elfdroid.ui;

/**
 * What a screen wants its host's toolbar to show: a title, and whether the navigation button
 * shows (as a back arrow) instead of the drawer indicator.
 */
public class ToolbarConfig {
    private final boolean navigationIndicator;
    private final String title;

    public ToolbarConfig(boolean navigationIndicator, String title) {
        this.navigationIndicator = navigationIndicator;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean getNavigationIndicator() {
        return navigationIndicator;
    }
}
