/*
 * Sends the older screens' HTTP requests with one shared OkHttp client. get puts name/value pairs
 * in the query string and post puts them in a form body. Both end in call, which blocks, checks
 * the status and parses the body as a JSON object.
 */
package com.velmenix;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the older screens' tasks to the server named by the string api_base_url. Runs on
 * the calling (background) thread; parameters are name/value pairs.
 */
final class OldApi {
	/**
	 * One client for every request, with a 15-second connect timeout and a 30-second read timeout.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

	private OldApi() {
	}

	static JSONObject get(Context context, String path, String... params) throws IOException, JSONException {
		// The base URL string must end where path begins. A malformed result makes HttpUrl.get
		// throw an unchecked exception, which the callers' catch(Exception) blocks absorb.
		HttpUrl.Builder url = HttpUrl.get(context.getString(R.string.api_base_url) + path).newBuilder();
		// Pairs are read two at a time, and an unpaired last name is dropped. For example, ("a",
		// "1", "b") sends only a=1.
		for (int i = 0; i + 1 < params.length; i += 2) {
			// A null value is sent as an empty string, so a missing token still adds token=.
			url.addQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
		return call(new Request.Builder().url(url.build()).build());
	}

	static JSONObject post(Context context, String path, String... params) throws IOException, JSONException {
		FormBody.Builder form = new FormBody.Builder();
		// Pairs work the same way as in get, but go into a form-encoded body.
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
		return call(new Request.Builder().url(context.getString(R.string.api_base_url) + path)
				.post(form.build()).build());
	}

	/**
	 * Blocks the calling thread, so it must not run on the main thread.
	 */
	private static JSONObject call(Request request) throws IOException, JSONException {
		Response response = client.newCall(request).execute();
		try {
			// The body is read before the status check, so the error text includes what the server
			// sent. An empty or missing body then fails JSON parsing.
			String body = response.body() == null ? "" : response.body().string();
			if (!response.isSuccessful()) {
				// Any non-2xx status, such as a 404, becomes an IOException carrying the code and
				// the body.
				throw new IOException("HTTP " + response.code() + " " + body);
			}
			return new JSONObject(body);
		} finally {
			// The response is always closed, whether parsing succeeds or throws.
			response.close();
		}
	}
}
