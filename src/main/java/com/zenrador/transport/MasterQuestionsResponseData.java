/*
 * Holds one question id and its text. Equality and hash use only QuestionId, so two entries with
 * the same id but different text count as equal in sets and lists.
 */
package com.zenrador.transport;

import java.io.Serializable;

public class MasterQuestionsResponseData implements Serializable {

	public String QuestionId;
	public String Content;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof MasterQuestionsResponseData))
			return false;

		MasterQuestionsResponseData that = (MasterQuestionsResponseData) o;

		return !(QuestionId != null ? !QuestionId.equals(that.QuestionId)
				: that.QuestionId != null);

	}

	@Override
	public int hashCode() {
		return QuestionId != null ? QuestionId.hashCode() : 0;
	}
}
