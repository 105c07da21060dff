/*
 * Serializable holder of a dependant's identifiers and name parts as public string fields, with no
 * logic or validation.
 */
package com.zenrador.data;

import java.io.Serializable;

public class Dependant implements Serializable {

	public String DepId; 
	public String EmpeId; 
	public String FirstName;
	public String LastName;
	public String MiddleInitial; 
	
	public String EmprId;
	public String NamePrefix;
	public String TpaId; 
	
	public String EmpeFullName;
	
}
