/*
 * Drawer menu adapter that renders two kinds of rows from one layout: selectable menu entries
 * (type 0) with an icon, a name and a tag, and section titles (type 1) that cannot be clicked.
 */
package com.zenrador.fismobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenefits.fismobile.R;

import java.util.List;

public class LeftMenuAdapter extends ArrayAdapter<DrawerMenuItem> {

    private LayoutInflater inflater;

    public LeftMenuAdapter(Context context, LayoutInflater inflater, List<DrawerMenuItem> items) {
        // The -1 resource is never inflated, because getView always builds the row itself from
        // left_menu_item.
        super(context, -1, items);
        this.inflater = inflater;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type must be 0 or 1 to match getViewTypeCount, as the list's view recycling
        // expects; other values fall to the default case and leave the row as inflated or
        // recycled.
        return ((DrawerMenuItem) getItem(position)).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.left_menu_item, null);
        }

        DrawerMenuItem d = (DrawerMenuItem) getItem(position);
        // A recycled row may show either half, so each case sets the visibility of both sections.
        // Only menu rows get the Integer tag that DrawerItemClickListener reads.
        switch (getItemViewType(position)) {
        case 0:
            v.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
            v.findViewById(R.id.titleLayout).setVisibility(View.GONE);
            ImageView icon = (ImageView) v.findViewById(R.id.menuIcon);
            icon.setImageResource(d.iconRes);

            TextView title = (TextView) v.findViewById(R.id.menuName);
            title.setText((d.title));
            v.setTag(Integer.valueOf(d.tag));

            break;
        case 1:
            v.findViewById(R.id.menuLayout).setVisibility(View.GONE);
            v.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            TextView title2 = (TextView) v.findViewById(R.id.titleName);
            title2.setText((d.title));
            break;
        default:
            break;
        }

        return v;
    }

}
