/*
 * Collects the event type, user name and alias, hardware id, IP address and SIM serial into public
 * fields, whose names become the JSON keys when CreateUserRequest serializes it.
 */
package com.zenrador.data.communication;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.DeviceInfo;

public class AnalyzeRequest {
    public int EventType;
    public String CallerId;
    public String OtherId;
    public String HardwareId;
    public String IpAddress;
    public String SimId;

    public AnalyzeRequest(String user, String userAlias, String imei, final boolean isCreation) {
        // Creation events get type 3, all others 1.
        EventType = isCreation ? 3 : 1;
        CallerId = user;
        OtherId = userAlias;
        final TelephonyManager tMgr = (TelephonyManager) FisApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        HardwareId = imei;
        IpAddress = DeviceInfo.getIpAddress(true);
        // Without a telephony service, the SIM id falls back to an empty string.
        SimId = tMgr == null ? "" : tMgr.getSimSerialNumber();
    }
}
