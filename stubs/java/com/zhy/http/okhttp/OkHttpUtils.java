// Stand-in for zhy okhttputils' OkHttpUtils (not served by the Maven registry): request builders over okhttp3; callbacks run on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {

    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Executor mDelivery = command -> mHandler.post(command);

    public OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
    }

    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    /** Runs callbacks on the main thread. */
    public Executor getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Sends the call; the callback gets onResponse(parsed, id) or onError, then onAfter(id), on the main thread. */
    public void execute(final RequestCall requestCall, Callback callback) {
        final Callback finalCallback = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        final int id = requestCall.getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }
                    if (!finalCallback.validateReponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback, id);
                        return;
                    }
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, finalCallback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Unlike okhttputils, which returns at once when the callback is null, this stub has no null
     * check, so a null callback passed here fails with a NullPointerException once the posted task
     * runs on the main thread.
     */
    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mDelivery.execute(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }

    /**
     * As in sendFailResultCallback, there is no null check here, while okhttputils returns without
     * posting anything for a null callback.
     */
    @SuppressWarnings("unchecked")
    public void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mDelivery.execute(() -> {
            callback.onResponse(object, id);
            callback.onAfter(id);
        });
    }

    /** Cancels the queued and running calls made with this tag. */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
