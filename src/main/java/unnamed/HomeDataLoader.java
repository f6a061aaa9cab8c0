/*
 * Requests the home content with the user's token and passes Server.deliver's result straight to a
 * HomeDataListener. It adds no checks or parsing of its own.
 */
package unnamed;

import android.content.Context;

/** Loads the home screen's groups and banners. */
public class HomeDataLoader {
    private final Context context;
    private final HomeDataListener listener;

    public HomeDataLoader(Context context, HomeDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load(String token) {
        Server.deliver(Server.create(context, ServerApi.class).home(token),
                new Server.Result<HomeResponse>() {
                    @Override
                    public void onResult(HomeResponse body) {
                        // The body is passed on as delivered. Nothing is cached, so every load
                        // call sends a new request.
                        listener.onHomeDataLoaded(body);
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onHomeDataError(e);
                    }
                });
    }
}
