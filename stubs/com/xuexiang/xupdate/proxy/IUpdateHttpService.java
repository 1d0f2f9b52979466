// Stand-in for XUpdate, which no registry serves.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

/**
 * XUpdate's interface also declares asyncGet, download and cancelDownload.
 */
public interface IUpdateHttpService {
    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }
}
