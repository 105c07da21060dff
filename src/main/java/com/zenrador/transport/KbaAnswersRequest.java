/*
 * Sends the user's answers to the issuer for one session id, which is appended to the URL path.
 * The body is a JSON array built by hand rather than by a mapper.
 */
package com.zenrador.transport;

import com.zenrador.data.SecureQuestion;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KbaAnswersRequest extends UrlRequest {

    private String sessionId;
    private List<SecureQuestion> questions;

    public KbaAnswersRequest(String sessionId, List<SecureQuestion> questions) {
        this.sessionId = sessionId;
        this.questions = questions;
    }

    @Override
    protected String getHttpBody() throws JSONException {
        JSONArray array = new JSONArray();
        // Each question becomes {"Answer":{Content,QuestionId},"Question":{Content,QuestionId}},
        // and both halves share the same QuestionId; two questions give a two-element array.
        for (SecureQuestion q : questions) {
            JSONObject answer = new JSONObject();
            answer.put("Content", q.Answer);
            answer.put("QuestionId", q.QuestionId);
            JSONObject question = new JSONObject();
            question.put("Content", q.Content);
            question.put("QuestionId", q.QuestionId);
            JSONObject entry = new JSONObject();
            entry.put("Answer", answer);
            entry.put("Question", question);
            array.put(entry);
        }
        return array.toString();
    }

    @Override
    protected String getUrl() {
        return "https://m.benefits.example/issuer/challenge/questions/answers/" + sessionId;
    }
}
