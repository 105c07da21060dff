/*
 * Opens the menu entry whose number is stored as the tapped row's tag.
 * BaseActivity.onOptionsItemSelected uses it for the tablet popup menu.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.widget.AdapterView;

import com.zenrador.util.CommonUtils;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActivity activity;

    ActivityItemClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row view's tag must hold an Integer, or the cast fails.
        CommonUtils.openMenuEntry(((Integer) view.getTag()).intValue(), this.activity);
    }
}
