/*
 * Base fragment for account screens that draw a two-part pie chart with a two-line legend and
 * build key/value tables. Subclasses call findPieChart and setupLegend on their inflated root
 * first, because updatePieChart and setLegend do nothing while pieChart or legendTitle is still
 * null. updatePieChart turns two numeric strings into an arc and restarts the chart animation.
 * createGroupTable inflates a header plus one row per KeyValuePair, with dividers between rows.
 */
package com.zenrador.fismobile.view;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.data.KeyValuePair;
import com.zenefits.fismobile.R;

import java.util.List;

/**
 * Supports pie-chart elements.
 */
public class AccountsPieChartFragment extends BaseFragment<AccountsFragmentActivity> {

    private PieChart3DAnimated pieChart;
    private TextView legendTitle;
    private TextView legendAmount;

    /**
     * Inflates a legend row, recolors its left compound drawable and adds the row to parent.
     * mutate() gives this drawable its own state, so setColor does not recolor other views that
     * load the same drawable resource.
     */
    protected static TextView createLegendThumb(LayoutInflater inflater, ViewGroup parent, int color) {
        TextView legendItem = (TextView) inflater.inflate(R.layout.pie_chart_legend_thumb, parent, false);
        GradientDrawable drawable = (GradientDrawable) legendItem.getCompoundDrawables()[0];
        drawable.mutate();
        drawable.setColor(color);
        parent.addView(legendItem);

        return legendItem;
    }

    /**
     * The weight argument goes to addView as the height, so the divider spans the full width and
     * is that many pixels tall.
     */
    private void addDivider(ViewGroup parent, int weight) {
        View divider = new View(getActivity());
        divider.setBackgroundResource(R.drawable.listview_divider);
        parent.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, weight);
    }

    public PieChart3DAnimated getPieChart() {
        return this.pieChart;
    }

    /**
     * Creates group table based on the supplied list of key/value pairs.
     */
    protected View createGroupTable(ViewGroup parent, int headerId, List<KeyValuePair> infoItems, LayoutInflater inflater) {
        return createGroupTable(parent, headerId, infoItems, inflater, false);
    }

    protected View createGroupTable(ViewGroup parent, int headerId, List<KeyValuePair> infoItems, LayoutInflater inflater, boolean visibleFirstLine) {
        ViewGroup view = (ViewGroup)inflater.inflate(mergeFlags(R.layout.items_group_table, R.layout.items_group_tablet), parent, false);
        assert(view != null);
        
        ViewGroup items = (ViewGroup) view.findViewById(R.id.content);
        items.setBackgroundResource(R.drawable.gradient_listview);
        TextView gheader = (TextView) view.findViewById(R.id.group_header);

        // A positive headerId shows that string. Zero or below hides the header, drops the top
        // margin and, if visibleFirstLine is set, puts a 1-pixel divider above the first row. The
        // LinearLayout.LayoutParams cast relies on parent producing that type, since the view was
        // inflated against it.
        if (headerId > 0) {
            gheader.setText(headerId);
        } else {
            gheader.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
            param.topMargin = 0;
            if (visibleFirstLine) {
                addDivider(items, 1);
            }
        }

        for (int i = 0; i < infoItems.size(); i++) {
            View viewItem = inflater.inflate(mergeFlags(R.layout.key_value_item, R.layout.key_value_item_tablet), items, false);
            assert(viewItem != null);

            TextView key = (TextView) viewItem.findViewById(R.id.textview_key);
            TextView value = (TextView) viewItem.findViewById(R.id.textview_value);
            KeyValuePair kvp = infoItems.get(i);
            key.setText(kvp.mKey);
            value.setText(kvp.mValue);
            items.addView(viewItem);

            // Dividers go only between rows: three items give two 3-pixel dividers, one item gives
            // none, and an empty list leaves the content area with no rows.
            if (i < infoItems.size() - 1) {
                addDivider(items, 3);
            }
        }

        return view;
    }

    protected void findPieChart(View rootView) {
        this.pieChart = (PieChart3DAnimated) rootView.findViewById(R.id.pie_chart);
    }

    protected void setLegend(CharSequence title, CharSequence amount) {
        // setupLegend assigns both legend views together, so checking legendTitle alone also
        // covers legendAmount.
        if (legendTitle != null) {
            legendTitle.setText(title);
            legendAmount.setText(amount);
        }
    }

    protected void updatePieChart(String totalStr, String amountStr) {
        if (this.pieChart != null) {
            double total = 0;
            double amount = 0;
            // The value parsed from totalStr becomes amount and the value from amountStr becomes
            // total. If a parse throws, any value not yet assigned stays 0, so a bad amountStr
            // leaves total at 0 and gives a full circle.
            try {
                total = Double.parseDouble(amountStr);
                amount = Double.parseDouble(totalStr);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            float start = 105;
            float range = 0;
            // Example: totalStr "30" and amountStr "90" give amount 30 and total 90, so range =
            // 360*30/120 = 90 and the arc runs from 105 to 195. A total of 0 gives a full 360 from
            // 105, and an amount of 0 gives an empty arc.
            if (total == 0) {
                range = 360;
            } else if (amount == 0) {
                range = 0;
            } else {
                range = (float) (360 * amount / (amount + total));
                // Clamping to [1, 359] keeps a small nonzero share visible and keeps a partial
                // share from drawing as a full circle.
                if (range < 1) {
                    range = 1;
                } else if (range > 359) {
                    range = 359;
                }
                // This keeps start + range below 449.9999. For a range of 350, start moves from
                // 105 to 99.9999, so the arc ends at 449.9999 and not at 455.
                if (start + range >= 449.9999f) {
                    start = 449.9999f - range;
                }
            }
            this.pieChart.setRange(start, start + range);
            this.pieChart.restartAnimation();

        }
    }

    protected void setupLegend(View rootView) {
        // When the layout has no legend group, nothing is created and setLegend stays a no-op. The
        // two integers are the ARGB fill colors for the title thumb and the amount thumb.
        LinearLayout legend = (LinearLayout) rootView.findViewById(R.id.pie_chart_legend_group);
        if (legend != null) {
            LayoutInflater inflater = getLayoutInflater((Bundle) null);
            legendTitle = createLegendThumb(inflater, legend, -3545865);
            legendAmount = createLegendThumb(inflater, legend, -3500204);
            legendTitle.setPadding(0, 0, 0, 0);
        }
    }
}
