package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velmenix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * One request to the server plus the parser of its JSON reply. The reply (or the failure) is
 * delivered on the main thread.
 */
public class Call<T> {

    /** Turns the reply's JSON object into the model. */
    interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    /** Body-or-error form of a reply, used by the loaders. */
    interface Result<T> {
        void onResult(T body);

        void onError(Exception e);
    }

    private static OkHttpClient client;

    private final Request request;
    private final Parser<T> parser;

    Call(Request request, Parser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    public void enqueue(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                main.post(() -> callback.onFailure(Call.this, e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response reply) {
                try (ResponseBody body = reply.body()) {
                    T parsed = null;
                    if (reply.isSuccessful() && body != null) {
                        parsed = parser.parse(new JSONObject(body.string()));
                    }
                    final Response<T> response = new Response<>(reply.code(), parsed);
                    main.post(() -> callback.onResponse(Call.this, response));
                } catch (final Exception e) {
                    main.post(() -> callback.onFailure(Call.this, e));
                }
            }
        });
    }

    /** A 2xx reply with a body goes to onResult; any other reply or a failure to onError. */
    void deliver(final Result<T> result) {
        enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    result.onResult(response.body());
                } else {
                    result.onError(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.onError(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** base + path, with the given name/value pairs as query; a null value is left out. */
    static HttpUrl url(Context context, String path, String... params) {
        HttpUrl.Builder builder = HttpUrl.get(context.getString(R.string.api_base_url)).newBuilder()
                .addPathSegments(path);
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                builder.addQueryParameter(params[i], params[i + 1]);
            }
        }
        return builder.build();
    }

    static <T> Call<T> get(Context context, String path, Parser<T> parser, String... params) {
        return new Call<>(new Request.Builder().url(url(context, path, params)).build(), parser);
    }

    static <T> Call<T> post(Context context, String path, RequestBody body, Parser<T> parser) {
        return new Call<>(new Request.Builder().url(url(context, path)).post(body).build(), parser);
    }

    /** The text under key; null when the key is absent or JSON null. */
    static String str(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    /** The number under key; null when the key is absent or JSON null. */
    static Integer integer(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optInt(key);
    }

    /** The array under key parsed item by item; empty when absent or null. */
    static <T> List<T> list(JSONObject o, String key, Parser<T> parser) throws JSONException {
        List<T> items = new ArrayList<>();
        JSONArray array = o.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(parser.parse(item));
                }
            }
        }
        return items;
    }

    /** The object under key parsed; null when absent or null. */
    static <T> T object(JSONObject o, String key, Parser<T> parser) throws JSONException {
        JSONObject item = o.optJSONObject(key);
        return item == null ? null : parser.parse(item);
    }
}
