/*
 * A title-less dialog that lists a PickerDialogHelper's options under the helper's title. A tapped
 * position goes back to the helper, which updates its selection and dismisses this dialog.
 */
package com.zenrador.fismobile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenefits.fismobile.R;

class FilterDialog extends Dialog {
    private ListAdapter adapter;
    final PickerDialogHelper owner;

    public FilterDialog(PickerDialogHelper owner, Context context, int i) {
        super(context, i);
        this.owner = owner;
    }

    /**
     * Uses the helper's context and the no-title dialog style.
     */
    public FilterDialog(PickerDialogHelper owner, ListAdapter listAdapter) {
        this(owner, owner.context, R.style.FIS_Dialog_NoTitle);
        adapter = listAdapter;
    }

    /**
     * Runs when the dialog is first shown, so it uses the adapter and title in place at that
     * moment.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(owner.title);
        ListView listView = (ListView) findViewById(R.id.filter_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FilterDialogItemClickListener(this));
    }
}
