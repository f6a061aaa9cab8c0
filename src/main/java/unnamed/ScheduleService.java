/*
 * Retrofit description of the logout, category, provider, catchup and schedule endpoints. Each
 * method returns a Call that the caller must enqueue or execute itself.
 */
package unnamed;

import android.content.Context;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The requests of the newer screens that hand back a Call: logout, drawer lists, catchup, schedule. */
public interface ScheduleService {

    /**
     * Each call asks Server.create for a new service proxy, which shares Server's single client
     * and base URL.
     */
    static ScheduleService getInstance(Context context) {
        return Server.create(context, ScheduleService.class);
    }

    /**
     * Sent as a URL-encoded form; Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("api/logout")
    Call<LogoutResponse> logout(@Field("type") String type, @Field("token") String token,
                                @Field("device_id") String deviceId, @Field("device_name") String deviceName);

    @GET("api/categories")
    Call<CategoryData> getCategories(@Query("api_key") String apiKey, @Query("token") String token);

    @GET("api/providers")
    Call<CategoryData> getProviders(@Query("api_key") String apiKey, @Query("token") String token);

    @GET("api/catchup")
    Call<CatchupResponse> getCatchupSchedule(@Query("channel_id") int channelId, @Query("date") String date,
                                             @Query("user_id") String userId, @Query("token") String token);

    /**
     * The multipart body is sent as given, with its own boundary in the content type.
     */
    @POST("api/schedule")
    Call<ScheduleResponse> fetchSchedule(@Body MultipartBody form);
}
