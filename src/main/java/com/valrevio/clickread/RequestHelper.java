/*
 * Runs OkHttp calls on the client shared with React Native and turns the server's envelope into
 * exactly one callback call. send reads the callback's declared type argument up front. The
 * response thread then parses the body and checks the status, and answer posts the result to the
 * main thread.
 */
package com.valrevio.clickread;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request to the click-read server off the main thread. The answer is JSON
 * {"status":200,"data":{...}}; its data becomes the callback's type. The callback runs on the main
 * thread, and only while the fragment is still added; any error goes to onFailure.
 */
public class RequestHelper {

    public interface Callback<T> {
        void onFailure(int status, String message);

        void onSuccess(int currentStatus, T resultObj);
    }

    private static final int STATUS_OK = 200;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void send(Request request, final Callback<T> callback, final Fragment fragment) {
        // Computed on the calling thread before enqueueing, from the callback's own class.
        final Type type = resultType(callback);
        OkHttpClientProvider.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report status -1.
                answer(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject body = JSON.parseObject(response.body().string());
                    // Any status other than 200 goes to onFailure with the server's message.
                    int status = body.getIntValue("status");
                    if (status == STATUS_OK) {
                        T result = body.getObject("data", type);
                        answer(() -> callback.onSuccess(status, result));
                    } else {
                        answer(() -> callback.onFailure(status, body.getString("message")));
                    }
                } catch (Exception e) {
                    // Unreadable or unexpected bodies report the HTTP code as the status.
                    answer(() -> callback.onFailure(response.code(), e.getMessage()));
                } finally {
                    // Closed in every path, including after a parse failure.
                    response.close();
                }
            }

            private void answer(Runnable runnable) {
                mainHandler.post(() -> {
                    // The fragment is checked when the post runs, not when the answer arrives; a
                    // null fragment means the callback always runs.
                    if (fragment == null || fragment.isAdded()) {
                        runnable.run();
                    }
                });
            }
        });
    }

    private static Type resultType(Callback<?> callback) {
        // Only a class that names Callback<X> among its own interfaces yields X; for example, an
        // anonymous new Callback<MediaResource>() gives MediaResource. A lambda or a subclass of
        // such a class yields Object.class.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Callback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
