package zensator.com.additional;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback without the Call argument. Every HTTP status reaches onResponse; onFailure gets
 * transport errors and the RetrofitExceptions thrown by ServiceGenerator.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    public abstract void onResponse(Response<T> response);

    public abstract void onFailure(Throwable t);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        onResponse(response);
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }
}
