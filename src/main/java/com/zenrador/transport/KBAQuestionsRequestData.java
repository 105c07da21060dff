/*
 * Holds the identity fields that KbaQuestionsRequest serializes with Gson to request KBA
 * questions.
 */
package com.zenrador.transport;

import java.io.Serializable;

public class KBAQuestionsRequestData implements Serializable {

	public String SSN;
	public String FirstName, LastName, City, Country, State;
	public String AddressLine1;
	public String ZipCode;
	public String MiddleName;
	public String DateOfBirth;

}
