/*
 * Callback that receives either a request's result string or an error message.
 */
package com.velvivan.ntcc.http;

public interface HttpHandler {
     void requestSuccess(String result);
     void requestError(String error);
}
