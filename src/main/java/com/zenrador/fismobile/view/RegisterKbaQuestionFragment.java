package com.zenrador.fismobile.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.UserInfo;
import com.zenrador.data.communication.KBAAnswersData;
import com.zenrador.data.communication.KbaLoginResponseData;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SCENARIO 2
 * 
 * Displays a number of KBA questions retrieved from the server and allows
 * the user to select one answer per question. The answers are then
 * sent to the server via an authenticate request.
 * 
 * If the operation is successful, the activity moves on to the next screen,
 * else a dialog with an error is shown.
 *
 */
public class RegisterKbaQuestionFragment extends RegisterFragment {
	/**
	 * callback that just hides the progress dialog
	 */
	final Callback errorCallback = new HideProgressCallback(this);

	/**
	 * callback that resets the KBA retrieval request
	 */
	final Callback restartCallback = new RestartCallback(this);

	/* package */UserInfo userinfo;

	/* package */List<KbaLoginResponseData> questions;

	/* package */ final Map<String, ChallengeQs> challengeAnswers = new HashMap<String, ChallengeQs>();

	/**
	 * used to keep track of the current index into the list of questions
	 * retrieved from the server.
	 */
	int currentIndex = -1;

	/**
	 * Kept from onViewInflated so that showQuestion can inflate the answer rows.
	 */
	private LayoutInflater inflater;

	private TextView questionText;

	/**
	 * contains the list of possible answers
	 */
	private ViewGroup listView;

	private View contentLayout;

	/* package */QuestionsResponseListener questionsListener;

	private View rootView;

	/**
	 * Holds the listener of the latest authenticate request; each submission replaces it.
	 */
	private AuthResponseListener authListener;

	/**
	 * keeps references to the views containing the possible answers mapped to
	 * the internal identifiers used to communicate with the server.
	 */
	private final Map<String, View> choiceViews = new HashMap<String, View>();

	@Override
	protected int getLayoutId() {
		return R.layout.hr_login_scenario_two;
	}

	/**
	 * Retrieves a number of KBA questions from the server.
	 */
	/* package */void requestKbaQuestions(UserInfo userInfo, RequestCallback listener) {
		final String encodedUsername = FisApplication.getInstance()
				.getEncodedUsername();
		// An empty encoded username sends no request and returns the user to the login screen with
		// an error instead.
		if (!TextUtils.isEmpty(encodedUsername)) {
			showProgress();

			try {
				final KbaQuestionsRequest request = new KbaQuestionsRequest(
						encodedUsername, userInfo);
				sendRequest(request, listener);
			} catch (final Exception e) {
				CommonUtils.logError(tag,
						"Error while sending SecureOptTokenRequest", e);
				// On a failure while building or sending the request, progress is hidden
				// before the internal error is shown.
				hideProgress();
				showInternalError();
			}
		} else {
			CommonUtils.cleanUp(getActivity());
			getBaseActivity().showErrorDialogRes(R.string.enter_non_empty_id);
			hideProgress();
		}
	}

	/**
	 * Requires questions to be loaded and currentIndex to be within range; questions.get throws
	 * otherwise.
	 */
	final void showQuestion() {
		contentLayout.setVisibility(View.VISIBLE);

		// Answers are cleared only when the first question is shown, so they build up across later
		// questions.
		if (currentIndex <= 0) {
			challengeAnswers.clear();
		}

		hideMessage();

		// The answer rows and their id map are rebuilt together, so a key in choiceViews always
		// maps to a row that is currently shown.
		listView.removeAllViews();
		choiceViews.clear();

		final KbaLoginResponseData question = questions.get(currentIndex);
		questionText.setText(question.QuestionText);

		final KBAAnswersData[] answers = CommonUtils
				.toAnswerArray(question.Answers);

		// Answers are arranged before the rows are inflated, so the order on screen follows the
		// arranged array.
		CommonUtils.arrangeAnswers(answers);

		for (final KBAAnswersData answer : answers) {
			// The row is inflated with a null parent, so its root layout params from the XML are
			// not applied until addView gives it a parent.
			final View item = inflater.inflate(
					R.layout.hr_question_item, null);
			assert item != null;
			final TextView answerText = (TextView) item
					.findViewById(R.id.question_text);
			answerText.setText(answer.ChoiceText);

			final String id = answer.ChoiceID;
			// A repeated ChoiceID replaces the earlier map entry, so that earlier row can no
			// longer be found through choiceViews.
			choiceViews.put(id, item);

			// Each row's listener carries its ChoiceID, so a tap is resolved through choiceViews
			// by id.
			item.setOnClickListener(new ChoiceClickListener(this, id));

			listView.addView(item);
		}

	}

	/**
	 * Hides the checkmark on every row, which leaves no answer selected.
	 */
	private void clearCheckmarks() {
		final Set<String> ids = choiceViews.keySet();
		for (final String id : ids) {
			final View view = choiceViews.get(id).findViewById(R.id.checkmark);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Called when the user has selected an answer and the clicks the CONTINUE
	 * button
	 */
	@Override
	protected void onContinue() {
		// A null or empty id means no row has a visible checkmark.
		final String id = getSelectedChoiceId();
		if (TextUtils.isEmpty(id)) {
			UiUtils.createMessageDialog(getActivity(),
					getString(R.string.please_select_an_answer)).show();
		} else {
			/*
			 * Save user's answer
			 */
			if (currentIndex < questions.size()) {
				final KbaLoginResponseData question = questions
						.get(currentIndex);
				final ChallengeQs answer = new ChallengeQs();
				answer.QuestionId = question.QuestionId;
				answer.AnswerId = id;
				// Answers are keyed by question id, so a repeated question id keeps only the
				// latest answer.
				challengeAnswers.put(answer.QuestionId, answer);

				// The index advances only after the answer is stored. For example, answering
				// question 0 makes the index 1.
				++currentIndex;
			}

			// Once the index passes the last question, all answers are submitted; for example,
			// with 3 questions this happens when the index reaches 3.
			if (currentIndex >= questions.size())
				// authenticate user
			{
				submitAnswers();
			} else
				// show next question
			{
				showQuestion();
			}
		}
	}

	/**
	 * Sends every collected answer in one authenticate request and keeps the listener so it can
	 * receive the result.
	 */
	private void submitAnswers() {
		/**
		 * Packages the user answers into the request data.
		 */
		final KBAAuthRequestData answersData = new KBAAuthRequestData(
				challengeAnswers);

		final String encodedUsername = FisApplication.getInstance()
				.getEncodedUsername();
		final KbaAuthenticateRequest request = new KbaAuthenticateRequest(
				encodedUsername, answersData);
		authListener = new AuthResponseListener(this);

		// Progress is shown before sending and is not hidden in this method.
		showProgress();
		sendRequest(request, authListener);
	}

	/**
	 * Retrieves the user selected answer
	 * 
	 * @return null if no choice is selected, the internal identifier of a choice
	 *         otherwise
	 */
	private String getSelectedChoiceId() {
		String id = null;

		// Returns the first key found with a visible checkmark. Because HashMap order is
		// undefined, the result is only well defined while at most one checkmark is visible.
		final Set<String> keys = choiceViews.keySet();
		for (final String key : keys) {
			final View view = choiceViews.get(key).findViewById(R.id.checkmark);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				id = key;
				break;
			}
		}

		return id;
	}

	/* package */ final void retry() {
		// Runs the continue step again. After the last question this resubmits the answers, since
		// the index is already past the end.
		onContinue();
	}

	/**
	 * Throws on null or empty JSON, so the caller's error path handles a response that has no
	 * questions.
	 */
	List<KbaLoginResponseData> parseQuestions(String json) {
		final KbaLoginResponseData[] answers = (KbaLoginResponseData[]) CommonUtils
				.getJsonParser().fromJson(json, (Type) KbaLoginResponseData[].class);
		if (answers == null || answers.length == 0) {
			throw new RuntimeException("Empty json");
		}

		// Arrays.asList returns a fixed-size list backed by the array, so questions cannot grow or
		// shrink.
		return Arrays.asList(answers);
	}

	/**
	 * Makes the row for key the only selected answer. A key not in choiceViews, such as one from a
	 * row of an earlier question, is only logged.
	 */
	void toggleChoice(String key) {
		final View view = choiceViews.get(key);
		if (view == null) {
			CommonUtils.logMessage(tag,
					String.format("View by key %s not found",
							key));
		} else {
			// All checkmarks are hidden first, so the visibility check below always sees INVISIBLE
			// and the tapped row ends up checked.
			clearCheckmarks();
			final View checkmark = view.findViewById(R.id.checkmark);
			if (checkmark.getVisibility() == View.VISIBLE) {
				checkmark.setVisibility(View.INVISIBLE);
			} else {
				checkmark.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Initializes the view by retrieving the questions from the server
	 */
	@Override
	protected void onViewInflated(View view, LayoutInflater inflater) {
		loadEnrollInfo();

		rootView = view;
		this.inflater = inflater;
		contentLayout = rootView.findViewById(R.id.content_layout);
		// Content stays hidden until the first question arrives and showQuestion makes it visible.
		contentLayout.setVisibility(View.INVISIBLE);
		questionText = (TextView) rootView.findViewById(R.id.question);
		listView = (ViewGroup) rootView.findViewById(R.id.listview);
		// getArguments() must be set here. The USER_INFO entry may be null and is passed on
		// unchanged to the questions request.
		userinfo = (UserInfo) getArguments().getSerializable("USER_INFO");

		questionsListener = new QuestionsResponseListener(this);
		requestKbaQuestions(userinfo, questionsListener);
	}

}
