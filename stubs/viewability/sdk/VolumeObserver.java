// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): watches the system settings for device volume changes and reports them to the active sessions.
package viewability.sdk;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import org.json.JSONObject;

public final class VolumeObserver extends ContentObserver {
    public final Context a_4;
    private final VolumeSource source;
    private final Manager manager;
    private float volume = -1f;

    public VolumeObserver(Handler handler, Context context, VolumeSource source, Manager manager) {
        super(handler);
        this.a_4 = context;
        this.source = source;
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        float current = source.a(a_4);
        if (current == volume) {
            return;
        }
        volume = current;
        JSONObject data = new JSONObject();
        JsonUtil.g(data, "deviceVolume", current);
        for (Session session : SessionRegistry.c.b) {
            Bridge.a_4.a(session.e_3.f(), "deviceVolumeChange", data);
        }
    }
}
