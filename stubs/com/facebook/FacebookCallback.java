/*
 * The stubs only ever call onSuccess.
 */
package com.facebook;

/** Stand-in for the Facebook SDK's result callback of login and share. */
public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(Exception error);
}
