package app.bridge;

import androidx.lifecycle.Observer;

import app.felis.bridge.ConfigSync;
import app.remote.config.model.FetchState;
import app.util2.DebugLog;
import app.util2.FilterState;

import com.ixtenix.engine.EngineHelper;
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.engine.messaging.EngineMessenger;

public class RemoteConfigObserver implements Observer {
    public IxbeNiaPlugin ixbeNia;
    public EngineMessenger messenger;

    public RemoteConfigObserver(EngineMessenger messenger, EngineHelper engine, IxbeNiaPlugin ixbeNiaPlugin) {
        this.messenger = messenger;
        this.ixbeNia = ixbeNiaPlugin;
    }

    @Override
    public void onChanged(Object updateModel) {
        // Only the Idle state triggers work; any other update is ignored.
        if (updateModel instanceof FetchState.Idle) {
            final String config = ConfigSync.loadRawConfig();

            DebugLog.log("RemoteConfigEngineUpdateListener -> got new config");
            messenger.sendMessage("_OnFreshGridDataDownload", config);

            // Forward the new config to the game wall when it is set up
            IxbeNiaPlugin ixbeNia = this.ixbeNia;
            // Both the plugin and its inner ixbeNia must be non-null; otherwise only the message
            // is sent.
            if (ixbeNia != null && ixbeNia.ixbeNia != null) {
                FilterState.post(() -> ixbeNia.applyPublisher(config));
            }

        }
    }
}
