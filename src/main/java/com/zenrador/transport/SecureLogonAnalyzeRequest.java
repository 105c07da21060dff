/*
 * Runs the first secure-logon step for a user. It records the user name on the application
 * singleton, verifies the server, performs a handshake and stores the returned token on the
 * singleton, and then posts device data to the analyze endpoint. The token is stored before the
 * headers for the analyze call are built.
 */
package com.zenrador.transport;

import com.google.gson.Gson;
import com.zenrador.data.ContentType;
import com.zenrador.data.RequestResult;
import com.zenrador.exception.GeneralException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DeviceInfo;
import com.zenrador.util.HttpMethod;
import com.zenrador.util.HttpRequests;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class SecureLogonAnalyzeRequest implements RemoteRequest {

    private static final String TAG = SecureLogonAnalyzeRequest.class.getSimpleName();
    private String userId;
    private boolean alternateEvent;
    private String deviceId;

    public SecureLogonAnalyzeRequest(String userId, String deviceId, boolean alternateEvent) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.alternateEvent = alternateEvent;
    }

    @Override
    public RequestResult executeRequest() throws GeneralException, InvalidKeyException, NoSuchAlgorithmException {
        // setUsername must run first, because the encoded name and the caller id in
        // LogonRequestData are both read back from the singleton.
        FisApplication.getInstance().setUsername(userId);
        String encodedUserId = FisApplication.getInstance().getEncodedUsername();
        LogonRequestData data = new LogonRequestData(FisApplication.getInstance().getUsername(false), deviceId, alternateEvent);

        String url = String.format("https://m.benefits.example/ServiceProvider/securelogon/analyze/%s", encodedUserId);
        CommonUtils.logDebug(TAG, "Request to " + url);

        DeviceInfo.verifyServer(TAG, userId, CommonUtils.getHashedDeviceId());

        // wrapUrl is built from the encoded user id and the hashed hardware id, and it becomes the
        // second argument of the handshake post; it is logged only when it is non-null.
        String wrapUrl = DeviceInfo.buildWrapUrl(encodedUserId, data.getHardwareId());

        if (null != wrapUrl) {
            CommonUtils.logDebug(TAG, wrapUrl);
        }
        String token = HttpRequests.post("https://m.benefits.example/issuer/handshake/", wrapUrl);
        FisApplication.getInstance().setHandshakeToken(token);

        Gson mapper = CommonUtils.getMapper();
        String body = mapper.toJson(data);
        String responseJson = HttpRequests.request(url, CommonUtils.getRequestHeaders(), HttpMethod.POST, body,ContentType.JSON);

        RequestResult result = new RequestResult();
        // The result reports success whenever these calls return, and it carries the raw analyze
        // JSON plus the user id for the caller to use.
        result.mSuccess = true;
        result.mMessage = responseJson;
        result.mAdditionalInfo = userId;
        return result;
    }

}
