/*
 * One answer choice of a KBA question: its shown text and its id.
 */
package com.zenrador.data.communication;

import java.io.Serializable;

public class KBAAnswersData implements Serializable {
    public String ChoiceText;
    public String ChoiceID;
}
