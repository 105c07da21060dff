package com.zenrador.fismobile.view;

import com.google.gson.reflect.TypeToken;
import com.zenrador.transport.CatnamesResponse;

import java.util.List;

/**
 * List type for the JSON parser, read through getType().
 */
class CategoriesType extends TypeToken<List<CatnamesResponse>> {
    final CategoriesTask task;

    CategoriesType(CategoriesTask task) {
        this.task = task;
    }
}
