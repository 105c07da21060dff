package com.zenrador.fismobile.view;

import com.google.gson.reflect.TypeToken;
import com.zenrador.data.SecureQuestion;

import java.util.List;

/**
 * Typed wrapper over TypeToken, carrying the generic type List<SecureQuestion>; the owner field holds the
 * fragment that created it.
 */
class SecureQuestionListType extends TypeToken<List<SecureQuestion>> {

	final SecureQuestionsFragment owner;

	SecureQuestionListType(final SecureQuestionsFragment ownerLocal) {
		this.owner = ownerLocal;
	}
}
