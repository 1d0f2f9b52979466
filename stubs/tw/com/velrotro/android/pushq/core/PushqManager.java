// Stand-in for the maker's push library: registers at the system property pushq.register.url.
package tw.com.velrotro.android.pushq.core;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.velrotro.android.pushq.pushy.PushyController;

public class PushqManager {
    private static final PushqManager sInstance = new PushqManager();
    private Builder mBuilder;
    private String mDeviceType;
    private IRegister mRegister;

    public interface IRegister {
        void send(String url, String name, Map<String, String> params);
    }

    public static class Builder {
        private final String mDeviceToken;
        private final List<PushyController> mProviders = new ArrayList<>();

        public Builder(String deviceToken) {
            mDeviceToken = deviceToken;
        }

        public Builder addPushProvider(PushyController provider) {
            mProviders.add(provider);
            return this;
        }
    }

    public static PushqManager getInstance() {
        return sInstance;
    }

    public PushqManager init(Context context, Builder builder) {
        mBuilder = builder;
        return this;
    }

    public PushqManager setDeviceType(Activity activity) {
        mDeviceType = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
        return this;
    }

    public PushqManager setRegister(IRegister register) {
        mRegister = register;
        return this;
    }

    public void start() {
        String url = System.getProperty("pushq.register.url", "http://localhost:8080/register");
        for (PushyController provider : mBuilder.mProviders) {
            Map<String, String> params = new HashMap<>();
            params.put("deviceToken", mBuilder.mDeviceToken);
            params.put("deviceType", mDeviceType);
            params.put("pushToken", provider.token);
            params.put("topics", String.join(",", provider.topics));
            mRegister.send(url, provider.name, params);
        }
    }
}
