/*
 * Builds the Retrofit services and runs their calls. create lazily makes one OkHttp client and one
 * Retrofit bound to it. deliver enqueues a Call and folds Retrofit's two callbacks into a Result.
 * JsonConverterFactory turns each reply body into the model that the service method declares.
 * Retrofit posts its callbacks to the main looper, so every Result method runs on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velmenix.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The newer screens' server: Retrofit services on one OkHttp client against the api_base_url
 * setting. Replies are parsed from JSON and handed over on the main thread.
 */
final class Server {

    /** Body-or-error form of a reply, used by the loaders. */
    interface Result<T> {
        void onResult(T body);

        void onError(Exception e);
    }

    private static OkHttpClient client;
    private static Retrofit retrofit;

    private Server() {
    }

    /**
     * Synchronized because the shared client and Retrofit are built lazily and callers may come
     * from any thread. The base URL is read from whichever context triggers the build, and later
     * calls reuse it.
     */
    static synchronized <S> S create(Context context, Class<S> service) {
        if (client == null) {
            client = new OkHttpClient();
        }
        // Rebuilt only when none exists or it is bound to another client; client is never replaced
        // once set, so this happens on the first call.
        if (retrofit == null || retrofit.callFactory() != client) {
            // main::post makes Retrofit run every enqueue callback on the UI thread.
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .client(client)
                    .callbackExecutor(main::post)
                    .addConverterFactory(new JsonConverterFactory())
                    .build();
        }
        return retrofit.create(service);
    }

    /** A 2xx reply with a body goes to onResult; any other reply or a failure to onError. */
    static <T> void deliver(Call<T> call, final Result<T> result) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx reply with no body, or any other status such as 404, ends as an
                // IOException reading HTTP 404; the error body is not read.
                if (response.isSuccessful() && response.body() != null) {
                    result.onResult(response.body());
                } else {
                    result.onError(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Throwables that are not Exceptions, such as Errors, are wrapped so that Result
                // handles only one type.
                result.onError(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    /** Parses a reply's JSON object with the parser of the model the service method returns. */
    private static final class JsonConverterFactory extends Converter.Factory {
        /**
         * Keyed by the exact declared return type, so a subclass or a generic type such as a List
         * finds no entry.
         */
        private static final Map<Type, Json.Parser<?>> PARSERS = new HashMap<>();

        static {
            PARSERS.put(JSONObject.class, o -> o);
            PARSERS.put(HomeResponse.class, HomeResponse::parse);
            PARSERS.put(ChannelItem.class, ChannelItem::parse);
            PARSERS.put(SearchResponse.class, SearchResponse::parse);
            PARSERS.put(LogoutResponse.class, LogoutResponse::parse);
            PARSERS.put(CategoryData.class, CategoryData::parse);
            PARSERS.put(CatchupResponse.class, CatchupResponse::parse);
            PARSERS.put(ScheduleResponse.class, ScheduleResponse::parse);
            PARSERS.put(ClipList.class, ClipList::parse);
            PARSERS.put(RouteListResponse.class, RouteListResponse::parse);
            PARSERS.put(ImageListResponse.class, ImageListResponse::parse);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            final Json.Parser<?> parser = PARSERS.get(type);
            if (parser == null) {
                // Null tells Retrofit that this factory cannot convert the type, so a return type
                // missing from the table needs another converter.
                return null;
            }
            return body -> {
                try {
                    // body.string() reads the whole reply. Text that is not a JSON object, or a
                    // JSONException from a parser, becomes an IOException, which Retrofit reports
                    // through onFailure, so it reaches Result.onError.
                    return parser.parse(new JSONObject(body.string()));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            };
        }
    }
}
