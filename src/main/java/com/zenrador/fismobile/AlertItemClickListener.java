/*
 * Row click handler: it marks its position as selected, which redraws the list, then asks the
 * owning fragment to open the details at that position.
 */
package com.zenrador.fismobile;

import android.view.View;

class AlertItemClickListener implements View.OnClickListener {
    final AlertsAdapter adapter;
    final int position;

    AlertItemClickListener(AlertsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelectedPosition(position);
        adapter.owner.openAlertDetails(position);
    }
}
