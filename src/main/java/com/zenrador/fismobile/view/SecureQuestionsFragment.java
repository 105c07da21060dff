/*
 * Sign-in step that asks two knowledge-based security questions and submits the answers.
 * onViewInflated parses the "questions" argument as JSON, shuffles the list and keeps the first
 * two, filling two fixed question areas. When the host is not busy, onContinue copies the typed
 * answers into those question objects, checks that none is blank and sends a KbaAnswersRequest
 * with this fragment as the RequestCallback. onResult posts a KeyRequestResultTask to the UI
 * thread. The public handleError and handleSiteKey show errors, count rejected answers toward a
 * lock-out at three, or open the password step with the parsed site key.
 */
package com.zenrador.fismobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureQuestion;
import com.zenrador.data.SiteKey;
import com.zenrador.exception.PasswordChangeRequiredException;
import com.zenrador.exception.UnauthorizedException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SignInErrorActivity;
import com.zenrador.transport.KbaAnswersRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecureQuestionsFragment extends SecureLogonFragment implements RequestCallback {
    private View rootView;
    private KbaAnswersRequest answerRequest;
    // Local Storage of the 2 randomly picked security questions
    private final List<SecureQuestion> questions = new ArrayList<SecureQuestion>();
    /**
     * Only incremented, in handleError; nothing in this class resets it.
     */
    private int failedAttempts;

    private void submitAnswers() {


        // With no questions loaded, continuing does nothing at all.
        if (questions.size() > 0) {
            boolean allAnswersProvided = true;
            for (SecureQuestion q : questions) {
                // A null entry counts as unanswered, and so does an answer that collectAnswers
                // trimmed to empty.
                if (q == null || TextUtils.isEmpty(q.Answer)) {
                    allAnswersProvided = false;
                    break;
                }
            }

            if (!allAnswersProvided) {
                showMessageById(R.string.please_enter_answer);
                return;
            }

            // Progress is shown before sending; the catch below hides it again if building or
            // sending the request throws.
            this.showProgress();

            try {
                // Send the answers for validation
                answerRequest = new KbaAnswersRequest(FisApplication.getInstance().getEncodedUsername(), questions);
                this.sendRequest(answerRequest, this);
            } catch (Exception ex) {
                CommonUtils.logError(tag, "Error while sending QuestionAnswer", ex);
                hideProgress();
                showInternalError();
            }
        }
    }

    // Parse the given questions and keep 2 of them
    private void loadQuestions(String answers, View rootView) {
        try {
            // Cleared first so a repeated load does not add to the previous pair.
            questions.clear();
            List<SecureQuestion> allQuestions = CommonUtils.getJsonParser().fromJson(answers, new SecureQuestionListType(this).getType());
            // With fewer than two questions a pair cannot be formed, so the session and stored
            // data are cleared and the main logon screen is shown.
            if (allQuestions.size() < 2) {
                FisApplication.getInstance().clearSession();
                CommonUtils.clearStoredData(getActivity());
                getBaseActivity().showMainLogon();
            }
            // Pick up 2 random questions
            Collections.shuffle(allQuestions);
            for (int i = 0; i < 2; i++) {
                questions.add(allQuestions.get(i));
            }
        } catch (Exception ex) {
            CommonUtils.logError(tag, "", ex);
        }

        // Update each question in a separate View
        for (int i = 0; i < questions.size(); i++) {
            TextView questionView = (TextView) rootView.findViewById(questionAreaId(i)).findViewById(R.id.tv_question);
            questionView.setText(questions.get(i).Content);
            // In dev mode each answer field is prefilled with a configured value.
            if (ConfigConstants.devModeEnabled) {
                EditText answerView = (EditText) rootView.findViewById(questionAreaId(i)).findViewById(R.id.et_answer);
                answerView.setText(ConfigConstants.passwordKey);
            }
        }
    }

    /**
     * Answers are read from the views into questions before submitAnswers checks them, so this
     * order matters.
     */
    private void collectAndSubmitAnswers(View view) {
        hideMessage();
        getBaseActivity().hideKeyboard();
        collectAnswers(view);
        submitAnswers();
    }

    private boolean isSignInError(Throwable ex) {
        // Only a password-change-required error leads to the separate sign-in error screen.
        return ex instanceof PasswordChangeRequiredException;
    }

    // Collect the answers from the views into the questions
    private void collectAnswers(View rootView) {
        for (int i = 0; i < questions.size(); i++) {
            View area = rootView.findViewById(questionAreaId(i));
            // A missing area is skipped, which leaves that question's previous Answer in place.
            if (area != null) {
                EditText answerView = (EditText) area.findViewById(R.id.et_answer);
                questions.get(i).Answer = CommonUtils.getTextOrDefault(answerView, "").trim();
            }
        }
    }

    private int questionAreaId(int questionIndex) {
        // Only two areas exist: index 0 maps to area 1 and every other index maps to area 2.
        return questionIndex == 0 ? R.id.question_area_1 : R.id.question_area_2;
    }

    public boolean hasReachedMaxFailedAttempts() {
        // The third rejected answer set brings the count to 3, and handleError then shows the
        // locked-account screen.
        return failedAttempts >= 3;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.getSignInQuestionLayout();
    }

    @Override
    protected void onContinue() {
        // Answers are sent only when isHostBusy() is false.
        if (!isHostBusy()) {
            collectAndSubmitAnswers(this.rootView);
        }
    }

    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {
        this.messageView = (TextView) view.findViewById(R.id.signin_question_erroranswer);

        this.rootView = view;
        // The questions JSON is read from the fragment arguments under "questions", so
        // getArguments() must not be null here.
        loadQuestions(getArguments().getString("questions"), this.rootView);
    }

    @Override
    public void onResult(RequestResult result) {
    	// The result is not handled here; the handling is posted to the UI thread.
    	this.postOnUiThread(new KeyRequestResultTask(this, result));
    }

    public void handleError(Throwable error) {
        try {
            if(isSignInError(error)) {
                // Opens the sign-in error screen and finishes the host activity.
                startActivity(new Intent(getActivity(), SignInErrorActivity.class));
                getActivity().finish();
            } else if(error instanceof UnauthorizedException) {
                // Each unauthorized response counts one failed attempt, and on the third the
                // locked-account screen replaces the message.
                ++this.failedAttempts;
                if (hasReachedMaxFailedAttempts()) {
                    hideProgress();
                    getBaseActivity().showLockedAccount();
                    // A return inside try still runs the finally block, so hideProgress is called
                    // again on this path.
                    return;
                }

                showMessageById(R.string.invalid_answers);
            } else {
                showErrorMessage(CommonUtils.getErrorMessage(error));
            }
        } finally {
            hideProgress();
        }

    }


    public void handleSiteKey(String key) {
        try {
            // Show Password
            if (key != null) {
                Bundle bundle = new Bundle();
                SiteKey siteKey = CommonUtils.parseSiteKey(key);
                // A null result from parseSiteKey is shown as an internal error.
                if(siteKey == null) {
                    showErrorMessage(getString(R.string.internal_error));
                    hideProgress();
                    return;
                }
                // Passed to the password step as a Serializable under "siteKey".
                bundle.putSerializable("siteKey", siteKey);
                getBaseActivity().showPassword(bundle);
            } else {
                // A null key is reported as a server error and the password step is not opened.
                showStringMessage(R.string.server_error);
            }
        } catch (Exception ex) {
            showErrorMessage(getString(R.string.internal_error));
        } finally {
            // The busy state is cleared on every path, so the earlier hideProgress() call means
            // it may run twice.
            hideProgress();
        }
    }
}
