package com.zenrador.fismobile.view;

import com.google.gson.reflect.TypeToken;
import com.zenrador.data.communication.FakeUserSelectImage;

import java.util.List;

/**
 * List type for the JSON parser, read through getType().
 */
class CategoryImagesType extends TypeToken<List<FakeUserSelectImage>> {
    final CategoryImagesTask task;

    CategoryImagesType(CategoryImagesTask task) {
        this.task = task;
    }
}
