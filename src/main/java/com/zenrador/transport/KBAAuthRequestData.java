/*
 * Copies the answered challenge questions from a map into a list for the JSON body of
 * KbaAuthenticateRequest; only the values are kept, in the map's iteration order.
 */
package com.zenrador.transport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KBAAuthRequestData implements Serializable {

	public KBAAuthRequestData(Map<String, ChallengeQs> answerDataMap) {
		ChallengeQs = new ArrayList<ChallengeQs>();
		ChallengeQs.addAll(answerDataMap.values());
	}

	public List<ChallengeQs> ChallengeQs = new ArrayList<ChallengeQs>();

}
