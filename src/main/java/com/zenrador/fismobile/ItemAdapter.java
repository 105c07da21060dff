/*
 * Base list adapter that holds a list of items and picks its row layout once, at construction, by
 * device type. It tracks a selected position for tablet highlighting. Subclasses build rows in
 * getView from inflater and itemLayoutRes, and may read variant, a caller-supplied value that
 * defaults to 0.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter  {
    private List<T> items;
    /**
     * -1 means no selection.
     */
    protected int selectedPosition = -1;
    protected final LayoutInflater inflater;
    protected final int itemLayoutRes;
    protected Activity activity;
    protected int variant;

    public ItemAdapter(Activity activity, int phoneId, int tabletId) {
        this(activity, phoneId, tabletId, 0);
    }

    public ItemAdapter(Activity activity, int phoneId, int tabletId, int variant) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fixed for the adapter's life; a change of device type needs a new adapter.
        this.itemLayoutRes = BaseActivity.selectByDeviceType(phoneId, tabletId);
        this.variant = variant;
    }

    public ItemAdapter(Activity activity, List<T> items, int phoneId, int tabletId) {
        this(activity, items, phoneId, tabletId, 0);
    }

    public ItemAdapter(Activity activity, List<T> items, int phoneId, int tabletId, int variant) {
        this(activity, phoneId, tabletId, variant);
        setItems(items);
    }

    protected List<T> getItems() {
        return items;
    }

    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public T getItem(int i) {
        T result = null;
        try {
            if (items != null) {
                result = items.get(i);
            }
        }
        catch (Exception ex) {
            // eat exception
        }
        return result;
    }

    /**
     * The id is just the position.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Null becomes an empty list. The list is kept by reference, and each call refreshes the
     * attached views.
     */
    public void setItems(List<T> items) {
        if (null == items) {
            items = new ArrayList<T>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Phones never highlight. On tablets the row takes the even-row background and shows its
     * marker.
     */
    protected void highlightView(View view) {
        if ((view != null) && !FisApplication.isPhone()) {
            view.setBackgroundResource(R.color.listview_item_even_bg);
            setSelectionMarker(view, true);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the marker's space, so rows do not shift when the selection
     * changes.
     */
    protected void setSelectionMarker(View view, boolean show) {
        View marker = view.findViewById(R.id.selection_marker);
        if (marker != null) {
            if (show) {
                marker.setVisibility(View.VISIBLE);
            } else {
                marker.setVisibility(View.INVISIBLE);
            }
        }
    }

}
