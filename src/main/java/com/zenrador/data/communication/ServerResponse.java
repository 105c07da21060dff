/*
 * Turns an error's message, which must hold JSON, into a ServerResponse with code, id, module and
 * description.
 */
package com.zenrador.data.communication;

import com.zenrador.exception.ServerException;
import com.zenrador.util.CommonUtils;

public class ServerResponse {
    public int Code;
    public int Id;
    public String Module;
    public String Description;

    public static ServerResponse create(Throwable t){
        final String msg;
        // A ServerException supplies its server text rather than its own message.
        if (t instanceof ServerException) {
            msg = ((ServerException)t).getServerMessage();
        } else {
            msg = t.getMessage();
        }
        
        return CommonUtils.getMapper().fromJson(msg, ServerResponse.class);
    }
}
