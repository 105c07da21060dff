/*
 * Runs a knowledge-based question sequence during logon. When the view is inflated, the fragment
 * requests questions for the encoded username, and QuestionsResultHandler stores them and shows
 * the first one. Each question's choices appear as inflated rows whose visible checkmark marks the
 * selection. onContinue records the selected choice under its question id and advances
 * questionIndex. After the last question, all answers go out in one authentication request, whose
 * handler then either requests the site key or offers a restart or cancel. The listeners and
 * handlers read and reset questions, questionIndex, answers and userInfo on this fragment
 * directly.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.UserInfo;
import com.zenrador.data.communication.KBAAnswersData;
import com.zenrador.data.communication.KbaLoginResponseData;
import com.zenrador.data.communication.SiteKeyRequest;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.ChallengeQs;
import com.zenrador.transport.KBAAuthRequestData;
import com.zenrador.transport.KbaAuthenticateRequest;
import com.zenrador.transport.KbaQuestionsRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Scenario two.
 */
public class KbaQuestionFragment extends SecureLogonFragment {
    /**
     * Callback for the questions request; RestartListener replaces it with a new one before it
     * asks again.
     */
    QuestionsResultCallback challengeCallback;

    private View rootView;

    /**
     * Questions in server order, set by QuestionsResultHandler; they must be present before
     * showQuestion or onContinue runs.
     */
    List<KbaLoginResponseData> questions;

    private TextView questionView;

    private ViewGroup answersList;

    private View contentLayout;

    UserInfo userInfo;

    private LayoutInflater inflater;

    private AuthResultCallback authCallback;

    private SiteKeyResultCallback siteKeyCallback;

    final Callback cancelListener = new CancelListener(this);

    final Callback restartListener = new RestartListener(this);

    /**
     * Chosen answers keyed by question id, so answering the same question again replaces the
     * earlier entry instead of adding one.
     */
    final Map<String, ChallengeQs> answers = new HashMap();
    /**
     * Index of the question on screen: -1 until questions arrive, and equal to questions.size()
     * once every question is answered.
     */
    int questionIndex = -1;
    /**
     * Answer rows keyed by choice id for the current question only; showQuestion rebuilds them
     * each time.
     */
    private final Map<String, View> answerViews = new HashMap();

	/**
	 * Shows questions.get(questionIndex) and rebuilds its choice rows, so the index must be within
	 * range. Answers are cleared when the index is 0 or less, which means starting again from the
	 * first question drops any old answers.
	 */
	final void showQuestion() {
		this.contentLayout.setVisibility(View.VISIBLE);
		if (this.questionIndex <= 0)
			this.answers.clear();
		this.hideMessage();
		this.answersList.removeAllViews();
		this.answerViews.clear();
		KbaLoginResponseData question = this.questions.get(this.questionIndex);
		this.questionView.setText(question.QuestionText);
		KBAAnswersData[] choices = CommonUtils.toAnswerArray(question.Answers);
		CommonUtils.arrangeAnswers(choices);
		for (KBAAnswersData choice : choices) {
			View itemView = this.inflater.inflate(R.layout.hr_question_item, null);
			assert (itemView != null);
			((TextView) itemView.findViewById(R.id.question_text)).setText(choice.ChoiceText);
			String choiceId = choice.ChoiceID;
			// If two choices share an id, only the last row stays in the map, so only that row's
			// checkmark is cleared or read.
			this.answerViews.put(choiceId, itemView);
			itemView.setOnClickListener(new AnswerClickListener(this, choiceId));
			this.answersList.addView(itemView);
		}
	}

	/**
	 * Hides the checkmark in every tracked row and skips rows that have no checkmark view.
	 */
	private void clearCheckmarks() {
		Iterator iterator = this.answerViews.keySet().iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			String choiceId = (String) iterator.next();
			View checkmark = this.answerViews.get(choiceId).findViewById(R.id.checkmark);
			if (checkmark != null)
				checkmark.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sends the questions request for the encoded username with the given user info. An empty or
	 * null username sends the user back to the main logon screen with an error. A send failure is
	 * logged and shown as an internal error.
	 */
	void requestKbaQuestions(UserInfo info, RequestCallback requestCallback) {
		String id = FisApplication.getInstance().getEncodedUsername();
		if (!TextUtils.isEmpty(id)) {
			showProgress();
			try {
				sendRequest(new KbaQuestionsRequest(id, info), requestCallback);
				return;
			} catch (Exception e) {
				CommonUtils.logError(this.tag, "Error while sending SecureOptTokenRequest", e);
				hideProgress();
				showInternalError();
				return;
			}
		}
		getBaseActivity().showMainLogon();
		getBaseActivity().showErrorDialogRes(R.string.enter_non_empty_id);
		hideProgress();
	}

	/**
	 * Sends every collected answer in one authentication request; its result goes through
	 * AuthResultCallback to AuthResultHandler.
	 */
	private void sendAuthRequest() {
		KBAAuthRequestData data = new KBAAuthRequestData(this.answers);
		String id = FisApplication.getInstance().getEncodedUsername();
		KbaAuthenticateRequest request = new KbaAuthenticateRequest(id, data);
		this.authCallback = new AuthResultCallback(this);
		showProgress();
		sendRequest(request, this.authCallback);
	}

	/**
	 * Returns the choice id of the first tracked row, in map order, whose checkmark is visible, or
	 * null if none is.
	 */
	private String getSelectedAnswerId() {
		Iterator iterator = this.answerViews.keySet().iterator();
		while (true) {
			if (!iterator.hasNext())
				return null;
			String choiceId = (String) iterator.next();
			View checkmark = this.answerViews.get(choiceId).findViewById(R.id.checkmark);
			if ((checkmark != null) && (checkmark.getVisibility() == View.VISIBLE))
				return choiceId;
		}
	}

    /**
     * Runs after a successful answer status: it shows progress and requests the site key, whose
     * handler opens the password screen.
     */
    final void requestSiteKey() {
        showProgress();
        SiteKeyRequest request = new SiteKeyRequest(FisApplication.getInstance().getEncodedUsername());
        this.siteKeyCallback = new SiteKeyResultCallback(this);
        sendRequest(request, this.siteKeyCallback);
    }

    /**
     * Retry path for the question and answer dialogs; it reruns onContinue with the current
     * selection.
     */
    final void resubmitAnswer() {
        onContinue();
    }

	/**
	 * Clears every checkmark before checking this row, so this row's checkmark is always hidden at
	 * the check and a click always shows it. At most one row is therefore marked at a time.
	 */
	void selectAnswer(String choiceId) {
		View itemView = this.answerViews.get(choiceId);
		if (itemView == null) {
			CommonUtils.logWarning(this.tag, String.format("View by key %s not found", choiceId));
		} else {
			clearCheckmarks();
			View checkmark = itemView.findViewById(R.id.checkmark);
			if (checkmark.getVisibility() == View.VISIBLE) {
				checkmark.setVisibility(View.INVISIBLE);
			} else {
				checkmark.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A null or empty array throws, and QuestionsResultHandler catches that and reports an
	 * internal error; the returned list is fixed-size and backed by the array.
	 */
	List<KbaLoginResponseData> parseQuestions(String json) {
		KbaLoginResponseData[] parsed = (KbaLoginResponseData[]) CommonUtils.getJsonParser().fromJson(json, (Type) KbaLoginResponseData[].class);
		if ((parsed == null) || (parsed.length == 0))
			throw new RuntimeException("Empty json");
		return Arrays.asList(parsed);
	}

    @Override
    protected int getLayoutId() {
        return R.layout.hr_login_scenario_two;
    }

    @Override
    protected void onContinue() {
        final String answerId = getSelectedAnswerId();
        // Without a selection, only a prompt is shown and the index does not move.
        if (TextUtils.isEmpty(answerId)) {
            UiUtils.createMessageDialog(this.getActivity(), getString(R.string.please_select_an_answer)).show();
            return;
        }
        // With 3 questions, indexes 0, 1 and 2 each record an answer and step forward; after the
        // third the index is 3, so the answers are sent instead of another question being shown.
        if (this.questionIndex < this.questions.size()) {
            KbaLoginResponseData question = this.questions.get(this.questionIndex);
            ChallengeQs challenge = new ChallengeQs();
            challenge.QuestionId = question.QuestionId;
            challenge.AnswerId = answerId;
            this.answers.put(challenge.QuestionId, challenge);
            this.questionIndex = (1 + this.questionIndex);
        }
        if (this.questionIndex >= this.questions.size()) {
            sendAuthRequest();
            return;
        }
        showQuestion();
    }

    @Override
    protected void onViewInflated(View layoutView, LayoutInflater layoutInflater) {
        this.rootView = layoutView;
        this.inflater = layoutInflater;
        this.contentLayout = layoutView.findViewById(R.id.content_layout);
        // The content stays hidden until showQuestion makes it visible, so no empty question
        // appears while the questions load.
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.questionView = ((TextView) layoutView.findViewById(R.id.question));
        this.answersList = ((ViewGroup) this.rootView.findViewById(R.id.listview));
        // userInfo is kept so RestartListener can request the questions again with it.
        this.userInfo = ((UserInfo) this.getArguments().getSerializable("USER_INFO"));
        this.challengeCallback = new QuestionsResultCallback(this);
        requestKbaQuestions(this.userInfo, this.challengeCallback);
    }
}
