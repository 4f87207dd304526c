/*
 * Turns a list of header MenuModel entries, plus a map from each header to its child entries, into
 * the rows an ExpandableListView draws. Group counts and group rows come straight from the header
 * list by position. Child rows come from looking the header up in the map, so the map must be
 * keyed by the same MenuModel values that the list holds, matched through equals and hashCode.
 * Both collections are kept by reference, not copied. Row views are recycled, so each view call
 * sets every attribute it shows again.
 */
package com.ixbebex.arya3.screens.sidemenu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.MenuModel;

import java.util.HashMap;
import java.util.List;

/**
 * Draws the left side menu: each group with its icon and name (section titles in bold), an arrow
 * on a group with children, and the children under it. A group missing from the child map, or
 * mapped to null, has no children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<MenuModel> listDataHeader;
    private HashMap<MenuModel, List<MenuModel>> listDataChild;

    /**
     * Stores the caller's list and map as given, so later changes to them reach the list view only
     * after the adapter is notified.
     */
    public ExpandableListAdapter(Context context, List<MenuModel> listDataHeader,
                                 HashMap<MenuModel, List<MenuModel>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks the group's header up in the map. For example, a header with no entry gets null
        // back and so reports 0 children.
        List<MenuModel> children = listDataChild.get(listDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public MenuModel getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public MenuModel getChild(int groupPosition, int childPosition) {
        // Reads the child list without the null check that getChildrenCount makes, so it is only
        // usable for groups that report children.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within their group; for example, the first child of every
        // group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions that shift whenever the lists change, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuModel model = getGroup(groupPosition);
        // Inflates only when no recycled row is given. A reused row still shows the last group
        // bound to it, which is why every field below is set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_left_menu, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.imgLeftMenuIcon);
        TextView name = convertView.findViewById(R.id.txtLeftMenuName);
        ImageView arrow = convertView.findViewById(R.id.imgLeftMenuArrow);

        name.setText(model.menuName);
        name.setTextSize(model.size);
        // Section titles (size 17) are drawn bold.
        name.setTypeface(null, model.size > 16 ? Typeface.BOLD : Typeface.NORMAL);
        // An iconRes of 0 means no icon. INVISIBLE keeps the icon's layout space, where GONE would
        // remove it.
        if (model.iconRes != 0) {
            icon.setImageResource(model.iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
        if (model.hasChildren) {
            // The arrow follows the model's isItemExpanded flag, not the isExpanded argument, so
            // whoever expands or collapses a group must also update the model.
            arrow.setImageResource(model.isItemExpanded ? R.drawable.ic_menu_collapse : R.drawable.ic_menu_expand);
            arrow.setVisibility(View.VISIBLE);
        } else {
            // A group without children loses the arrow and its space entirely.
            arrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MenuModel model = getChild(groupPosition, childPosition);
        if (convertView == null) {
            // Child rows use their own layout and show only the name.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_child_left_menu, parent, false);
        }
        TextView name = convertView.findViewById(R.id.txtLeftMenuChild);
        name.setText(model.menuName);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }
}
