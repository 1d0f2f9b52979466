// Stand-in for the Pushy push service, which can't be reached here: gives a push token.
package tw.com.velrotro.android.pushq.pushy;

import android.content.Context;

import java.util.UUID;

public class PushyController {
    public final String name = "PUSHY";
    public final String token = UUID.randomUUID().toString();
    public final String[] topics;

    public PushyController(Context context, String[] topics) {
        this.topics = topics;
    }
}
