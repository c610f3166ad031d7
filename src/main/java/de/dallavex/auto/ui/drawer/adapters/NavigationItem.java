/*
 * Pairs a DrawerItem id, used to route clicks, with the string resource id shown as the row's
 * text. Both values can be replaced after construction.
 */
package de.dallavex.auto.ui.drawer.adapters;

import de.dallavex.auto.ui.drawer.DrawerItem;

public class NavigationItem {
    private DrawerItem id;
    private int stringResId;

    public NavigationItem(DrawerItem id, int stringResId) {
        this.id = id;
        this.stringResId = stringResId;
    }

    public DrawerItem getId() {
        return id;
    }

    public void setId(DrawerItem id) {
        this.id = id;
    }

    public int getStringResId() {
        return stringResId;
    }

    public void setStringResId(int stringResId) {
        this.stringResId = stringResId;
    }
}
