package com.zenrador.fismobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.util.Callback;
import com.zenefits.fismobile.R;

/**
 * The Class FilterListAdapter is the adapter class for the filter ListView on the Accounts tab.
 */
public class FilterListAdapter extends BaseAdapter {
    /**
     * This inflater is static, so every new adapter replaces the one all instances use.
     */
    private static LayoutInflater inflater = null;

    /** Parent activity. */
    final AccountsFragmentActivity activity;

    /** Labels for filters. */
    String[] filterNames;

    /** Background color of list item. */
    private int backgroundColor;

    /** Listener for the list item click event. */
    Callback selectionListener;

    /**
     * Instantiates a new filter list adapter.
     * 
     * @param a - the parent activity.
     * @param array - filter labels.
     */
    public FilterListAdapter(AccountsFragmentActivity a, String[] array) {
        // A background of 0 means no override, and the row keeps its layout background.
        this(a, array, 0);
    }

    /**
     * Instantiates a new filter list adapter.
     * 
     * @param acs - the parent activity.
     * @param fm - string constants for filter labels.
     * @param bg - background color code.
     */
    public FilterListAdapter(AccountsFragmentActivity acs, String[] fm, int bg) {
        backgroundColor = bg;
        activity = acs;
        filterNames = fm;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets the selection listener.
     * 
     * @param listener - the listener for the filter click event.
     */
    public void setSelectionListener(Callback listener) {
        selectionListener = listener;
    }

    @Override
    public int getCount() {
        return filterNames.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself. Callers get the index, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.filter_item, null);
        }

        // 0 is the "no colour" value, so a fully transparent black cannot be requested this way.
        if (backgroundColor != 0) {
            vi.setBackgroundColor(backgroundColor);
            vi.invalidate();
        }

        TextView text = (TextView) vi.findViewById(R.id.filter_name);
        text.setText(filterNames[position]);

        // The listener is attached again on every bind, so a recycled row reports its current
        // position.
        vi.setOnClickListener(new FilterItemClickListener(this, position));

        return vi;
    }

}
