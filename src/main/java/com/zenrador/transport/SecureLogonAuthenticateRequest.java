/*
 * Describes an empty-body request that submits a one-time token for a logon id. It goes to the OOB
 * SMS authenticate endpoint when oobSms is true and to the OTP email one otherwise; for example,
 * ("L1", "123456", true) gives .../oobsmsauthenticate/L1?token=123456.
 */
package com.zenrador.transport;

public class SecureLogonAuthenticateRequest extends UrlRequest {

    private String logonId;
    private String token;
    private boolean oobSms;

    public SecureLogonAuthenticateRequest(String logonId, String token, boolean oobSms) {
        this.logonId = logonId;
        this.token = token;
        this.oobSms = oobSms;
    }

    @Override
    protected String getHttpBody() {
        return "";
    }

    @Override
    protected String getUrl() {
        return String.format(oobSms
                ? "https://m.benefits.example/ServiceProvider/securelogon/oobsmsauthenticate/%s?token=%s"
                : "https://m.benefits.example/ServiceProvider/securelogon/otpemailauthenticate/%s?token=%s", logonId, token);
    }
}
