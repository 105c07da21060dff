/*
 * Mutable pair of question text and its answer, both null until assigned.
 */
package com.zenrador.data;

public class QuestionAnswer {
    public String mQuestion;
    public String mAnswer;
}
