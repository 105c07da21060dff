package com.zenrador.fismobile.view;

import com.a.a.c.a;
import com.zenrador.data.communication.FakeUserSelectImage;

import java.util.List;

/**
 * Holds the list type for the JSON parser, read through b().
 */
class SelectImageType extends a<List<FakeUserSelectImage>> {
    final SelectImageTask task;

    SelectImageType(SelectImageTask task) {
        this.task = task;
    }
}
