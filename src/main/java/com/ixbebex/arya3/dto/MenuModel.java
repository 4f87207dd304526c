package com.ixbebex.arya3.dto;

/**
 * One entry of the left side menu: a group (an entry or a section title) or a child of a group.
 * Used as a HashMap key by identity. The last two constructor arguments are not kept: the arrow
 * follows hasChildren and the expanded state starts closed.
 */
public class MenuModel {

    public String menuName;
    public boolean isGroup, hasChildren, isItemExpanded;
    /** Drawable id of the entry's icon, 0 for none. */
    public int iconRes;
    /** Text size in sp: 16 for entries, 17 for section titles. */
    public int size;

    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, int iconRes, int size, int unused, boolean expandable) {
        this.menuName = menuName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.iconRes = iconRes;
        this.size = size;
    }

    public void setItemExpanded(boolean itemExpanded) {
        isItemExpanded = itemExpanded;
    }
}
