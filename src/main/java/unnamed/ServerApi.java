/*
 * Retrofit description of the endpoints used by the task classes; Server's converter parses each
 * reply into the declared return type.
 */
package unnamed;

import org.json.JSONObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The loaders' requests. A null query value is left out. */
interface ServerApi {

    @GET("api/home")
    Call<HomeResponse> home(@Query("token") String token);

    @GET("api/detail")
    Call<ChannelItem> detail(@Query("id") String id, @Query("token") String token);

    /**
     * check shares ChannelItem with detail, so both replies go through the same parser.
     */
    @GET("api/check")
    Call<ChannelItem> check(@Query("id") String id, @Query("token") String token);

    /**
     * Answered as a raw JSONObject, which the converter hands back unparsed.
     */
    @GET("api/channels")
    Call<JSONObject> channels(@Query("parent_id") String parentId, @Query("is_parent") String isParent,
                              @Query("token") String token);

    @GET("api/search")
    Call<SearchResponse> search(@Query("q") String query, @Query("category_id") String categoryId,
                                @Query("by_type") String byType);

    /**
     * YouTubeExtractor sends dash and webm as the texts true or false.
     */
    @GET("api/youtube")
    Call<JSONObject> youtube(@Query("v") String videoId, @Query("dash") String dash, @Query("webm") String webm);

    /** A form posted to the given path (login, social login). */
    @POST
    Call<JSONObject> post(@Url String path, @Body RequestBody form);
}
