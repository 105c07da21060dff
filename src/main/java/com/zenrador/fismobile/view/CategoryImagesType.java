package com.zenrador.fismobile.view;

import com.a.a.c.a;
import com.zenrador.data.communication.FakeUserSelectImage;

import java.util.List;

/**
 * List type for the JSON parser, read through b().
 */
class CategoryImagesType extends a<List<FakeUserSelectImage>> {
    final CategoryImagesTask task;

    CategoryImagesType(CategoryImagesTask task) {
        this.task = task;
    }
}
