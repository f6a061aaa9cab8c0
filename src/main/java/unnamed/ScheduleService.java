package unnamed;

import android.content.Context;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

/** The requests of the newer screens that hand back a Call: logout, drawer lists, catchup, schedule. */
public class ScheduleService {
    private static ScheduleService instance;

    private final Context context;

    private ScheduleService(Context context) {
        this.context = context;
    }

    public static synchronized ScheduleService getInstance(Context context) {
        if (instance == null) {
            instance = new ScheduleService(context.getApplicationContext());
        }
        return instance;
    }

    public Call<LogoutResponse> logout(String type, String token, String deviceId, String deviceName) {
        FormBody form = new FormBody.Builder()
                .add("type", type)
                .add("token", token)
                .add("device_id", deviceId)
                .add("device_name", deviceName)
                .build();
        return Call.post(context, "api/logout", form, LogoutResponse::parse);
    }

    public Call<CategoryData> getCategories(String apiKey, String token) {
        return Call.get(context, "api/categories", CategoryData::parse, "api_key", apiKey, "token", token);
    }

    public Call<CategoryData> getProviders(String apiKey, String token) {
        return Call.get(context, "api/providers", CategoryData::parse, "api_key", apiKey, "token", token);
    }

    public Call<CatchupResponse> getCatchupSchedule(int channelId, String date, String userId, String token) {
        return Call.get(context, "api/catchup", CatchupResponse::parse, "channel_id", String.valueOf(channelId),
                "date", date, "user_id", userId, "token", token);
    }

    public Call<ScheduleResponse> fetchSchedule(MultipartBody form) {
        return Call.post(context, "api/schedule", form, ScheduleResponse::parse);
    }
}
