/*
 * Untitled dialog that lists filter names. The AccountsFragmentActivity builds the list adapter in
 * setupFilterAdapter. The dialog registers itself as that adapter's selection callback, and its
 * run() method dismisses it.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.zenrador.fismobile.FilterListAdapter;
import com.zenrador.util.Callback;
import com.zenefits.fismobile.R;

import java.util.ArrayList;

public class FilterDialog extends Dialog implements Callback
{
    /**
     * Set only by the activity constructor, and onCreate dereferences it; a dialog built with the
     * theme constructor alone has no activity for onCreate to use.
     */
    private AccountsFragmentActivity activity;
    public FilterDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public FilterDialog(AccountsFragmentActivity activity)
    {
        this(activity, R.style.FIS_Dialog_NoTitle);
        this.activity = activity;
    }

    @Override
    public void run()
    {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_dialog);
        final ListView listView = (ListView)findViewById(R.id.filter_listview);
        final ArrayList<String> items = new ArrayList<String>();
        // The activity receives a new empty list together with the ListView and returns the
        // adapter to attach.
        final FilterListAdapter adapter = activity.setupFilterAdapter(listView, items);
        adapter.setSelectionListener(this);
        listView.setAdapter(adapter);
    }
}
