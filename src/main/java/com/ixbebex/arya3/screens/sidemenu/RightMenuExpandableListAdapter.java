/*
 * Shows a flat list of RightMenuModel entries through an ExpandableListView, as groups only. Every
 * group reports 0 children, so the list view has no child rows to ask for. Each row puts the
 * entry's key and value side by side, and the key is bolded when the entry is a header. The list
 * is kept by reference and row views are recycled, so each bind rewrites the text and the
 * typeface.
 */
package com.ixbebex.arya3.screens.sidemenu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.RightMenuModel;

import java.util.List;

/**
 * Draws the right side menu: one row an entry (name and value), section headers in bold. It has
 * no children.
 */
public class RightMenuExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<RightMenuModel> listDataHeader;

    public RightMenuExpandableListAdapter(Context context, List<RightMenuModel> listDataHeader) {
        this.context = context;
        this.listDataHeader = listDataHeader;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero for every group, so expanding a row shows nothing under it.
        return 0;
    }

    @Override
    public RightMenuModel getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child entries exist, so null fills the interface method.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RightMenuModel model = getGroup(groupPosition);
        if (convertView == null) {
            // Inflates only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_right_menu, parent, false);
        }
        TextView name = convertView.findViewById(R.id.txtRightMenuName);
        TextView value = convertView.findViewById(R.id.txtRightMenuValue);
        name.setText(model.menuKey);
        // The typeface is set for non-headers too, because a recycled row may still carry bold
        // text from a header.
        name.setTypeface(null, model.isHeader ? Typeface.BOLD : Typeface.NORMAL);
        value.setText(model.value);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Hands back the recycled view untouched, which may be null. With no children this path
        // does not draw anything.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child selection is off, consistent with there being no children.
        return false;
    }
}
