/*
 * Renders a list of filter names, using the filter_item row for both layouts handed to
 * ItemAdapter. The row at the inherited selectedPosition is marked with a checkmark.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.fismobile.ItemAdapter;
import com.zenefits.fismobile.R;

import java.util.List;

public class FilterAdapter extends ItemAdapter<String>
{
    public FilterAdapter(Activity context, List<String> items)
    {
        super(context, items, R.layout.filter_item, R.layout.filter_item);
    }

    /**
     * Returns -1 when the adapter has no item list or the name is absent; otherwise returns the
     * first matching index.
     */
    public int indexOfItem(String name)
    {
        return (getItems() == null) ? -1 : getItems().indexOf(name);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row keeps its old checkmark state, so the checkmark visibility is set on
        // every call, not only for newly inflated rows.
        View rowView = convertView;
        // reuse views
        if (rowView == null)
        {
            rowView = inflater.inflate(itemLayoutRes, null);
        }

        assert rowView != null;

        final View checkedIcon = rowView.findViewById(R.id.checkmark);

        // Show-hide checkmark according to element position
        checkedIcon.setVisibility( selectedPosition == position ? View.VISIBLE : View.GONE );

        final TextView filterName = (TextView)rowView.findViewById(R.id.filter_name);

        filterName.setText((String)getItem(position));
        return rowView;
    }
}
