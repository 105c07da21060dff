/*
 * Lists 18 kinds of registration validation failure covering form fields, password rules and terms
 * of use, with no data or behavior.
 */
package com.zenrador.fismobile.view;

enum ValidationError {
    EMPTY_UN,
    EMPTY_PWD,
    UN_LENGTH,
    UN_SPEC,
    EMPTY_PWD_CONFIRMATON,
    EMPTY_FN,
    EMPTY_LN,
    EMPTY_EMAIL,
    INVALID_EMAIL,
    EMPTY_EMPLOYEE_ID,
    EMPTY_REG_ID,
    PWD_DOESNT_MATCH,
    PWD_CONDITION_ERROR,
    TERMS_OF_USE,
    PWD_UPPERCASE,
    PWD_LOWERCASE,
    PWD_NUMBER,
    PWD_SPEC,
}
