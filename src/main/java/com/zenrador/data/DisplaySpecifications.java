/*
 * Display flags as powers of two, with a lookup from a stored integer back to a constant.
 */
package com.zenrador.data;

public enum DisplaySpecifications {
    	DisplaySpecificationsNone(0),
    	DisplaySpecificationsIsVisible(1),
    	DisplaySpecificationsIsRequired(2),
    	DisplaySpecificationsIsOptional(4),
    	DisplaySpecificationsIsReadOnly(8);
    
    	private int value;
    
    	private DisplaySpecifications(int value) {
    		this.value = value;
    	}
    	
    	/**
    	 * Matches only exact single-flag values; combined or unknown values fall back to None,
    	 * e.g. 3 (visible plus required) returns DisplaySpecificationsNone, so combinations must
    	 * be tested with getValue and & instead.
    	 */
    	public static DisplaySpecifications byValue(int value) {
    		DisplaySpecifications display;
    		
    		switch (value) {
    		case 1:
    			display = DisplaySpecificationsIsVisible;
    			break;
    		case 2:
    			display = DisplaySpecificationsIsRequired;
    			break;
    		case 4:
    			display = DisplaySpecificationsIsOptional;
    			break;
    		case 8:
    			display = DisplaySpecificationsIsReadOnly;
    			break;
    		default:
    			display = DisplaySpecificationsNone;
    			break;
    		}
    		return display;
    	}
    	
    	public int getValue() {
    		return value;
    	}
}
