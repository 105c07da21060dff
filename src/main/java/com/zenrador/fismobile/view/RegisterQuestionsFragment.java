/*
 * Lets the user pick four security questions from a master list and type an answer to each, then
 * stores them on the shared enrollment request. The master list is fetched by MasterQuestionsTask
 * unless the request already holds it. Each question block pairs a spinner with an answer field in
 * spinnerAnswers. Continue checks that every answer is filled and every question distinct, then
 * collects the pairs and moves on to email or preview depending on the request mode.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.ChallengeQs;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.transport.MasterQuestionsResponseData;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterQuestionsFragment extends RegisterFragment {

    private ViewGroup container;

    /**
     * Maps each question spinner to its answer field; validation and collection walk this map, one
     * entry per block bound by setupQuestionSpinner.
     */
    private Map<Spinner, TextView> spinnerAnswers = new HashMap<Spinner, TextView>();

    @Override
	protected int getLayoutId() {
        return R.layout.register_questions;
    }

    /**
     * Binds one question block: a spinner over the full master list and its answer field. When the
     * request already holds challenges, position picks the stored one, for example 2 for the third
     * block. Its answer is restored, and the spinner moves to the first item whose text equals the
     * stored question, or stays at its default if none matches. A non-empty stored list must have
     * more than position entries, or get throws.
     */
    private void setupQuestionSpinner(View rootView, List<MasterQuestionsResponseData> questions, int position) {
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        ArrayAdapter<MasterQuestionsResponseData> adapter = createAdapter(questions);
        spinner.setAdapter(adapter);

        TextView answer = (TextView) rootView.findViewById(R.id.answer);
        spinnerAnswers.put(spinner, answer);

        if (enrollRequest.ChallengeQs != null && !enrollRequest.ChallengeQs.isEmpty()) {
            final ChallengeQs challenge = enrollRequest.ChallengeQs.get(position);
            answer.setText(challenge.UserAnswer);
            int len = adapter.getCount();
            for (int i = 0; i < len; ++i) {
                if (adapter.getItem(i).Content.equals(challenge.QuestionString)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    void showQuestions(List<MasterQuestionsResponseData> questions) {

        View questionsView;
        if (FisApplication.isPhone()) {
            questionsView = getLayoutInflater(
                    (Bundle) null).inflate(R.layout.register_phone_questions, null);
        } else {
            questionsView = getLayoutInflater(
                    (Bundle) null).inflate(R.layout.register_tablet_questions, null);
        }
        assert questionsView != null;

        // Added to the container before the four blocks are bound; blocks question1 to question4
        // take stored positions 0 to 3.
        container.addView(questionsView);

        setupQuestionSpinner(questionsView.findViewById(R.id.question1), questions, 0);
        setupQuestionSpinner(questionsView.findViewById(R.id.question2), questions, 1);
        setupQuestionSpinner(questionsView.findViewById(R.id.question3), questions, 2);
        setupQuestionSpinner(questionsView.findViewById(R.id.question4), questions, 3);
    }

    @Override
	protected void onViewInflated(View rootView, LayoutInflater inflater) {
        assert rootView != null;

        loadEnrollInfo();

        container = (ViewGroup) rootView
                .findViewById(R.id.question_answer_layout);
        // Cleared so that showing the questions again does not add a second set of blocks.
        container.removeAllViews();

        // A master list already held by the request is reused; otherwise MasterQuestionsTask is
        // started.
        if (enrollRequest.questions == null) {
            new MasterQuestionsTask(this).execute();
        } else {
            showQuestions(enrollRequest.questions);
        }
    }

    private boolean allAnswersFilled() {
        boolean res = true;
        for (Map.Entry<Spinner, TextView> entry : spinnerAnswers.entrySet()) {
            // Answers are trimmed for this check only, so one made only of spaces counts as empty;
            // an empty map passes.
            String answer = CommonUtils.getText(entry.getValue()).trim();
            if (TextUtils.isEmpty(answer)) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Checks distinctness by QuestionId, so picks A, B, A fail at the second A; a spinner with no
     * selection is logged and also fails.
     */
    protected boolean areQuestionsUnique() {
        Map<String, Boolean> set = new HashMap<String, Boolean>();
        boolean res = true;

        for (Map.Entry<Spinner, TextView> entry : spinnerAnswers.entrySet()) {
            MasterQuestionsResponseData question = (MasterQuestionsResponseData) entry.getKey().getSelectedItem();
            if (question == null) {
				CommonUtils.logMessage(tag,
						"isQuestionsUnique: question == null");

                res = false;
                break;
            }

            if (set.containsKey(question.QuestionId)) {
				// found a duplicate
                res = false;
                break;
            } else {
                set.put(question.QuestionId, true);
            }
        }

        return res;
    }

    private void collectChallenges() {
        // Builds a new list that replaces any earlier challenges. Question text is kept so the
        // preview and a later visit can show it, and answers are stored untrimmed.
        List<ChallengeQs> challengeQs = new ArrayList<ChallengeQs>(spinnerAnswers.size());

        for (Map.Entry<Spinner, TextView> entry : spinnerAnswers.entrySet()) {
            MasterQuestionsResponseData question = (MasterQuestionsResponseData) entry.getKey().getSelectedItem();
            assert question != null;
            ChallengeQs challenge = new ChallengeQs();
            challenge.QuestionId = question.QuestionId;
            challenge.QuestionString = question.Content;
            challenge.UserAnswer = CommonUtils.getText(entry.getValue());
            challengeQs.add(challenge);
        }

        enrollRequest.ChallengeQs = challengeQs;
    }

    @Override
	protected void onContinue() {
        hideKeyboard();

        // Empty answers are reported before duplicate questions, and nothing is collected unless
        // both checks pass.
        if (!allAnswersFilled()) {
            showMessage(getString(R.string.please_enter_valid,
					getString(R.string.answers)));
        } else if (!areQuestionsUnique()) {
            showMessage(getString(R.string.please_select_unique_questions));
        } else {
            /**
             * collecting challenges' questions and answer before proceeding.
             */
            collectChallenges();

            final Bundle bundle = createEnrollInfoBundle();
            // Create mode continues to personal info. Edit mode goes back to the preview.
            if (EnrollRequestData.MODE_CREATE
                    .equals(enrollRequest.mode)) {
                getBaseActivity().showEmail(bundle);
            } else {
                getBaseActivity().showPreview(bundle);
            }
        }
    }

    /**
     * Each spinner gets its own MasterQuestionAdapter over the same question list.
     */
    private ArrayAdapter<MasterQuestionsResponseData> createAdapter(List<MasterQuestionsResponseData> questions) {
        return new MasterQuestionAdapter(this, getActivity(),
                android.R.layout.simple_spinner_item, questions);
    }
}
