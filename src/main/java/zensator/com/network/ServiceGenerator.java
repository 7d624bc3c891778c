package zensator.com.network;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;

/**
 * Builds Retrofit services on the base_url resource with a Gson converter. Every request carries
 * "Authorization: Token <token>" while a profile token is stored. Statuses the app treats as
 * errors are thrown as RetrofitException, so they reach onFailure; every other status reaches
 * onResponse. With cached=true a request that cannot reach the server is answered from the HTTP
 * cache when it holds a copy; with cached=false the network is always asked.
 */
public class ServiceGenerator {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    // One client, so one cache owns the cache directory; each service derives its own from it.
    private static OkHttpClient baseClient;

    public static <S> S createService(Class<S> serviceClass, Context context) {
        return createService(serviceClass, context, false);
    }

    public static <S> S createService(Class<S> serviceClass, Context context, boolean cached) {
        return createRetrofit(context, cached).create(serviceClass);
    }

    private static synchronized OkHttpClient getBaseClient(Context context) {
        File cacheDir = new File(context.getCacheDir(), "http");
        if (baseClient == null || !baseClient.cache().directory().equals(cacheDir)) {
            baseClient = new OkHttpClient.Builder()
                    .cache(new Cache(cacheDir, CACHE_SIZE))
                    .build();
        }
        return baseClient;
    }

    private static Retrofit createRetrofit(Context context, final boolean cached) {
        final Context appContext = context.getApplicationContext();
        OkHttpClient client = getBaseClient(appContext).newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        String token = MyApplication.getFromSharedPreferencesHashMapValue(appContext, "profile", "token", "");
                        if (token.length() > 0)
                            builder.header("Authorization", "Token " + token);
                        if (!cached)
                            builder.cacheControl(CacheControl.FORCE_NETWORK);
                        Request request = builder.build();

                        okhttp3.Response response;
                        try {
                            response = chain.proceed(request);
                        } catch (ConnectException | UnknownHostException | SocketTimeoutException e) {
                            if (cached) {
                                okhttp3.Response cachedResponse = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
                                // OkHttp answers 504 when the cache has no copy.
                                if (cachedResponse.code() != 504)
                                    return cachedResponse;
                                cachedResponse.close();
                            }
                            throw new RetrofitException(RetrofitException.NO_INTERNET_CONNECTION);
                        }

                        int errorType;
                        switch (response.code()) {
                            case 401:
                                errorType = RetrofitException.END_SESSION;
                                break;
                            case 409:
                                errorType = RetrofitException.ERROR_CONTACT;
                                break;
                            case 426:
                                errorType = RetrofitException.OLD_VERSION_ERROR;
                                break;
                            default:
                                return response;
                        }
                        response.close();
                        throw new RetrofitException(errorType);
                    }
                })
                .build();

        return new Retrofit.Builder()
                .baseUrl(appContext.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Reads the error body of a failed response as an APIError. Returns null without a body.
     */
    public static APIError parseError(Response<?> response, Activity activity) throws IOException {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null)
            return null;
        Converter<ResponseBody, APIError> converter = createRetrofit(activity, false)
                .responseBodyConverter(APIError.class, new Annotation[0]);
        return converter.convert(errorBody);
    }

    /**
     * Body of networking/status and error body of a password change: status 0 is OK, negative
     * values are the error codes; the dates come with the statuses outside the networking period.
     */
    public static class APIError {
        int status;
        String networking_date_start;
        String networking_date_end;

        public int getStatus() {
            return status;
        }

        public String getNetworking_date_start() {
            return networking_date_start;
        }

        public String getNetworking_date_end() {
            return networking_date_end;
        }
    }
}
