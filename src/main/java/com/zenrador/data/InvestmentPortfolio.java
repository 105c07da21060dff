/*
 * Serializable portfolio totals plus the list of holdings, which stays null until assigned.
 */
package com.zenrador.data;

import java.io.Serializable;
import java.util.List;

public class InvestmentPortfolio implements Serializable {
    public double TotalBalance;
    public double PortfolioBalance;
    public List<InvestmentItem> Portfolio;
}
