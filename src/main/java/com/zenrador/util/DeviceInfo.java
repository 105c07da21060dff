/*
 * Static helpers that read device details and run a startup version check against a remote server.
 * getSimSerial and getIpAddress fall back to an empty string when lookup fails. buildQuery forms
 * the parameter string that buildWrapUrl extends and verifyServer posts through
 * HttpRequests.postPlain. verifyServer passes the reply to isUpdateRequired, which compares the
 * server's CurrentVersion with a fixed app version and makes verifyServer throw when the server's
 * is greater.
 */
package com.zenrador.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenrador.config.ConfigConstants;
import com.zenrador.exception.GeneralException;
import com.zenrador.fismobile.FisApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

public abstract class DeviceInfo {

    /**
     * Asks the system telephony service for the SIM serial; any exception while getting the
     * service or reading the serial leaves the empty string as the result.
     */
    public static String getSimSerial() {
        String serial = "";
        try {
            TelephonyManager telManager = (TelephonyManager) FisApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            serial = telManager.getSimSerialNumber();
        } catch (Exception ex) {
            // return empty
        }
        return serial;
    }

    /**
     * Appends wrapName, deviceId and the tpaid constant verbatim, so values must hold no & or = of
     * their own; wrapName "app" and deviceId "42" give a string starting
     * "wrap_name=app&deviceid=42&tpaid=".
     */
    public static String buildQuery(String wrapName, String deviceId) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("wrap_name").append("=").append(wrapName);
        queryBuilder.append("&").append("deviceid").append("=").append(deviceId);
        queryBuilder.append("&").append("tpaid").append("=")
                .append(ConfigConstants.scrambledValueTwo);
        return queryBuilder.toString();
    }

    /**
     * Get IP address from first non-localhost interface.
     * 
     * @param useIPv4 true=return ipv4, false=return ipv6.
     * @return addr address, or empty string.
     */
    public static String getIpAddress(boolean useIPv4) {
        String addr = "";
        try {
            // Iterate all NICs (network interface cards)...
            for (Iterator<NetworkInterface> i = Collections.list(
                    NetworkInterface.getNetworkInterfaces()).iterator(); i.hasNext();) {
                NetworkInterface face = i.next();
                // Iterate all IP addresses assigned to each card...
                for (Iterator<InetAddress> j = Collections
                        .list(face.getInetAddresses()).iterator(); j.hasNext();) {

                    InetAddress inetAddr = j.next();
                    if (!inetAddr.isLoopbackAddress()) {
                        String sAddr = inetAddr.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4) {
                                // break both loops
                                return sAddr;
                            }
                        } else {
                            // Any non-IPv4 text counts as IPv6; a link-local value such as
                            // FE80::1%WLAN0 is cut at the % and returned as FE80::1.
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6
                                                                // zone
                                                                // suffix
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            // return empty
        }
        // Reached only when no address of the wanted family exists or enumeration threw, so the
        // result is then the empty string.
        return addr;
    }

    /**
     * Does nothing in dev mode. Otherwise it throws GeneralException when the server reports a
     * newer version, and failures inside postPlain, including checked I/O exceptions, reach the
     * caller unchanged.
     */
    public static void verifyServer(String log, String wrapName, String deviceId) throws GeneralException {
        if (!CommonUtils.isDevMode()) {
            String query = DeviceInfo.buildQuery(wrapName, deviceId);
            CommonUtils.logDebug(log, query);
            String handshakeUrl = "https://m.portal.example/issuer/handshake/bootstrap/";
            String result = HttpRequests.postPlain(handshakeUrl, query);
            CommonUtils.logDebug(log, "Verification result: " + result);
            if (isUpdateRequired(log, result)) {
                CommonUtils.logDebug(log, "Verification FAILED");
                throw new GeneralException();
            }
            CommonUtils.logDebug(log, "Verification OK");
        }
    }

    /**
     * Returns a query string, not a full URL: the buildQuery pairs plus a wrap_scope pair whose
     * value is a fixed, unencoded service address.
     */
    public static String buildWrapUrl(String wrapName, String deviceId) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(DeviceInfo.buildQuery(wrapName, deviceId));
        queryBuilder.append("&").append("wrap_scope")
                .append("=").append("https://m.portal.example/ServiceProvider/services/");
        return queryBuilder.toString();
    }

    /**
     * Compares with String.compareTo, so ordering is lexicographic: a CurrentVersion of "1.1"
     * gives true, while "1.0" or "0.9" gives false. A reply that is not JSON or lacks
     * CurrentVersion also gives false, with the error logged only once a session has started.
     */
    private static boolean isUpdateRequired(String log, String result) {
        boolean isUpdate = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String currentVersion = jsonObject.getString("CurrentVersion");
            // This version is "1.0"
            String thisAppVersion = "1.0";
            if (thisAppVersion.compareTo(currentVersion) < 0) {
                isUpdate = true;
            }
        } catch (Throwable e) {
            if (ConfigConstants.sessionStarted) {
                Log.e(log, "", e);
            }
        }
        return isUpdate;
    }
}
