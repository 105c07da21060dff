/*
 * Value object for a state with a code and a name; equality and hashing use both fields, and
 * toString gives the name.
 */
package com.zenrador.data;

import java.io.Serializable;

public class State implements Serializable {
    public String name;
    public String code;

    public State(String code, String name) {
        this.name = name;
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        State state = (State) o;

        // Both fields must match, and null equals only null.
        if (code != null ? !code.equals(state.code) : state.code != null) return false;
        if (name != null ? !name.equals(state.name) : state.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines as 31 * nameHash + codeHash, with null counting as 0, so it agrees with equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return name;
    }
}
