/*
 * Serializable question with its id and the answer text, all public.
 */
package com.zenrador.data;

import java.io.Serializable;

public class SecureQuestion implements Serializable{
	
	public String Content;
	public String QuestionId;
	public String Answer;
}
