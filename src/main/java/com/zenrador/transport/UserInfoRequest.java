/*
 * Reads registration user info for one user id with a GET. It formats the id into the path and
 * passes the header from CommonUtils.getAuthHeader, so sendRequest uses that header instead of the
 * employer token; the stored claims are still appended after the id.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class UserInfoRequest extends BaseRequest implements RemoteRequest {

    private String userId;

    public UserInfoRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public RequestResult executeRequest() throws InvalidKeyException, NoSuchAlgorithmException {
        String accessToken = CommonUtils.getAuthHeader();
        String httpBody = "";
        String url = String.format("https://m.provider.example/ServiceProvider/registration/userinfo/%s", userId);
        return sendRequest(url, null, HttpMethod.GET, httpBody, accessToken);
    }
}
