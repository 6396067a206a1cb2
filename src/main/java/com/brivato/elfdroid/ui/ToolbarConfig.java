package com.brivato.elfdroid.ui;

/**
 * What a screen wants the host's toolbar to show: its title, and whether the navigation button
 * opens the drawer (a tab's root screen) or goes back.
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
