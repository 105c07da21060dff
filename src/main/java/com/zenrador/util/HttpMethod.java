/*
 * The three verbs, POST, GET and PUT, that the request classes hand to sendRequest.
 */
package com.zenrador.util;

public enum HttpMethod {
    POST,
    GET,
    PUT;
}
