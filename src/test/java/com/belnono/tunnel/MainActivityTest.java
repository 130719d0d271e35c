/*
 * Robolectric tests that open the main screen through StartApp and drive it by calling its
 * lifecycle, result and click methods. They check labels, buttons, started or stopped services and
 * static flags. Settings live in the static TunnelPrefs editor, and InjectorService.isRunning is
 * static too, so both are reset after each test. Results from worker threads are awaited by
 * sleeping and then draining the main looper.
 */
package com.belnono.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;

import com.alofastvip.R;
import com.belnono.tunnel.activities.MainActivity;
import com.belnono.tunnel.service.InjectorService;
import com.belnono.tunnel.service.UDPService;
import com.belnono.tunnel.service.VPNService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import callbacks.PrefsHelper;
import proxy.ProxyState;
import security.StringDecoder;
import util.TunnelPrefs;
import z2.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearSettings() {
        // The editor and the flag are static and outlive each test's activity, so without this one
        // test's stored values would carry into the next.
        TunnelPrefs.editor.clear().commit();
        InjectorService.isRunning = false;
    }

    /** Lets worker threads hand their results to the main looper, then runs them. */
    private static void settle(long millis) throws InterruptedException {
        // The sleep gives background work time to post its result; idling then runs whatever was
        // posted on the main thread.
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
    }

    /** The screen, with nothing stored under the hidden key where the server spinner put its choice. */
    private static MainActivity openWithNoModeStored() {
        MainActivity activity = StartApp.open();
        // With that value removed, the connect calls in the following tests start InjectorService,
        // as they expect.
        TunnelPrefs.editor.remove(StringDecoder.decode("", "")).commit();
        return activity;
    }

    /** VpnService's answer to Connect: the service that it starts. */
    private Intent connect(MainActivity activity) {
        // Clearing first makes getNextStartedService return the service this call starts, not one
        // started while the screen opened.
        shadowOf(app).clearStartedServices();
        // Calls the result handler directly with request code 102 and RESULT_OK, instead of going
        // through a system dialog.
        activity.onActivityResult(102, Activity.RESULT_OK, null);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void mainScreenOpens() {
        MainActivity activity = StartApp.open();
        assertEquals("1.0", activity.versionLabel.getText().toString());
        assertEquals(1, activity.serverSpinner.getAdapter().getCount());
        assertEquals(StringDecoder.decode("", ""), activity.headerLabel.getText().toString());
        // The activity must have attached itself as the injector's callback while binding, so
        // service messages reach it.
        assertSame(activity, activity.injectorService.callback);
        assertEquals(View.VISIBLE, activity.connectButton.getVisibility());
        assertEquals(View.GONE, activity.stopButton.getVisibility());
        // the app's label and package are not the hidden ones
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionRequestRefusesAnEmptyName() {
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(MainActivity.class).create());
    }

    @Test
    public void connectStartsInjectorAndScreenShowsIt() {
        MainActivity activity = openWithNoModeStored();
        Intent started = connect(activity);
        // The intent must name InjectorService and carry the action that its onStartCommand checks
        // for, or starting the service below would do nothing.
        assertEquals(InjectorService.class.getName(), started.getComponent().getClassName());
        assertEquals(StringDecoder.decode("", ""), started.getAction());

        // Robolectric records started services without running them, so the test passes the intent
        // to the bound instance itself.
        activity.injectorService.onStartCommand(started, 0, 1);
        // State changes reach the screen through handler posts, so the main looper is drained
        // before checking.
        ShadowLooper.idleMainLooper();
        assertTrue(InjectorService.isRunning && ProxyState.active);
        assertEquals("CONNECTED", activity.statusLabel.getText().toString());
        // While connected, the stop button shows and the form, server spinner included, is
        // disabled, as StatusDelegate sets it.
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        assertFalse(activity.serverSpinner.isEnabled());
    }

    @Test
    public void stopEndsInjectorAndVpn() throws InterruptedException {
        MainActivity activity = openWithNoModeStored();
        activity.injectorService.onStartCommand(connect(activity), 0, 1);
        activity.findViewById(R.id.cl).performClick();
        // The stop path does part of its work off the main thread, so the test waits before
        // checking.
        settle(300);
        // Stopping must clear both static flags, not only stop the tunnel.
        assertFalse(InjectorService.isRunning || ProxyState.active);
        assertEquals(StringDecoder.decode("", ""), ShadowToast.getTextOfLatestToast());
        // The injector stops itself, while the VPN service is stopped from outside, so both kinds
        // of stop are checked.
        assertTrue(shadowOf(activity.injectorService).isStoppedBySelf());
        assertEquals(VPNService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("NOT CONNECTED", activity.statusLabel.getText().toString());
        assertEquals(View.VISIBLE, activity.connectButton.getVisibility());
    }

    @Test
    public void udpModeStartsAndStopsUdpService() {
        MainActivity activity = StartApp.open();
        // Turns on the stored flag so that connect starts UDPService, as asserted below.
        TunnelPrefs.editor.putBoolean(StringDecoder.decode("", ""), true).commit();
        Intent started = connect(activity);
        assertEquals(UDPService.class.getName(), started.getComponent().getClassName());
        // As with the injector, the start intent is handed to the bound instance by hand.
        activity.udpService.onStartCommand(started, 0, 1);
        activity.findViewById(R.id.cl).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("NOT CONNECTED", activity.statusLabel.getText().toString());
        // stopTunnel ends with stopSelf, which the shadow records.
        assertTrue(shadowOf(activity.udpService).isStoppedBySelf());
    }

    @Test
    public void vpnServiceWithoutProfileReportsNotConnected() {
        // No profile file exists in a fresh test, so openFileInput throws and the service reports
        // the error.
        Robolectric.buildService(VPNService.class).create().startCommand(0, 1);
        // VpnStatus keeps the last reported level and state in fields the test reads.
        assertEquals(z2.ConnectionStatus.NOT_CONNECTED, VpnStatus.lastLevel);
        assertTrue(VpnStatus.lastState.contains("FileNotFoundException"));
    }

    @Test
    public void configUnderTheHiddenNameIsNotFound() {
        MainActivity activity = StartApp.open();
        // Neither loader finds anything in a fresh test's files, and both return null.
        assertNull(activity.loadConfig());
        assertNull(activity.getServerList());
    }

    @Test
    public void headerClickChecksForUpdateAndUnreachableServerShowsNothing() throws InterruptedException {
        MainActivity activity = StartApp.open();
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.e5).performClick();
        settle(300);
        // The click must set started, as HeaderClickListener does before checking for an update.
        assertTrue(activity.started);
        // With no update server reachable, no dialog may appear, and the toast count must match
        // the one taken before the click.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void licenceCheckWithoutAnswerLeavesTunnelRunning() throws InterruptedException {
        MainActivity activity = openWithNoModeStored();
        activity.injectorService.onStartCommand(connect(activity), 0, 1);
        // Stores "user" through the same helper the spinner listeners use, before the licence
        // check runs.
        PrefsHelper.putDecodedKey("", "", TunnelPrefs.editor, "user");
        activity.checkLicense();
        settle(300);
        // A check that gets no answer must leave the injector running and the days label empty.
        assertTrue(InjectorService.isRunning);
        assertEquals("", activity.daysLabel.getText().toString());
    }

    @Test
    public void trafficCountsReachTheScreen() throws InterruptedException {
        MainActivity activity = StartApp.open();
        // The counts reach the labels only through the activity's listener and its timer task, so
        // the test waits long enough for a timer run to post.
        VpnStatus.updateByteCount(2048, 1024);
        settle(1500);
        assertEquals(Formatter.formatFileSize(activity, 2048), activity.infoLabel.getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 1024), activity.detailLabel.getText().toString());

        // a closed screen's timer stops
        activity.onDestroy();
        // After onDestroy, the label must keep the earlier 2048 figure, which shows that no timer
        // run follows.
        VpnStatus.updateByteCount(4096, 4096);
        settle(1500);
        assertEquals(Formatter.formatFileSize(activity, 2048), activity.infoLabel.getText().toString());
    }

    @Test
    public void backMovesTaskBack() {
        MainActivity activity = StartApp.open();
        // Back does not finish the activity; it moves the task behind other tasks.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void versionsCompareByParts() {
        MainActivity activity = StartApp.open();
        // A higher version counts as newer, "11" included against "1"; equal or lower versions do
        // not.
        assertTrue(activity.isVersionNewer("2", "1"));
        assertTrue(activity.isVersionNewer("11", "1"));
        assertFalse(activity.isVersionNewer("1", "1"));
        assertFalse(activity.isVersionNewer("1", "2"));
    }
}
