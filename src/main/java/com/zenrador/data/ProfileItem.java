/*
 * Adds personal, employment, coverage and bank fields to the inherited profile and address fields.
 * All of them are public, and most are strings. The only behaviour is clone, which builds a copy
 * by hand. Every field holds a String or an Integer, both immutable, so sharing the references
 * keeps the copy independent.
 */
package com.zenrador.data;

import java.io.Serializable;

public class ProfileItem  extends BaseProfileItem implements Serializable, Cloneable{

	public String ProcessingNotes;
	public String PBMID;
	public String Prefix;
	public String MotherMaidenName;
	public String MedicareBeneficiary;
	/**
	 * Gender, EmployeeStatus and ReimbursementMethod are boxed, so each may be null, and unboxing
	 * a null one throws NullPointerException.
	 */
	public Integer EmployeeStatus;
	public String BirthDate;
	public String PersonCode;
	public String CardNumber;
	public String TerminationDate;
	public String EmployeeSSN;
	public String MobileNumber;
	public String Phone;
	public String Email;

	public Integer Gender;

	public String LastName;
	public String MiddleInitial;
	public String FirstName;
	public String LastUpdated;
	public Integer ReimbursementMethod;
	public String EmployerName;
	public String Division;

	public String MedicalCoverage;
	public String HealthPlanID;
	public String MedicareID;
	public String BankAccountNumber;
	public String BankName;
	public String EligibilityDate;
	public String BankRoutingNumber;
	public String DentalCoverage;
	public String VisionCoverage;
	public String HospitalCoverage;
	public String DentalID;
	public String VisionID;
	public String PharmacyCoverage;
	public String BankAccountTypeCode;
	public String UserDefinedField;
	public String Remarks;
	public String HearingCoverage;
	
	public String MaritalStatus;
	public String HealthcareCoverageDefault;
    public String HighDeductableHealthPlanEligible;
    public String DriverLicenceNumber;
    public String EndStageRenalDisease;

	/**
	 * Starts from a new ProfileItem instead of super.clone(), so no CloneNotSupportedException can
	 * arise and nothing is copied implicitly. Every field this class declares is assigned below,
	 * together with the inherited location, shipping and country fields. A field added to either
	 * class must be copied here too, or the clone keeps its default of null.
	 */
	@Override
	public ProfileItem clone() {
	    ProfileItem clone = new ProfileItem();
	    clone.Zip = this.Zip;
	    clone.City = this.City;
	    clone.State = this.State;
	
	    clone.AddressLine1 = this.AddressLine1;
	    clone.AddressLine2 = this.AddressLine2;
	    clone.ShippingAddressCity = this.ShippingAddressCity;
	    clone.ShippingAddressLine1 = this.ShippingAddressLine1;
	    clone.ShippingAddressLine2 = this.ShippingAddressLine2;
	    clone.ShippingAddressState = this.ShippingAddressState;
	    clone.ShippingAddressZip = this.ShippingAddressZip;
	    
	    // From here on the assignments run in alphabetical order, inherited Country and
	    // ShippingAddressCountry included, which makes a missing field easy to spot.
	    clone.BankAccountNumber = this.BankAccountNumber;
	    clone.BankAccountTypeCode = this.BankAccountTypeCode;
	    clone.BankName = this.BankName;
	    clone.BankRoutingNumber = this.BankRoutingNumber;
	    clone.BirthDate = this.BirthDate;
	    clone.CardNumber = this.CardNumber;
	    clone.Country = this.Country;
	    clone.DentalCoverage = this.DentalCoverage;
	    clone.DentalID = this.DentalID;
	    clone.Division = this.Division;
	    clone.DriverLicenceNumber = this.DriverLicenceNumber;
	    clone.EligibilityDate = this.EligibilityDate;
	    clone.Email = this.Email;
	    clone.EmployeeSSN = this.EmployeeSSN;
	    clone.EmployeeStatus = this.EmployeeStatus;
	    clone.EmployerName = this.EmployerName;
	    clone.EndStageRenalDisease = this.EndStageRenalDisease;
	    clone.FirstName = this.FirstName;
	    clone.Gender = this.Gender;
	    clone.HealthPlanID = this.HealthPlanID;
	    clone.HealthcareCoverageDefault = this.HealthcareCoverageDefault;
	    clone.HearingCoverage = this.HearingCoverage;
	    clone.HighDeductableHealthPlanEligible = this.HighDeductableHealthPlanEligible;
	    clone.HospitalCoverage =  this.HospitalCoverage;
	    clone.LastName = this.LastName;
	    clone.LastUpdated = this.LastUpdated;
	    clone.MaritalStatus = this.MaritalStatus;
	    clone.MedicalCoverage = this.MedicalCoverage;
	    clone.MedicareBeneficiary = this.MedicareBeneficiary;
	    clone.MedicareID = this.MedicareID;
	    clone.MiddleInitial = this.MiddleInitial;
	    clone.MobileNumber = this.MobileNumber;
	    clone.MotherMaidenName = this.MotherMaidenName;
	    clone.PBMID = this.PBMID;
	    clone.PersonCode = this.PersonCode;
	    clone.PharmacyCoverage = this.PharmacyCoverage;
	    clone.Phone = this.Phone;
	    clone.Prefix = this.Prefix;
	    clone.ProcessingNotes = this.ProcessingNotes;
	    clone.ReimbursementMethod = this.ReimbursementMethod;
	    clone.Remarks = this.Remarks;
	    clone.ShippingAddressCountry = this.ShippingAddressCountry;
	    clone.TerminationDate = this.TerminationDate;
	    clone.UserDefinedField = this.UserDefinedField;
	    clone.VisionCoverage = this.VisionCoverage;
	    clone.VisionID = this.VisionID;
	    
	    return clone;
	}
}
