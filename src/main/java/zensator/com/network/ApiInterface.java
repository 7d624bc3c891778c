/*
 * Retrofit declaration of the app's REST calls, each returning an unexecuted Call. Every path
 * starts with a language segment filled from the lang argument, and the leading slash makes
 * Retrofit resolve each path against the host root of the base URL, dropping any path the base URL
 * has. Responses are typed as model classes, string maps, or maps from a key to a model list.
 * Callers run each Call synchronously or asynchronously and handle its failures.
 */
package zensator.com.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import zensator.com.gcmmessagelibrary.ScoreUpdate;
import zensator.com.model.AccessItem;
import zensator.com.model.AddressContact;
import zensator.com.model.Event;
import zensator.com.model.MapArea;
import zensator.com.model.MediaCategory;
import zensator.com.model.MediaItem;
import zensator.com.model.MenuItem;
import zensator.com.model.NewsItem;
import zensator.com.model.PersonEvents;
import zensator.com.model.Task;
import zensator.com.model_networking.NetworkingList;
import zensator.com.model_networking.NetworkingPerson;
import zensator.com.model_networking.Stats;
import zensator.com.model_sport.Match;
import zensator.com.model_sport.Stadium;
import zensator.com.model_sport.TeamMatches;

public interface ApiInterface {

    /**
     * Credentials go as a JSON-like map body, and the reply is read as a flat string map.
     */
    @POST("/{lang}/auth/login/")
    Call<HashMap<String, String>> login(@Path("lang") String lang, @Body Map<String, String> data);


    @GET("/{lang}/menu/")
    Call<Map<String, List<MenuItem>>> menu(@Path("lang") String lang);

    @GET("/{lang}/events/all/")
    Call<Map<String, List<Event>>> dashboard(@Path("lang") String lang);

    @GET("/{lang}/matches/all/")
    Call<Map<String, List<Match>>> dashboardMatches(@Path("lang") String lang);

    @GET("/{lang}/update/")
    Call<Map<String, String>> update(@Path("lang") String lang);

    @GET("/{lang}/contact/")
    Call<AddressContact> contact(@Path("lang") String lang);

    @GET("/{lang}/access/")
    Call<Map<String, List<AccessItem>>> access(@Path("lang") String lang);

    @GET("/{lang}/map/items/")
    Call<Map<String, List<MapArea>>> mapelement(@Path("lang") String lang);

    @GET("/{lang}/stadium/items/")
    Call<Map<String, List<Stadium>>> stadiums(@Path("lang") String lang);

    @GET("/{lang}/people/")
    Call<Map<String, List<PersonEvents>>> people(@Path("lang") String lang);

    @GET("/{lang}/teams/")
    Call<Map<String, List<TeamMatches>>> teams(@Path("lang") String lang);

    @GET("/{lang}/auth/logout/")
    Call<Object> logout(@Path("lang") String lang);

    /**
     * One endpoint serves details for several content kinds: type selects the kind and readId the
     * item, so for example type "news" and id 5 request /{lang}/news/read/5/.
     */
    @GET("/{lang}/{type}/read/{id}/")
    Call<Map<String, String>> readDetails(@Path("lang") String lang, @Path("type") String type, @Path("id") int readId);

    @GET("/{lang}/news/category/{id}/")
    Call<Map<String, List<NewsItem>>> news(@Path("lang") String lang, @Path("id") int newsId);

    @GET("/{lang}/media/categories/")
    Call<Map<String, List<MediaCategory>>> mediacategories(@Path("lang") String lang);

    @GET("/{lang}/media/category/{id}/")
    Call<Map<String, List<MediaItem>>> mediadetails(@Path("lang") String lang, @Path("id") int mediaId);

    @GET("/{lang}/auth/profile/")
    Call<HashMap<String, String>> profile(@Path("lang") String lang);

    @POST("/{lang}/auth/update/")
    Call<HashMap<String, String>> updateProfile(@Path("lang") String lang, @Body Map<String, Object> data);

    @POST("/{lang}/auth/password/change/")
    Call<ResponseBody> changePassword(@Path("lang") String lang, @Body Map<String, String> data);

    /**
     * The networking status reply is decoded directly into the APIError type declared in
     * ServiceGenerator.
     */
    @GET("/{lang}/networking/status/")
    Call<ServiceGenerator.APIError> status(@Path("lang") String lang);

    /**
     * The device argument is sent in a header named language, while method picks the notifications
     * action path and the Task is the body.
     */
    @POST("/{lang}/notifications/{method}/android/")
    Call<String> register(@Path("lang") String lang, @Header("language") String device, @Path("method") String method, @Body Task task);

    /**
     * Filter and paging options go in the body map, and the reply is one page as a NetworkingList.
     */
    @POST("/{lang}/networking/list/")
    Call<NetworkingList> list(@Path("lang") String lang, @Body Map<String, Object> data);

    @GET("/{lang}/networking/person/info/{id}/")
    Call<NetworkingPerson> personInfo(@Path("lang") String lang, @Path("id") int peopleId);

    /**
     * The reply map values are decoded as NetworkingPerson.Status, so each value must match an
     * enum constant name to decode.
     */
    @POST("/{lang}/networking/invitation/{method}/")
    Call<HashMap<String, NetworkingPerson.Status>> invitation(@Path("lang") String lang, @Path("method") String method, @Body Map<String, String> data);

    /**
     * Stats carries the counters and the unread chat entries that can be attached to
     * NetworkingPerson.
     */
    @GET("/{lang}/networking/stats/")
    Call<Stats> stats(@Path("lang") String lang);

    /**
     * Latest score updates of all matches
     */
    @GET("/{lang}/score_updates/")
    Call<Map<String, List<ScoreUpdate>>> scoreUpdates(@Path("lang") String lang);

    /**
     * Sends a free-form map body and returns the raw response without decoding it.
     */
    @POST("/{lang}/networking/notify/")
    Call<ResponseBody> networkingNotify(@Path("lang") String lang, @Body Map<String, Object> data);
}
