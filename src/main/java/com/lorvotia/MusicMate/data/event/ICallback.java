package com.lorvotia.MusicMate.data.event;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A retrofit callback whose methods callers override and chain to with super; failures are logged. */
public class ICallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w("ICallback", "request failed: " + t);
    }
}
