/*
 * Holds a create-user reply: a numeric Status, compared against OK_STATUS, and logon data.
 */
package com.zenrador.data.communication;

import com.zenrador.transport.LogonResponseData;

public class CreateUserResponse {
    public static final int OK_STATUS = 0;
    public int Status;
    public LogonResponseData Response;
}
