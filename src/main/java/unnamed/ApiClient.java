/*
 * Declares three GET requests without parameters for racing content, each returning a Retrofit
 * Call that the caller must run. getInstance builds the service through Server.create.
 */
package unnamed;

import android.content.Context;

import retrofit2.Call;
import retrofit2.http.GET;

/** The racing requests: clips, routes and images. */
public interface ApiClient {

    static ApiClient getInstance(Context context) {
        return Server.create(context, ApiClient.class);
    }

    @GET("api/racing/clips")
    Call<ClipList> getVideoClips();

    @GET("api/racing/routes")
    Call<RouteListResponse> getRoutes();

    @GET("api/racing/images")
    Call<ImageListResponse> getImages();
}
