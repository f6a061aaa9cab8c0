package unnamed;

import android.content.Context;

/** The racing requests: clips, routes and images. */
public class ApiClient {
    private static ApiClient instance;

    private final Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    public Call<ClipList> getVideoClips() {
        return Call.get(context, "api/racing/clips", ClipList::parse);
    }

    public Call<RouteListResponse> getRoutes() {
        return Call.get(context, "api/racing/routes", RouteListResponse::parse);
    }

    public Call<ImageListResponse> getImages() {
        return Call.get(context, "api/racing/images", ImageListResponse::parse);
    }
}
