package com.zenrador.fismobile.view;

import com.google.gson.reflect.TypeToken;
import com.zenrador.transport.MasterQuestionsResponseData;

import java.util.List;

/**
 * Carries the generic list type for the JSON parser through its getType() call.
 */
class MasterQuestionsType extends TypeToken<List<MasterQuestionsResponseData>> {
    final MasterQuestionsTask task;

    MasterQuestionsType(MasterQuestionsTask task) {
        this.task = task;
    }
}
