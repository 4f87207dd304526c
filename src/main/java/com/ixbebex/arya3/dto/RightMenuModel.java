package com.ixbebex.arya3.dto;

/**
 * One entry of the right side menu. A header is a section title; the selectable flag is not kept
 * (a header matches no route, so tapping it only closes the menu).
 */
public class RightMenuModel {

    public String menuKey;
    /** Text shown after the entry's name. */
    public String value;
    public boolean isHeader;

    public RightMenuModel(String menuKey, String value, boolean isHeader, boolean selectable) {
        this.menuKey = menuKey;
        this.value = value;
        this.isHeader = isHeader;
    }
}
