/*
 * Bound and started service. The activity binds through LocalBinder to reach the instance
 * directly. A start intent carrying the expected action marks the injector and the proxy as
 * running and starts the tunnel. Status messages go to whatever callback has been set.
 */
package com.belnono.tunnel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import proxy.ProxyState;
import security.StringDecoder;
import z2.VpnTunnel;

/** The injector: started by its action, it brings up the tunnel through the proxy. */
public class InjectorService extends Service {

    /**
     * Static, so it is shared across the process and outlives any one instance.
     */
    public static boolean isRunning;

    public int retryCount;
    public StatusCallback callback;
    private final IBinder binder = new LocalBinder();

    /** The screen, which shows the service's messages. */
    public interface StatusCallback {
        void showToast(String msg);
    }

    public class LocalBinder extends Binder {
        public final InjectorService service = InjectorService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other action, leaves the flags and the tunnel untouched.
        if (intent != null && StringDecoder.decode("", "").equals(intent.getAction())) {
            isRunning = true;
            ProxyState.active = true;
            VpnTunnel.start();
        }
        return START_NOT_STICKY;
    }

    public void updateStatus(String status) {
        // Messages sent before a callback is attached are dropped.
        if (callback != null) {
            callback.showToast(status);
        }
    }

    public void stopInjector() {
        // Only stops the tunnel; isRunning and ProxyState.active are not cleared here.
        VpnTunnel.stop();
    }
}
