/*
 * Plain holder for one alert; AlertsMarks keys its read state by mCommHistKey.
 */
package com.zenrador.data;

public class AlertInfo {

    public int mType;
    public String mSubject;
    public String mMessage;
    public int mCommunicationType;
    public String mDate;

    public int mCommHistKey;

}
