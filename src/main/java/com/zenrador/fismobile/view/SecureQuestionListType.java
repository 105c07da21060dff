package com.zenrador.fismobile.view;

import com.a.a.c.a;
import com.zenrador.data.SecureQuestion;

import java.util.List;

/**
 * Typed wrapper over a, carrying the generic type List<SecureQuestion>; the owner field holds the
 * fragment that created it.
 */
class SecureQuestionListType extends a<List<SecureQuestion>> {

	final SecureQuestionsFragment owner;

	SecureQuestionListType(final SecureQuestionsFragment ownerLocal) {
		this.owner = ownerLocal;
	}
}
