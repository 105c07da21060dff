package com.zenrador.fismobile.view;

import com.a.a.c.a;
import com.zenrador.transport.MasterQuestionsResponseData;

import java.util.List;

/**
 * Carries the generic list type for the JSON parser through its b() call.
 */
class MasterQuestionsType extends a<List<MasterQuestionsResponseData>> {
    final MasterQuestionsTask task;

    MasterQuestionsType(MasterQuestionsTask task) {
        this.task = task;
    }
}
