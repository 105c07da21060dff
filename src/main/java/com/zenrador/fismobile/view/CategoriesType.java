package com.zenrador.fismobile.view;

import com.a.a.c.a;
import com.zenrador.transport.CatnamesResponse;

import java.util.List;

/**
 * List type for the JSON parser, read through b().
 */
class CategoriesType extends a<List<CatnamesResponse>> {
    final CategoriesTask task;

    CategoriesType(CategoriesTask task) {
        this.task = task;
    }
}
