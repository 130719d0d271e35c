/*
 * Test fixture and smoke test. open() grants the permission and registers binders for both
 * services, so the activity's bind calls connect. It then builds the activity through its full
 * setup lifecycle and drains the main looper. MainActivityTest opens its screens with open();
 * start() just prints what the screen shows.
 */
package com.belnono.tunnel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.belnono.tunnel.activities.MainActivity;
import com.belnono.tunnel.service.InjectorService;
import com.belnono.tunnel.service.UDPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import security.StringDecoder;

/** Starts the app in Robolectric, which stands for the device, and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The host's part: the user has granted the permission the app asks for, the system binds the services. */
    public static MainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant, creating the activity throws, as the bare build in MainActivityTest
        // shows.
        shadowOf(app).grantPermissions(StringDecoder.decode("", ""));
        // Each service is created as a real instance, so its binder hands the activity the very
        // object the tests later drive.
        bind(app, InjectorService.class, Robolectric.setupService(InjectorService.class).onBind(null));
        bind(app, UDPService.class, Robolectric.setupService(UDPService.class).onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains whatever was posted during create, start and resume before callers check the
        // screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void bind(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    @Test
    public void start() {
        MainActivity activity = open();
        System.out.println("header: '" + activity.headerLabel.getText() + "', version: " + activity.versionLabel.getText());
        // Printing the sizes requires both lists to be non-null after open.
        System.out.println("servers: " + activity.serverList.size() + ", profiles: " + activity.profileList.size());
        System.out.println("status: '" + activity.statusLabel.getText() + "', connect button shown: "
                + (activity.connectButton.getVisibility() == View.VISIBLE));
    }
}
