package com.zenrador.fismobile.view;

import com.google.gson.reflect.TypeToken;
import com.zenrador.data.communication.FakeUserSelectImage;

import java.util.List;

/**
 * Holds the list type for the JSON parser, read through getType().
 */
class SelectImageType extends TypeToken<List<FakeUserSelectImage>> {
    final SelectImageTask task;

    SelectImageType(SelectImageTask task) {
        this.task = task;
    }
}
