/*
 * Builds the device payload sent with a secure-logon analyze call: caller id, event type, IP
 * address, SIM serial and a hashed device id.
 */
package com.zenrador.transport;

import com.zenrador.util.CommonUtils;
import com.zenrador.util.DeviceInfo;

import java.io.Serializable;

public class LogonRequestData implements Serializable {

	public String getHardwareId() {
		return HardwareId;
	}

	public String CallerId = "", HardwareId = "", IpAddress = "", OtherId = "",
			SimId = "";
	public int EventType = 0;

	public LogonRequestData(String _callerId, String imeiDevice,
			boolean alternateEvent) {
		CallerId = _callerId;
		EventType = alternateEvent ? 3 : 1;

		fillDeviceParams(imeiDevice);
	}

	private void fillDeviceParams(String imeiDevice) {
		IpAddress = DeviceInfo.getIpAddress(true);
		SimId = DeviceInfo.getSimSerial();
		// Only the hashed form of the device id is stored, and getHardwareId returns that hash.
		HardwareId = CommonUtils.hashDeviceId(imeiDevice);

	}

}
