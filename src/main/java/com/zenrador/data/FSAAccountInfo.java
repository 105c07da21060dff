/*
 * Serializable public fields for an account; hasPayrollInfo is true only when payroll info exists
 * with a non-null, non-zero AutoDepositCalendarKey.
 */
package com.zenrador.data;

import java.io.Serializable;

public class FSAAccountInfo implements Serializable{

	public  String EligDte;
	public  double BalanceDue;
	public  String SpendingLastDate;
	public AccountPayRollInfo AccountPayRollInfo;
	public boolean hasPayrollInfo(){
	    return AccountPayRollInfo != null && AccountPayRollInfo.AutoDepositCalendarKey != null && AccountPayRollInfo.AutoDepositCalendarKey != 0;
	}
	
}
