/*
 * List adapter for contribution rows showing the amount, contribution date and withdrawal date,
 * optionally capped at a maximum item count.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.ContributionInfo;
import com.zenrador.fismobile.ItemAdapter;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

public class ContributionListAdapter extends ItemAdapter<ContributionInfo> {
    public static final String TAG = ContributionListAdapter.class.getSimpleName();
    private ContributionsListFragment owner;
    /**
     * Zero, the default with the one-argument constructor, means no cap.
     */
    private int maxItems;

    public ContributionListAdapter(ContributionsListFragment owner) {
        super(owner.getActivity(), R.layout.contribution_item, R.layout.contribution_item_tablet);
        this.owner = owner;
    }

    public ContributionListAdapter(ContributionsListFragment owner, int maxItems) {
        this(owner);
        this.maxItems = maxItems;
    }

    @Override
    public int getCount() {
        // With a cap of 3, ten items give 3 and two items give 2; a cap of zero or less shows all
        // items.
        return maxItems > 0 ? Math.min(maxItems, super.getCount()) : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused and a new row is inflated only when convertView is null, so
        // every view below is reset on each call.
        if (view == null) {
            view = inflater.inflate(itemLayoutRes, null);
        }

        // Set on every call, because a recycled row may still carry the other visibility.
        view.findViewById(R.id.shadowTop).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        TextView balanceView = (TextView) view.findViewById(R.id.contribution_balance);
        TextView dateView = (TextView) view.findViewById(R.id.contribution_date);
        TextView withdrawDateView = (TextView) view.findViewById(R.id.contribution_wdate);

        ContributionInfo contribution = getItem(position);

        balanceView.setText(CommonUtils.formatAmount(contribution.getDepositAmtTotal()));
        // Both dates fall back to the unknown-date text before going through toDisplayText.
        dateView.setText(CommonUtils.toDisplayText(DateUtils.formatDateOrDefault(
                contribution.getDisplayDte(), activity.getString(R.string.unknown_date),
                activity.getString(R.string.unknown_date))));
        withdrawDateView.setText(CommonUtils.toDisplayText(DateUtils.formatDateOrDefault(
                contribution.getExternalAccountDebitDte(), activity.getString(R.string.unknown_date),
                activity.getString(R.string.unknown_date))));

        return view;
    }

}
