/*
 * All three callbacks are empty and the constructor keeps no reference to the activity, so a share
 * outcome changes nothing.
 */
package com.velmenix;

import com.facebook.FacebookCallback;

/**
 * Result of a Facebook share from DetailActivity; nothing follows from it.
 */
public class ShareCallback implements FacebookCallback<Object> {

	public ShareCallback(DetailActivity activity) {
	}

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(Exception error) {
	}
}
