// Stand-in for OkHttpUtils, which no registry serves.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostFormBuilder {
    private final FormBody.Builder mForm = new FormBody.Builder();
    private final Request.Builder mRequest = new Request.Builder();

    public PostFormBuilder url(String url) {
        mRequest.url(url);
        return this;
    }

    public PostFormBuilder params(Map<String, ?> params) {
        for (Map.Entry<String, ?> param : params.entrySet()) {
            mForm.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return this;
    }

    public PostFormBuilder build() {
        return this;
    }

    /**
     * Callbacks run on OkHttp's worker thread here, whereas OkHttpUtils posts them to the main
     * thread.
     */
    public void execute(final StringCallback callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest.post(mForm.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onResponse(body, 0);
                } else {
                    callback.onError(call, new IOException("HTTP " + response.code() + ": " + body), 0);
                }
            }
        });
    }
}
