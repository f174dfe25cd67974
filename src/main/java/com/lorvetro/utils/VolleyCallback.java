/*
 * Two-method callback for an asynchronous result: a response string with an integer code, or a
 * failure string.
 */
package com.lorvetro.utils;

public interface VolleyCallback {

    void Success(String result, int code);

    void Failure(String failed);
}
