/*
 * Carries sign-up data, with the device payload nested as AnalyzeRequest, and turns it into JSON
 * through the shared Gson mapper from CommonUtils.
 */
package com.zenrador.data.communication;

import com.zenrador.util.CommonUtils;

public class CreateUserRequest {
    /**
     * Field names stay capitalized because the mapper writes them unchanged as JSON keys, so
     * renaming one changes the request body.
     */
    public AnalyzeRequest AnalyzeRequest;
    public String CardNumber;
    public String Email;
    public String EmployerId;
    public String EmployeeId;
    public String FirstName;
    public String LastName;
    public String Password;
    public String UserId;

    public CreateUserRequest(AnalyzeRequest analyzeRequest, String cardNumber, String email, String employerId, String employeeId,
            String firstName, String lastName, String password, String userId) {
        AnalyzeRequest = analyzeRequest;
        CardNumber = cardNumber;
        Email = email;
        EmployerId = employerId;
        EmployeeId = employeeId;
        FirstName = firstName;
        LastName = lastName;
        Password = password;
        UserId = userId;
    }

    public String toJson() {
        return CommonUtils.getMapper().toJson(this);
    }
}
