/*
 * Parses a server JSON envelope for an OkHttp string request and routes the result. onResponse
 * ignores replies once a BaseActivity context is inactive, then reads the error code. On zero it
 * converts the data to clazz: arrays go to onListSuccess with the has-more flag, and objects and
 * primitives go to onSuccess. Nonzero codes, parse exceptions (-1) and network errors (-2) all go
 * to handleFailure, which shows any message and informs a context that implements ResultListener.
 * Subclasses override onSuccess or onListSuccess, which do nothing by default.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util.LogUtils;
import app.util.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lib.activity.BaseActivity;
import com.lib.model.RawEntity;
import com.lib.model.ResponseEntity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public abstract class JsonCallback<T> extends StringCallback {

    public String tag;
    public Context context;
    public Host host;
    public ResultListener listener;
    public Class<T> clazz;
    public ParseLock parseLock;

    public JsonCallback(Context context, Class<T> clazz) {
        this.tag = JsonCallback.class.getSimpleName();
        this.parseLock = new ParseLock();

        this.context = context;
        this.clazz = clazz;
        // The context serves as host and listener only when it implements those interfaces;
        // otherwise they stay null and failures only show a message.
        if (this.context instanceof Host) {
            this.host = (Host) context;
        }
        if (this.context instanceof ResultListener) {
            this.listener = (ResultListener) context;
        }
    }

    public void handleFailure(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg);
        }
        // Code 999 calls onUnauthorized, and codes 700 to 998 call onServerError with the code.
        // The -1 and -2 codes used in this class match neither, so they reach no listener.
        if (code == 999) {
            if (this.listener != null) {
                this.listener.onUnauthorized();
            }
        }
        if (code >= 700 && code < 999) {
            if (this.listener != null) {
                this.listener.onServerError(code);
            }
        }
    }

    @Override
    public void onResponse(String json, int id) {
        LogUtils.debug(tag, json);
        // Returns before parsing when the activity is no longer active, so no success or failure
        // callback runs for it.
        if(this.context instanceof BaseActivity) {
            if(!((BaseActivity)context).isActive) {
                return;
            }
        }
        try {
            Gson gson = new Gson();
            ResponseEntity res = gson.fromJson(json, ResponseEntity.class);
            if (res.getError() == 0) {
                if (clazz == null) {
                    Log.w("b", "null parse class");
                    onSuccess(null);
                } else {
                    if (res.getData() == null) {
                        Log.w("b", json);
                        onSuccess(null);
                    } else if (res.getData().isJsonArray()) {
                        JsonArray array = res.getData().getAsJsonArray();
                        List<T> list = new ArrayList<>();
                        T t;
                        for (int i = 0; i < array.size(); ++i) {
                            t = gson.fromJson(array.get(i), clazz);
                            // Each element stores its own element's JSON text in rawData, not the
                            // whole array.
                            if (t instanceof RawEntity) {
                                ((RawEntity) t).rawData = array.get(i).toString();
                            }
                            list.add(t);
                        }
                        onListSuccess(list, res.isHasMore());
                    } else if (res.getData().isJsonObject()) {
                        T t = gson.fromJson(res.getData(), clazz);
                        if (t instanceof RawEntity) {
                            ((RawEntity) t).rawData = res.getData().toString();
                        }
                        onSuccess(t);
                    } else if (res.getData().isJsonPrimitive()) {
                        onSuccess(gson.fromJson(res.getData(), clazz));

                    } else {
                        onSuccess(null);
                    }
                }
            } else {
                this.handleFailure(res.getError(), res.getMsg());
            }
        } catch (Exception e) {
            Log.e("b", "解析或异常:=> clazz = " + clazz + "\nerror = " + e.getMessage() + "\njson = " + json);
            e.printStackTrace();
            // Any exception raised while parsing, or by the subclass callbacks inside the try,
            // lands here. It is reported with code -1 and an empty message, so no toast is shown.
            this.handleFailure(-1, "");
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public void onError(Call call, Exception error, int id) {
        if (null != error) {
            Log.e(tag, "网络请求故障:" + error.getMessage() + "\n故障Url = " + call.request().url().toString());
            error.printStackTrace();
        }
        this.handleFailure(- 2, "");
    }

    public void onSuccess(T result) {

    }

    public void onListSuccess(List<T> list, boolean isHasMore) {

    }

    public interface Host {

    }

    public interface ResultListener {
        void onUnauthorized();
        void onServerError(int code);
    }
}
