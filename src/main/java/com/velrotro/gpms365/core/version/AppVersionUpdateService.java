/*
 * Acts as both the HTTP transport and the response parser for the update checker. asyncPost sends
 * the params as a form POST through OkHttpUtils and hands the body or the error to the given
 * callback. parseJson then turns such a body into an UpdateEntity.
 */
package com.velrotro.gpms365.core.version;

import com.google.gson.Gson;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class AppVersionUpdateService implements IUpdateHttpService, IUpdateParser {

    @Override
    public void asyncPost(String url, Map<String, Object> params, final Callback callBack) {
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onSuccess(response);
                    }
                });
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        CheckAppVersionResponse response = new Gson().fromJson(json, CheckAppVersionResponse.class);
        // Any status other than "0000", including a missing one, throws instead of returning an
        // entity.
        if (!"0000".equals(response.getStatus())) {
            throw new Exception("version check failed: " + response.getStatus());
        }
        UpdateEntity entity = new UpdateEntity();
        // Only these two fields are set; the rest of the entity keeps its defaults.
        entity.hasUpdate = response.isNeedUpdate();
        entity.downloadUrl = response.getApkUrl();
        return entity;
    }
}
