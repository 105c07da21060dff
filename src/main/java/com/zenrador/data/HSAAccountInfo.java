/*
 * Serializable holder of public fields for one account: identifiers, balances, employee and
 * employer contributions for the current and prior year, investment figures, tax-return totals and
 * contribution limits. It has no methods, so nothing derives or checks these values. Doubles
 * default to 0 and strings to null until whatever fills the object sets them.
 */
package com.zenrador.data;

import java.io.Serializable;

public class HSAAccountInfo  implements Serializable {

    public String ExternalAcctId;
    public String HSAProductPartnerName;
    public double HSACurrentBalance;
    public double TotalHSABalance;
    public double YourContributionsYTD;
    public double YourPriorYearContributions;
    public double PriorYearContributions;
    public double EmployerContributionsYTD;
    public double EmployerPriorYearContributions;
    public double EmployeePerPayPeriodAmt;
    public double EmployerPerPayPeriodAmt;;
    public double TotalPriorContributions;
    public double TotalContributionsYTD;
    public double RemainingBalanceAmt;
    public double SpentAmt;
    public double PortfolioBalance;
    public double PendingTrades;
    public double TotalAvailabletoSpend;
    public double TotalAvailabletoInvest;
    public double MinimumBalanceRqdinHSAAcct;
    public double MinimumBalToInvestInTrustAcct;
    //Tax Return 
    public double CurrentYear;
    public double CurrentYearTotContributions;
    public double CurrentYearContributions;
    public double CurrentYearRolloverContributions;
    public double CurrentYearInterestPaid;
    public double CurrentYearDistributions;
    public double PriorYearRolloverContributions;
    public double PriorYearDistributions;
    public String TrustAcctNum;
    /**
     * The current and prior year limits sit side by side, and nothing here compares contributions
     * against them.
     */
    public double CurrYrSingleLimit;
    public double CurrYrFamilyLimit;
    public double CurrYrCatchUpContribution;
    public double PriorYrSingleLimit;
    public double PriorYrFamilyLimit;
    public double PriorYrCatchUpContribution;
}
