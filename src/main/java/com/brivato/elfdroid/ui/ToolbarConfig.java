package com.brivato.elfdroid.ui;

/**
 * What a screen wants its host's toolbar to show: a title, and whether the navigation button
 * shows the drawer indicator (a tab's first screen) rather than a back arrow.
 */
public class ToolbarConfig {
    private final boolean navigationIndicator;
    private final String title;

    public ToolbarConfig(boolean navigationIndicator, String title) {
        this.navigationIndicator = navigationIndicator;
        this.title = title;
    }

    public ToolbarConfig(String title) {
        this(true, title);
    }

    public String getTitle() {
        return title;
    }

    public boolean getNavigationIndicator() {
        return navigationIndicator;
    }
}
