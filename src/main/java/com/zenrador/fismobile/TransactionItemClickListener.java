package com.zenrador.fismobile;

import android.view.View;

/**
 * Click listener of a row in the recent transactions list; selects the clicked transaction.
 */
class TransactionItemClickListener implements View.OnClickListener {

    /** The adapter. */
    final TransactionListAdapter adapter;

    /** The position. */
    final int position;

    /**
     * Instantiates a new transaction item click listener.
     * 
     * @param a the adapter.
     * @param p the position.
     */
    TransactionItemClickListener(TransactionListAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        // Passes false for doSelect, and setSelected hands that on to openTransaction.
        adapter.setSelected(position, false);
    }

}
