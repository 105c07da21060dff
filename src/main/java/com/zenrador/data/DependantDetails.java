/*
 * Serializable record of a dependant's full profile, extending BaseProfileItem and exposing every
 * value as a public field, mostly strings.
 */
package com.zenrador.data;

import java.io.Serializable;

public class DependantDetails extends BaseProfileItem implements Serializable {

	public String BirthDate;
	public String CardDesignID;
	public String CardNumber;
	public String DependentID;
	public String DependentSSN;
	public String DependentStatus;
	public String EligibilityDate;
	
	public String EmployeeID;
	public String EmployeeSSN;
	public String EndStageRenalDisease;
	public String FirstName ;
	public String FullTimeStudent;
	/**
	 * Boxed Integer, like Relationship, so null means unset, and unboxing it into an int would
	 * throw NullPointerException.
	 */
	public Integer Gender;
		
	public String HealthPlanID;
	public String LastName ;
	public String LastUpdated;
	public String MedicareBeneficiary;
	public String MedicareID;
	public String MiddleInitial ;
	
	
	public String PBMID;
	public String PersonCode;
	public String Phone;
	public String Prefix ;
	public Integer Relationship;

	public String TerminationDate;
	
	

}
