/*
 * A generic result callback: onSuccess carries data, onFailure carries an error message.
 */
package com.talroto.sdk.msdk.model.download;

public interface ICallBack<T> {
    void onSuccess(T data);

    void onFailure(String error);
}
