/*
 * Callback for post results: raw response JSON on success, a message string on failure.
 */
package com.wb.mdy.model.Https;

public interface RequestListener {
    void onSuccess(String value);
    void onFailure(String values);
}
