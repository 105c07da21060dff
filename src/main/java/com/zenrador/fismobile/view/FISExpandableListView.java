/*
 * An ExpandableListView that keeps a reference to its adapter and, on each setAdapter, installs a
 * GroupClickListener built around this view, alongside the expandOneGroup flag it stores.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class FISExpandableListView extends ExpandableListView {

    static final String TAG = FISExpandableListView.class.getSimpleName();
    ExpandableListAdapter adapter;
    boolean expandOneGroup = false;

    public FISExpandableListView(Context context) {
        super(context);
    }

    public FISExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FISExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
        // The new listener replaces any group click listener set earlier, so a caller's own
        // listener must be set after setAdapter.
        setOnGroupClickListener(new GroupClickListener(this));
    }

    public void setExpandOneGroup(boolean expandOneGroup) {
        this.expandOneGroup = expandOneGroup;
    }
}
