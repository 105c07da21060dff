/*
 * Card fields shared by Card and CardDetails, with a status-code check, an identity comparison and
 * a masked form of the last four digits.
 */
package com.zenrador.data;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class BaseCard implements Serializable {

    public int CardStatusCode;
    public String CardProxyNumber;
    public String CardLast4Digits;
    public String DependentId;

    /**
     * Status codes 1, 2 and 3 give true; 0, negative codes and 4 or above give false.
     */
    public boolean arePinAvailable() {
        return CardStatusCode > 0 && CardStatusCode <= 3;
    }

    /**
     * Requires the exact same runtime class, so a CardDetails never matches a Card argument; then
     * last four digits, proxy number and dependent id must all match, with null equal only to
     * null.
     */
    public boolean areNumbersEquals(Card other) {
        boolean equal = true;
        if (this != other) {
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            if (!(CardLast4Digits != null ? CardLast4Digits.equals(other.CardLast4Digits) : other.CardLast4Digits == null)) {
                return false;
            }
            if (!(CardProxyNumber != null ? CardProxyNumber.equals(other.CardProxyNumber) : other.CardProxyNumber == null)) {
                return false;
            }
            if (DependentId != null) {
                return DependentId.equals(other.DependentId);
            }

            return other.DependentId == null;
        }

        return equal;
    }

    public boolean isDependant() {
        return !TextUtils.isEmpty(DependentId);
    }

    /**
     * Prefixes three dots: 1234 gives ...1234, and a null value prints as ...null.
     */
    public String getFormattedCardLast4Digits() {
        return String.format("...%s",CardLast4Digits);
    }
}
