/*
 * One OkHttpClient, with 20-second connect and read timeouts, is shared by every task and by
 * fetch. fetch blocks the calling thread; doInBackground runs it on the task's worker thread.
 */
package com.velmenix;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one ad tracking request (GET url). The reply and any error are ignored. Its plain GET
 * also serves AdLoadTask, whose replies are not JSON.
 */
public class TrackerTask extends AsyncTask<String, Void, Void> {

	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS).build();

	/**
	 * The activity argument is not kept.
	 */
	public TrackerTask(PlayerActivity activity) {
	}

	/** GETs an absolute url and returns the body; a reply that is not 2xx throws. */
	static String fetch(String url) throws IOException {
		Response response = CLIENT.newCall(new Request.Builder().url(url).build())
				.execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			return response.body().string();
		} finally {
			// Closing in finally frees the connection on both the error path and the success path.
			response.close();
		}
	}

	@Override
	protected Void doInBackground(String... urls) {
		try {
			// Only the first url is requested; any extra ones are ignored.
			fetch(urls[0]);
		} catch (Exception e) {
			// Ignore
		}
		return null;
	}
}
