/*
 * Shows an investment portfolio read from the "PORTFOLIO" argument, together with the header and
 * balance of the "account_info" argument, reusing the HSA details layouts. populatePortfolioViews
 * sorts the holdings, lists each named holding with a positive market value, and gives each one a
 * random legend color and a pie slice sized by its share of the summed values. A final row shows
 * the portfolio's own PortfolioBalance, while the portfolio label shows the sum of the listed
 * holdings. onCreateView binds the views and the legend group before populating.
 */
package com.zenrador.fismobile.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.InvestmentItem;
import com.zenrador.data.InvestmentPortfolio;
import com.zenrador.data.KeyValuePair;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvestmentAccountDetailsFragment extends AccountsPieChartFragment {

    public final static String TAG = InvestmentAccountDetailsFragment.class.getSimpleName();

    /**
     * Set from the "PORTFOLIO" argument in onCreateView before populatePortfolioViews reads it.
     */
    private InvestmentPortfolio portfolio;
    private TextView nameView;
    private TextView balanceView;
    private TextView portfolioView;
    private ViewGroup listContainer;
    /**
     * Found by the setupLegend override; when the layout has no legend group it stays null and the
     * chart is not updated.
     */
    private ViewGroup pieLegendGroup;

    @Override
    public String getFragmentName() {
        return "INVESTMENT_ACC_FRAGMENT";
    }

    public void populatePortfolioViews() {

        List<KeyValuePair> portfolioValues = new ArrayList<KeyValuePair>();
        LayoutInflater inflater = getLayoutInflater((Bundle) null);
        List<Double> rates = new ArrayList<Double>();
        List<Integer> colors = new ArrayList<Integer>();
        double sum = 0;
        if (portfolio.Portfolio != null) {
            MarketValueComparator comparator = new MarketValueComparator(this);
            // Sorts the argument's list in place with MarketValueComparator before the rows,
            // colors and slices are built in that order.
            Collections.sort(portfolio.Portfolio, comparator);
            for (InvestmentItem item : portfolio.Portfolio) {
                // Holdings without a name or with a market value of zero or less get no row, slice
                // or sum share.
                if (!TextUtils.isEmpty(item.Name) && item.MarketValue > 0) {
                    String valueStr = CommonUtils.formatAmount(item.MarketValue);
                    portfolioValues.add(new KeyValuePair(item.Name, valueStr));
                    if (pieLegendGroup != null && item.MarketValue > 0) {
                        // Colors come from Math.random, so they change on every render: hue in [0,
                        // 360), saturation in [0, 1) and HSV value in [0.5, 0.83).
                        float hue = (float) (Math.random() * 360);
                        float saturation = (float) Math.random();
                        float lightness = (float) (0.5 + Math.random() * 0.33);
                        int color = Color.HSVToColor(new float[]{hue, saturation, lightness});
                        colors.add(color);
                        rates.add(item.MarketValue);
                        TextView colorThumb = createLegendThumb(inflater, pieLegendGroup, color);
                        colorThumb.setText(getString(R.string.pie_chart_legend_thumb_fmt, item.Name, valueStr));
                    }
                    // The sum covers only the listed holdings and sets the slice sizes and the
                    // portfolio label.
                    sum += item.MarketValue;
                }
            }

        }
        if (pieLegendGroup != null && !rates.isEmpty()) {
            // update pie chart
            float[] angles = new float[rates.size()];
            boolean[] fills = new boolean[rates.size()];
            int[][] slices = new int[rates.size()][6];
            // Each entry is the start angle of its slice: the first starts at 105 degrees, and
            // each later one starts after the previous slice's share of 360. Example: values 30
            // and 10 give sum 40, angles[0] = 105 and angles[1] = 105 + 270 = 375.
            angles[0] = 15 + 90;
            fills[0] = true;
            fillColorShades(colors.get(0), slices[0]);
            for (int i = 1; i < rates.size(); i++) {
                double rate = rates.get(i - 1);
                angles[i] = angles[i - 1] + (float) (360 * rate / sum);
                fills[i] = true;
                fillColorShades(colors.get(i), slices[i]);
            }
            final PieChartView pieChart = getPieChart();
            pieChart.setColors(slices);
            pieChart.setAngles(angles, fills);
        }
        // The total row uses PortfolioBalance from the argument, not the computed sum.
        portfolioValues.add(new KeyValuePair(getString(R.string.total_portfolio), CommonUtils.formatAmount(portfolio.PortfolioBalance)));
        listContainer.removeAllViews();
        listContainer.addView(createGroupTable(listContainer, R.string.current_year_hsa_status, portfolioValues, inflater));
        AccountInfo account = (AccountInfo) getArguments().getSerializable("account_info");
        nameView.setText(account.mDisplayHeader);
        String balance = CommonUtils.formatBalance(account.mBalance);
        // Example: holdings of 30 and 10 show 40 here, formatted by formatAmount.
        String portfolioBalance = CommonUtils.formatAmount(sum);
        balanceView.setText(balance);
        portfolioView.setText(portfolioBalance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resId = mergeFlags(R.layout.account_details_hsa, R.layout.account_details_hsa_tablet);
        View layout = inflater.inflate(resId, container, false);
        assert layout != null;
        portfolio = (InvestmentPortfolio) getArguments().getSerializable("PORTFOLIO");
        showResultMessage(R.string.accounts_cap, R.string.hsa_invest_acc);
        nameView = (TextView) layout.findViewById(R.id.account_fullname);
        balanceView = (TextView) layout.findViewById(R.id.account_balance);
        portfolioView = (TextView) layout.findViewById(R.id.portfolioBalanceLabel);
        findPieChart(layout);
        setupLegend(layout);
        listContainer = (ViewGroup) layout.findViewById(R.id.account_details_listview);
        populatePortfolioViews();

        return layout;
    }

    /**
     * Writes six shades of the color into colorShades, which must hold at least six entries or
     * arraycopy throws. Order: light (value times 1.2), the base color twice, dark (times 0.8)
     * twice, and shaded (times 0.72). Example: an HSV value of 0.6 gives 0.72, 0.48 and 0.432.
     */
    public void fillColorShades(int color, int[] colorShades) {

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float value = hsv[2];
        hsv[2] = value * 1.2f;
        final int light = Color.HSVToColor(hsv);
        hsv[2] = value * 0.8f;
        final int dark = Color.HSVToColor(hsv);
        hsv[2] = hsv[2] * 0.9f;
        int shaded = Color.HSVToColor(hsv);
        int[] shades = new int[] {light, color, color, dark, dark, shaded};
        System.arraycopy(shades, 0, colorShades, 0, shades.length);

    }

    @Override
    protected void setupLegend(View layout) {
        // Only stores the legend container; populatePortfolioViews adds the thumbs to it later.
        pieLegendGroup = (ViewGroup)layout.findViewById(R.id.pie_chart_legend_group);
    }

    @Override
    public void onResume() {
        super.onResume();
        UiUtils.adjustDividerHeight(getView());
    }
}
