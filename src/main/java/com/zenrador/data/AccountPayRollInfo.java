/*
 * Serializable holder of payroll contribution figures and plan dates; AutoDepositCalendarKey is a
 * boxed Integer, so unlike the other numbers it can be null.
 */
package com.zenrador.data;

import java.io.Serializable;

public class AccountPayRollInfo implements Serializable {

    public float EmployerPPPContributionsAmount;
    public float EmployeePPPContribution;
    public float ContributionsYTD;
    public float RemainingContributions;
    public int PayrollCycle;
    public String PlanStartDate;
    public String PlanEndDate;
    public Integer AutoDepositCalendarKey;
}
