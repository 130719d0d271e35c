/*
 * Starts the tunnel on any start command, whatever the intent carries. LocalBinder exposes the
 * service so the bound activity can call stopTunnel.
 */
package com.belnono.tunnel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import z2.VpnTunnel;

/** The UDP tunnel. */
public class UDPService extends Service {

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public final UDPService service = UDPService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnTunnel.start();
        return START_NOT_STICKY;
    }

    public void stopTunnel() {
        VpnTunnel.stop();
        // stopSelf ends the started state; the service stays alive while any client is still
        // bound.
        stopSelf();
    }
}
