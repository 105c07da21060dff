package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.TransactionInfo;
import com.zenrador.fismobile.view.RecentTransactionsFragment;
import com.zenefits.fismobile.R;

import java.util.List;

/**
 * The Class TransactionListAdapter is the adapter class for the recent transactions list view.
 */
public class TransactionListAdapter extends ItemAdapter {

    /** Shared layout inflater. */
    private static LayoutInflater inflater2 = null;

    /** The recent transactions. */
    private List<TransactionInfo> transactions;

    /** The listener. */
    private RecentTransactionsFragment listener;

    /**
     * Instantiates a new transaction list adapter.
     * 
     * @param c the listener notified when a transaction is selected
     * @param a the activity instance
     * @param t the list of transactions
     * @param layoutType the layout type
     */
    public TransactionListAdapter(RecentTransactionsFragment c, Activity a, List<TransactionInfo> t,
            int layoutType) {
        super(a, t, R.layout.transaction_item, R.layout.transaction_item_tablet, layoutType);
        transactions = t;
        listener = c;
        // This static inflater is shared by all instances and replaced on each construction.
        inflater2 = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** The selected position, -1 if none. */
    private int selectedPosition2 = -1;

    /**
     * Sets the specified row as selected.
     * 
     * @param position the position
     * @param doSelect the do select
     */
    public void setSelected(int position, boolean doSelect) {
        selectedPosition2 = position;
        notifyDataSetChanged();
        // The list redraws before the listener opens the transaction.
        listener.openTransaction(position, doSelect);
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition2;
    }

    /**
     * Gets details of the transaction.
     * 
     * @param position the position
     * @return the transaction info
     */
    public TransactionInfo getTransaction(int position) {
        return transactions.get(position);
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return getTransaction(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater2.inflate(itemLayoutRes, null);
        }

        View view = vi.findViewById(R.id.selection_marker);
        if (view != null) {
            // The marker is hidden first, so a recycled row does not keep an old highlight.
            view.setVisibility(View.INVISIBLE);
        }
        TextView amountView = (TextView) vi.findViewById(R.id.transaction_amount);
        TextView dateView = (TextView) vi.findViewById(R.id.transaction_date);
        TextView typeView = (TextView) vi.findViewById(R.id.transaction_type);

        TransactionInfo transaction = transactions.get(position);
        if (transaction.mHasReceipt) {
            vi.findViewById(R.id.is_uploaded_icon).setVisibility(View.VISIBLE);
        } else {
            vi.findViewById(R.id.is_uploaded_icon).setVisibility(View.INVISIBLE);
        }

        dateView.setText(transaction.mDate);
        typeView.setText(transaction.mType);
        // A null amount shows as empty text.
        amountView.setText(transaction.mAmount == null ? "" : transaction.mAmount.trim());
        // The length is measured before trimming. "$1,234.56" (9 chars) gets 13sp, "$234.56" gets
        // 15sp.
        if (transaction.mAmount != null && transaction.mAmount.length() >= 9) {
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        // The listener is attached again each bind, so a recycled row reports its current
        // position.
        vi.setOnClickListener(new TransactionItemClickListener(this, position));

        // When FisApplication.isPhone() is true, no row is highlighted.
        if (FisApplication.isPhone()) {
            vi.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (position == selectedPosition2) {
                highlightView(vi);
            } else {
                vi.setBackgroundResource(R.color.listview_item_odd_bg);
                setSelectionMarker(vi, false);
            }
        }

        return vi;
    }
}
