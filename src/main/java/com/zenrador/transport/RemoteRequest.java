/*
 * Common contract for remote calls: executeRequest performs the call and returns a RequestResult,
 * and it can throw checked exceptions for key, algorithm, JSON and general errors.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.exception.GeneralException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public interface RemoteRequest {

	public RequestResult executeRequest() throws GeneralException, InvalidKeyException, NoSuchAlgorithmException, JSONException;

}
