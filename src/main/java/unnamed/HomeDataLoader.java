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
        Call.get(context, "api/home", HomeResponse::parse, "token", token)
                .deliver(new Call.Result<HomeResponse>() {
                    @Override
                    public void onResult(HomeResponse body) {
                        listener.onHomeDataLoaded(body);
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onHomeDataError(e);
                    }
                });
    }
}
