/*
 * Serializable record of one named holding, with a description and its market value.
 */
package com.zenrador.data;

import java.io.Serializable;

public class InvestmentItem implements Serializable {
    
    public String Name;
    public String Description;
    public double MarketValue;
}
