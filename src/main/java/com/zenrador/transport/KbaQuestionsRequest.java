/*
 * Requests KBA questions for a logon id by sending the user's identity details as JSON. The body
 * is built from UserInfo at call time, so changes made to that object before the call are
 * included.
 */
package com.zenrador.transport;

import com.zenrador.data.UserInfo;
import com.zenrador.util.CommonUtils;

public class KbaQuestionsRequest extends UrlRequest {

    private UserInfo userInfo;

    private String logonId;

    public KbaQuestionsRequest(String logonId, UserInfo userInfo) {
        super();
        this.logonId = logonId;
        this.userInfo = userInfo;
    }

    @Override
    protected String getHttpBody() {
        // Only address, city, names, country, SSN, state and zip code are copied; DateOfBirth is
        // left unset.
        KBAQuestionsRequestData qData = new KBAQuestionsRequestData();
        qData.AddressLine1 = userInfo.Address;
        qData.City = userInfo.City;
        qData.FirstName = userInfo.FirstName;
        qData.LastName = userInfo.LastName;
        qData.Country = userInfo.Country;
        qData.MiddleName = userInfo.MiddleName;
        qData.SSN = userInfo.SSN;
        qData.State = userInfo.State;
        qData.ZipCode = userInfo.ZipCode;

        return CommonUtils.getMapper().toJson(qData);
    }

    @Override
    protected String getUrl() {
        return String.format("https://m.benefits.example/ServiceProvider/securelogon/kbaquestions/%s",
                logonId);
    }

}
