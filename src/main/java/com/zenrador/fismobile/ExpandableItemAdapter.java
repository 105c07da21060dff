/*
 * Base for expandable lists whose groups are the items of one list and which have no children;
 * subclasses build each group row. It holds the inflater, the row layout id and a selected
 * position, where -1 means none.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableItemAdapter<T>
        extends BaseExpandableListAdapter {
    /**
     * Never null after setItems. It is held by reference, so clearItems also empties the list the
     * caller passed in.
     */
    private List<T> items;
    protected final LayoutInflater inflater;
    protected int selectedPosition = -1;
    protected final int layoutResId;

    public ExpandableItemAdapter(Activity activity, int layoutResId) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
    }

    public ExpandableItemAdapter(Activity activity, List<T> items, int layoutResId) {
        this(activity, layoutResId);
        setItems(items);
    }

    protected List<T> getItems() {
        return items;
    }

    /**
     * Null becomes an empty list; each call refreshes the view.
     */
    public void setItems(List<T> items) {
        if (null == items) {
            items = new ArrayList<T>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place rather than replacing it.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Every group has zero children, so groups never expand into child rows.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    @Override
    public T getGroup(int groupPosition) {
        T result = null;
        try {
            if (items != null) {
                result = items.get(groupPosition);
            }
        }
        catch (Exception ex) {
            // eat exception
        }
        return result;
    }

    @Override
    public int getGroupCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
