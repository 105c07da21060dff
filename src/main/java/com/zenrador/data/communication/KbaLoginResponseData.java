/*
 * One KBA question, with its id, its text and an array of answer choices.
 */
package com.zenrador.data.communication;

import java.io.Serializable;

public class KbaLoginResponseData implements Serializable {
    public String QuestionId;
    public String QuestionText;

    public KBAAnswersData[] Answers;
}
