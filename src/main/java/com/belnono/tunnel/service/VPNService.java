/*
 * Started service that reads one serialized object from a private file. It starts the tunnel only
 * when that object is an a_2.
 */
package com.belnono.tunnel.service;

import android.content.Intent;
import android.net.VpnService;

import java.io.IOException;
import java.io.ObjectInputStream;

import security.StringDecoder;
import y2.a_2;
import z2.VpnTunnel;
import z2.ConnectionStatus;
import z2.VpnStatus;

/** The OpenVPN tunnel: reads the profile MainActivity wrote and brings the tunnel up. */
public class VPNService extends VpnService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing file, an unreadable stream or an unknown class reports NOT_CONNECTED with the
        // exception's text and stops the service.
        try (ObjectInputStream in = new ObjectInputStream(openFileInput(StringDecoder.decode("", "")))) {
            if (in.readObject() instanceof a_2) {
                VpnTunnel.start();
            }
        } catch (IOException | ClassNotFoundException e) {
            VpnStatus.updateState(e.toString(), ConnectionStatus.NOT_CONNECTED);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the tunnel whenever the service is destroyed, whether or not it was ever started.
        VpnTunnel.stop();
        super.onDestroy();
    }
}
