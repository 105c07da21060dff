/*
 * Empty class with no fields or methods; instances carry no state.
 */
package com.zenrador.data;

public class Domain {

}
