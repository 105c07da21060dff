/*
 * Callback through which a finished RequestResult is handed to its consumer.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

public interface RequestCallback {

	public void onResult(RequestResult result);

}
