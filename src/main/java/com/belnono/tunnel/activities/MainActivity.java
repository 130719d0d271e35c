/*
 * Shows a login form with server and profile spinners and starts or stops a tunnel from two
 * buttons. The spinners are filled from a JSON config, read from a zip archive in app storage or,
 * failing that, from a built-in string. Connecting copies the chosen server and profile fields
 * into TunnelPrefs and asks the system for VPN consent through VpnService.prepare. On approval it
 * starts UDPService or InjectorService, or writes a serialized profile and starts VPNService,
 * depending on stored mode. Two bound service connections supply the service references that
 * toggleVpn and the status callback rely on; they are null until binding completes and after
 * onDestroy. onStart fetches an update document that can replace the archived config, and each
 * connect also sends a license request whose reply can stop the tunnel or fill the days label.
 */
package com.belnono.tunnel.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import adapters.ProfileAdapter;
import adapters.ServerAdapter;

import c.f;

import callbacks.ConfigReloadThread;
import callbacks.HeaderClickListener;
import callbacks.PrefsHelper;
import callbacks.ProfileSelectedListener;
import callbacks.ServerSelectedListener;
import callbacks.StatusDelegate;
import callbacks.StatusListener;
import callbacks.TrafficUpdateTask;

import com.alofastvip.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnono.tunnel.service.InjectorService;
import com.belnono.tunnel.service.UDPService;
import com.belnono.tunnel.service.VPNService;
import com.belnono.tunnel.view.CircleProgressBar;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.io.inputstream.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proxy.ProxyState;

import security.StringDecoder;
import security.ValueCipher;

import tasks.StopInjectorTask;

import util.AppUtils;
import util.BandwidthManager;
import util.ConfigParser;
import util.CrashHandler;
import util.EncodedPrefs;
import util.TunnelPrefs;

import z2.p_2;
import z2.VpnStatus;

/**
 * Implements the injector status callback; the activity registers itself as that callback when the
 * injector service binds.
 */
public class MainActivity extends f implements View.OnClickListener, InjectorService.StatusCallback {

    /**
     * Position in the JSON server array that findSelectedServer falls back to when no server name
     * matches.
     */
    public static final int EMPTY_INDEX = 0;

    public CircleProgressBar progressBar;
    public TextView versionLabel;
    public TextView daysLabel;
    public TextView detailLabel;
    public Spinner serverSpinner;
    public Spinner profileSpinner;
    public TunnelPrefs prefs;
    public EncodedPrefs loginPrefs;
    public TextView infoLabel;
    public TextView headerLabel;
    public EditText usernameEditText;
    public EditText passwordEditText;
    public Button connectButton;
    public Button stopButton;
    /**
     * Reset to false on every onStart; checkUpdate shows a toast for an unchanged server message
     * only while this is true.
     */
    public boolean started = false;
    public Handler handle;

    /**
     * Each entry is a string pair, with the server name at index 0 and an optional second field.
     * Entry 0 is a placeholder added before the servers, so JSON server i appears at list position
     * i + 1.
     */
    public ArrayList<String[]> serverList;
    /**
     * Random position in the JSON server array, drawn on each connect press and used only when the
     * placeholder entry is the selection.
     */
    public int serverIndex;
    /**
     * Profile objects in config order; no placeholder is added, so spinner positions equal array
     * indices.
     */
    public ArrayList<JSONObject> profileList;
    public ServerAdapter adapter;
    public ProfileAdapter profileAdapter;
    public TextView statusLabel;
    /**
     * Set in onServiceConnected and cleared on disconnect or destroy, so every use must check for
     * null first.
     */
    public InjectorService injectorService;
    public UDPService udpService;
    /**
     * Runs TrafficUpdateTask once a second from onCreate onward; cancelled in onDestroy.
     */
    public Timer timer;
    
    /**
     * The binder is cast to the service's local binder type, which only works while the service
     * runs in this process. The activity then registers itself for status callbacks.
     */
    public ServiceConnection injectorConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            injectorService = null;
        }

        public void onServiceConnected(ComponentName className, IBinder s) {
            injectorService = ((InjectorService.LocalBinder) s).service;
            injectorService.callback = MainActivity.this;
        }
    };
    
    /**
     * Same pattern as the injector connection but without a callback; toggleVpn uses this
     * reference to stop the UDP tunnel.
     */
    public ServiceConnection udpConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            udpService = null;
        }

        public void onServiceConnected(ComponentName className, IBinder s) {
            udpService = ((UDPService.LocalBinder) s).service;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Catch crashes that happen in the activity
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    	// The handler installed just above applies to every thread in the process, not only this
    	// activity. It is set before the layout, so failures during view setup reach CrashHandler
    	// too.
    	setContentView(R.layout.bz);
        // Created on the UI thread, so posted runnables run on the main looper; it is used below
        // to replay the last VPN state.
        handle = new Handler();

        loginPrefs = new EncodedPrefs(this);

        // With BIND_AUTO_CREATE the services are created if needed. The references arrive
        // asynchronously, so both stay null for the rest of onCreate.
        Intent intent = new Intent(this, InjectorService.class);
        bindService(intent, injectorConnection, Context.BIND_AUTO_CREATE);

        intent = new Intent(this, UDPService.class);
        bindService(intent, udpConnection, Context.BIND_AUTO_CREATE);

        prefs = TunnelPrefs.getInstance(this);

        headerLabel = findViewById(R.id.by);
        daysLabel = findViewById(R.id.cx);
        serverSpinner = findViewById(R.id.gk);
        profileSpinner = findViewById(R.id.f6);
        progressBar = findViewById(R.id.fp);
        statusLabel = findViewById(R.id.h6);

        connectButton = findViewById(R.id.c0);
        stopButton = findViewById(R.id.cl);

        connectButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        versionLabel = findViewById(R.id.co);
        infoLabel = findViewById(R.id.bc);
        detailLabel = findViewById(R.id.bd);
        usernameEditText = findViewById(R.id.hp);
        passwordEditText = findViewById(R.id.ho);

        // Restores the last saved credentials; onClick writes the fields back on every connect
        // press.
        usernameEditText.setText(prefs.getUsername());
        passwordEditText.setText(prefs.getPassword());

        AppUtils.GetAppInfo loadInfo = new AppUtils.GetAppInfo(this);
        loadInfo.execute();

        // Each adapter holds the same list instance the activity edits, so in-place changes
        // followed by notifyDataSetChanged refresh the spinner.
        serverList = new ArrayList<>();
        adapter = new ServerAdapter(MainActivity.this, serverList);
        serverSpinner.setAdapter(adapter);
        serverSpinner.setOnItemSelectedListener(new ServerSelectedListener(this));

        profileList = new ArrayList<>();
        profileAdapter = new ProfileAdapter(
                this, profileList);
        profileSpinner.setAdapter(profileAdapter);
        profileSpinner.setOnItemSelectedListener(new ProfileSelectedListener(this));


        // Creating server list
        try {

            // The list was just created, so the clear does nothing here. The placeholder is added
            // first so it always sits at position 0.
            if (serverList.size() > 0) {
                serverList.clear();
            }
            serverList.add(new String[]{StringDecoder.decode("", ""), ""});

            // getServerList returns null when the config cannot be read. The length call then
            // throws, and the catch shows the message, leaving only the placeholder.
            JSONArray servers = getServerList();

            for (int i = 0; i < servers.length(); i++) {
                serverList.add(new String[]{servers.getJSONObject(i).getString(StringDecoder.decode("", "")), servers.getJSONObject(i).optString(StringDecoder.decode("", ""), "")});
            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            showToast(e.getMessage());
        }

        // Adding profiles
        try {

            if (profileList.size() > 0) {
                profileList.clear();

                profileAdapter.notifyDataSetChanged();
            }

            // A failure reading the profile array leaves it null. The loop then throws into the
            // outer catch, which shows a toast and leaves the profile list empty.
            JSONArray profile_list;
            try {
                profile_list = loadConfig().getJSONArray(StringDecoder.decode("", ""));
            } catch (Exception e) {
                profile_list = null;
            }

            for (int i = 0; i < profile_list.length(); i++) {
                profileList.add(profile_list.getJSONObject(i));
            }
            profileAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            showToast(e.getMessage());
        }

        // Defaults to position 0, the placeholder. A saved name containing the checked marker
        // keeps it there; otherwise the name is matched against index 0 of each entry. Example: a
        // saved name equal to JSON server 2 selects position 3, because of the leading
        // placeholder.
        int serverPosition = 0;
        if (!prefs.getSelectedServer().contains(StringDecoder.decode("", ""))) {
            try {
                for (int i = 0; i < serverList.size(); i++) {
                    if (prefs.getSelectedServer().equals(serverList.get(i)[0])) {
                        serverPosition = i;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        serverSpinner.setSelection(serverPosition);

        // Compares a stored value with a field of each profile. No match, or a profile missing the
        // field, leaves position 0, the first profile.
        int profilePosition = 0;
        try {
            for (int i = 0; i < profileList.size(); i++) {
                if (TunnelPrefs.preferences.getString(StringDecoder.decode("", ""), "")
                        .equals(profileList.get(i).getString(StringDecoder.decode("", "")))) {
                    profilePosition = i;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        profileSpinner.setSelection(profilePosition);

        // A missing config or version field falls back to a fixed default string for the header.
        String configVersion;
        try {
            configVersion = loadConfig().getString(StringDecoder.decode("", ""));
        } catch (Exception e) {
            configVersion = StringDecoder.decode("", "");
        }
        headerLabel.setText(StringDecoder.decode("", "") + configVersion);

        findViewById(R.id.e5).setOnClickListener(new HeaderClickListener(this));

        // Close the app when its label, name string or package was changed
        if (!getPackageManager().getApplicationLabel(getApplicationInfo()).toString().equals(StringDecoder.decode("", "")) || !getString(R.string.az).equals(StringDecoder.decode("", "")) || !getPackageName().equals(StringDecoder.decode("", "")))
            finish();

        // The finish call above does not return from onCreate, so the timer and the listeners
        // below are still set up when the checks fail.
        timer = new Timer();

        // The stats reference is read under the manager's lock. TrafficUpdateTask gets that same
        // object and reads it each second, starting at once.
        BandwidthManager bandwidthManager = BandwidthManager.getInstance();
        BandwidthManager.Stats stats;
        synchronized (bandwidthManager) {
            stats = bandwidthManager.stats;
        }
        timer.schedule(new TrafficUpdateTask(this, stats), 0, 1000);

        // StatusListener receives byte counts, while StatusDelegate replaces the single state
        // listener below.
        VpnStatus.addByteCountListener(new StatusListener(this));

        StatusDelegate statusDelegate = new StatusDelegate(this);
        // Both steps run under the lock on VpnStatus.class, so a writer holding that lock cannot
        // change the state between installing the delegate and reading the last one. The replay is
        // posted rather than run inline, so it happens after onCreate finishes.
        synchronized (VpnStatus.class) {
            VpnStatus.stateListener = statusDelegate;
            // Hand the last known state to the new delegate
            String lastState = VpnStatus.lastState;
            if (lastState != null) {
                z2.ConnectionStatus lastLevel = VpnStatus.lastLevel;
                handle.post(new StatusDelegate.StatusRunnable(statusDelegate, lastLevel, lastState));
            }
        }

        // Ask for the runtime permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Requests the permission only when it is not yet granted; request code 22 identifies
            // the result.
            if (checkSelfPermission(StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {StringDecoder.decode("", "")};
                for (int i = 0; i < permissions.length; i++) {
                    // A null or empty permission name throws IllegalArgumentException out of
                    // onCreate.
                    if (TextUtils.isEmpty(permissions[i])) {
                        throw new IllegalArgumentException("Permission request for permissions "
                                + Arrays.toString(permissions) + " must not contain null or empty values");
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    validateRequestPermissionsRequestCode(22);
                    requestPermissions(permissions, 22);
                } else {
                    new Handler(Looper.getMainLooper()).post(new p.PermissionResultReporter(permissions, this, 22));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the traffic timer first, then unbinds both services and drops the references so
        // later code cannot reach them. Unbinding does not stop a service that was started with
        // startService.
        timer.cancel();
        unbindService(injectorConnection);
        injectorService = null;
        unbindService(udpConnection);
        udpService = null;
        super.onDestroy();
    }


    /**
     * Stops the active tunnel. In UDP mode it asks the bound UDP service to stop and returns at
     * once. Otherwise it clears the proxy flag, winds down a running injector and stops
     * VPNService.
     */
    public final void toggleVpn() {
        if (prefs.isUdpMode()) {
            if (udpService != null)
                udpService.stopTunnel();
            return;
        }
        ProxyState.active = false;

        // The static running flag is cleared first, so other readers see the injector as stopped.
        // The blocking shutdown runs on a new thread through StopInjectorTask, then the service
        // leaves the foreground and stops itself.
        if (injectorService != null && InjectorService.isRunning) {
            InjectorService.isRunning = false;
            injectorService.updateStatus(StringDecoder.decode("", ""));
            injectorService.retryCount = 0;
            (new Thread(new StopInjectorTask(injectorService))).start();
            injectorService.stopForeground(true);
            injectorService.stopSelf();
        }
        // Reached in every non-UDP stop, whether or not the injector was running; stopping a
        // service that is not running has no effect.
        stopService(new Intent(this, VPNService.class));
    }

    @Override
    public void onBackPressed() {
        // Back moves the task to the background instead of finishing, so the activity and its
        // service bindings stay alive.
        moveTaskToBack(true);
        f_3.b();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c0:
                // nextInt gives a value from 0 to length minus 1; with 4 servers it is 0 to 3. It
                // is drawn on every press but used only when the placeholder is selected, here and
                // in applySelectedProfile.
                serverIndex = new Random().nextInt(getServerList().length());
                // The typed credentials are saved before any check, so they persist even when the
                // connect is refused below.
                PrefsHelper.putDecodedKey("", "", TunnelPrefs.editor, usernameEditText.getText().toString());
                PrefsHelper.putDecodedKey("", "", TunnelPrefs.editor, passwordEditText.getText().toString());

                try {

                    JSONObject server;

                    // The placeholder test here uses the saved server name. applySelectedProfile
                    // makes the same choice from the spinner's current entry and uses the same
                    // serverIndex.
                    if (prefs.getSelectedServer().contains(StringDecoder.decode("", ""))) {
                        server = getServerList().getJSONObject(serverIndex);
                    } else {
                        server = findSelectedServer();
                    }

                    // The server's own credentials replace the typed ones only when both fields
                    // are non-empty. Otherwise the flag is cleared and writeConfigAndStartVpn uses
                    // the user's credentials.
                    if (server.has(StringDecoder.decode("", "")) || server.has(StringDecoder.decode("", ""))) {

                        String serverUsername = server.optString(StringDecoder.decode("", ""), "");
                        String serverPassword = server.optString(StringDecoder.decode("", ""), "");

                        if (!serverPassword.isEmpty() && !serverUsername.isEmpty()) {
                            // Server brings its own credentials
                            prefs.setUseServerCredentials(true);

                            // Values are decrypted before saving, so the prefs hold the plain
                            // credentials that writeConfigAndStartVpn reads when the flag is set.
                            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), ValueCipher.decrypt(serverUsername)).apply();
                            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), ValueCipher.decrypt(serverPassword)).apply();
                        } else {
                            prefs.setUseServerCredentials(false);
                        }
                    } else {
                        prefs.setUseServerCredentials(false);
                    }

                    // Checks the edit fields, not the saved prefs. checkLicense is asynchronous,
                    // so applySelectedProfile starts connecting before the license reply arrives,
                    // and a refusing reply later stops the tunnel through toggleVpn.
                    if (!usernameEditText.getText().toString().isEmpty() && !passwordEditText.getText().toString().isEmpty()) {
                        checkLicense();
                        applySelectedProfile();
                    } else {
                        Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    showToast(e.toString());
                }

                break;

            // The stop button calls toggleVpn, the same path a refusing license reply takes.
            case R.id.cl:
                toggleVpn();
                break;

        }
    }

    /**
     * With the archive present, it reads the named entry in 1024-character chunks, decodes the
     * text with AppUtils.decodeData and parses it as JSON. Without the archive, it decodes and
     * parses a built-in string. Any failure, including a missing entry or bad JSON, returns null,
     * so every caller must handle null.
     */
    public final JSONObject loadConfig() {
        try {
            File dataFile = new File(getFilesDir(), StringDecoder.decode("", ""));
            if (dataFile.exists()) {
                ZipFile zipFile = new ZipFile(dataFile);

                String fileNameInZip = StringDecoder.decode("", "");
                ZipInputStream inputStream = zipFile.getInputStream(zipFile.getFileHeader(fileNameInZip));

                StringBuilder contentBuilder = new StringBuilder();
                try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                    char[] buffer = new char[1024];
                    int size;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((size = br.read(buffer, 0, buffer.length)) > 0) {
                        contentBuilder.append(buffer, 0, size);
                    }
                }
                String content = AppUtils.decodeData(contentBuilder.toString());
                return new JSONObject(content);
            } else {
                String zipData = StringDecoder.decode("", "");
                zipData = AppUtils.decodeData(zipData);
                return new JSONObject(zipData);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a dialog with a title, the given message and one button whose null listener just
     * dismisses it.
     */
    public final void showAlert(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

        alertDialog.setTitle(StringDecoder.decode("", ""));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(StringDecoder.decode("", ""), null);
        alertDialog.create().show();

    }

    /**
     * Turns the chosen server and profile into prefs that the services read: hosts, server fields,
     * profile id, method, payload and optional proxy settings. It then asks for VPN consent. Host
     * writes later in the method override earlier ones, so the order of the setServerHost calls
     * decides the final host.
     */
    public final void applySelectedProfile() {

        try {
            TunnelPrefs prefs = TunnelPrefs.getInstance(this);

            // The spinner position indexes serverList, whose entry 0 is the placeholder that
            // stands for the random server.
            String[] selectedServer = serverList.get(serverSpinner.getSelectedItemPosition());
            JSONObject server;
            if (selectedServer[0].contains(StringDecoder.decode("", ""))) {
                server = getServerList().getJSONObject(serverIndex);
            } else {
                server = findSelectedServer();
            }

            // The main host is required: getString throws JSONException when it is missing, which
            // aborts with a toast. Optional hosts default to empty, and spaces are stripped after
            // decryption.
            String config_host = ValueCipher.decrypt(server.getString(StringDecoder.decode("", ""))).replace(" ", "");
            String udp_host = ValueCipher.decrypt(server.optString(StringDecoder.decode("", ""), "")).replace(" ", "");
            String stun_host = ValueCipher.decrypt(server.optString(StringDecoder.decode("", ""), "")).replace(" ", "");
            String mac_host = ValueCipher.decrypt(server.optString(StringDecoder.decode("", ""), "")).replace(" ", "");
            String rand_host = ValueCipher.decrypt(server.optString(StringDecoder.decode("", ""), "")).replace(" ", "");

            // An empty UDP host, and likewise an empty stun host, falls back to the main host.
            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), (udp_host.isEmpty()) ? config_host : udp_host).apply();
            prefs.setServerHost(config_host);
            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), (stun_host.isEmpty()) ? config_host : stun_host).apply();
            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), (server.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")))).apply();
            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), (server.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")))).apply();
            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), (server.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")))).apply();
            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), (server.optString(StringDecoder.decode("", ""), ""))).apply();

            JSONObject config = (JSONObject) profileSpinner.getSelectedItem();

            // A missing profile id is stored as 0.
            int selected_profile_id = config.optInt(StringDecoder.decode("", ""), 0);
            TunnelPrefs.editor.putInt(StringDecoder.decode("", ""), selected_profile_id).apply();

            // The stored flag is true when the profile's numeric field is 4 or more; a missing
            // field counts as 0 and gives false.
            TunnelPrefs.editor.putBoolean(StringDecoder.decode("", ""), config.optInt(StringDecoder.decode("", ""), 0) >= 4).apply();

            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), ValueCipher.decrypt((config.getString(StringDecoder.decode("", ""))))).apply();


            // The profile's numeric field picks the host. 1 takes the default host from prefs, 2
            // the mac host and 3 the random host; 2 and 3 apply only when that host is non-empty.
            // Any other value keeps the main host.
            if (config.optInt(StringDecoder.decode("", ""), 0) == 1) {
                rand_host = prefs.getDefaultHost();
                prefs.setServerHost(rand_host);
            } else if (config.optInt(StringDecoder.decode("", ""), 0) == 2 && !mac_host.isEmpty()) {
                prefs.setServerHost(mac_host);
            } else if (config.optInt(StringDecoder.decode("", ""), 0) == 3 && !rand_host.isEmpty()) {
                prefs.setServerHost(rand_host);
            }
            // A non-empty priority value is combined with the main host through a format string,
            // overriding any host chosen above.
            if (config.has(StringDecoder.decode("", ""))) {
                String server_priority = ValueCipher.decrypt(config.getString(StringDecoder.decode("", "")));
                if (!server_priority.isEmpty()) {
                    prefs.setServerHost(String.format(StringDecoder.decode("", ""), server_priority, config_host));
                }
            }

            // The method field is required; a missing value throws here and skips the consent
            // request.
            int vpn_method = config.getInt(StringDecoder.decode("", ""));
            TunnelPrefs.editor.putInt(StringDecoder.decode("", ""), vpn_method).apply();

            String bootstrap = config.getString(StringDecoder.decode("", ""));
            TunnelPrefs.editor.putString(StringDecoder.decode("", ""), bootstrap).apply();

            // The payload is lower-cased, then checked against several markers. A match on any one
            // of them sets the stored flag below.
            String initialInjection = ValueCipher.decrypt(config.getString(StringDecoder.decode("", ""))).toLowerCase();
            boolean customProxyMethod = initialInjection.contains(StringDecoder.decode("", "")) ||
                    initialInjection.contains(StringDecoder.decode("", ""))
                    || initialInjection.contains(StringDecoder.decode("", "")) ||
                    initialInjection.contains(StringDecoder.decode("", "")) ||
                    initialInjection.contains(StringDecoder.decode("", ""))
                    || initialInjection.contains(StringDecoder.decode("", ""));

            TunnelPrefs.editor.putBoolean(StringDecoder.decode("", ""), customProxyMethod).apply();

            // Methods 2 and 5 need a proxy host. The custom address is used when it is non-empty
            // and lacks the marker; otherwise the main host. Without custom settings, a default
            // settings string is stored as well.
            if (vpn_method == 2 || vpn_method == 5) {
                if (config.has(StringDecoder.decode("", ""))) {
                    JSONObject custom_settings = config.getJSONObject(StringDecoder.decode("", ""));
                    String proxy_addr = ValueCipher.decrypt(custom_settings.getString(StringDecoder.decode("", "")));

                    String cus_settings = custom_settings.getString(StringDecoder.decode("", ""));
                    TunnelPrefs.editor.putString(StringDecoder.decode("", ""), cus_settings).apply();

                    if (!proxy_addr.contains(StringDecoder.decode("", "")) && !proxy_addr.isEmpty()) {
                        prefs.setProxyHost(proxy_addr);
                    } else {
                        prefs.setProxyHost(config_host);
                    }
                } else {
                    prefs.setProxyHost(config_host);
                    TunnelPrefs.editor.putString(StringDecoder.decode("", ""), StringDecoder.decode("", "")).apply();
                }

            }
            // Each of these two optional fields is decrypted and stored only when present; the
            // local variable just holds the value on its way into prefs.
            if (config.has(StringDecoder.decode("", ""))) {
                initialInjection = ValueCipher.decrypt(config.getString(StringDecoder.decode("", "")));
                TunnelPrefs.editor.putString(StringDecoder.decode("", ""), initialInjection).apply();
            }
            if (config.has(StringDecoder.decode("", ""))) {
                initialInjection = ValueCipher.decrypt(config.getString(StringDecoder.decode("", "")));
                TunnelPrefs.editor.putString(StringDecoder.decode("", ""), initialInjection).apply();
            }


            // prepare returns null when consent is already granted, and onActivityResult is then
            // called directly with RESULT_OK. Otherwise the system dialog's result arrives there
            // with request code 102.
            Intent vpnPreferenceIntent = VpnService.prepare(this);
            if (vpnPreferenceIntent != null) {
                startActivityForResult(vpnPreferenceIntent, 102);
            } else onActivityResult(102, RESULT_OK, null);
        } catch (JSONException e) {
            showToast(e.getMessage());
        }

    }

    /**
     * Picks the host and port from prefs, fills the placeholders in a text template, parses it
     * with ConfigParser and sets credential and other fields on the result. It then serializes
     * that object into a private file and starts VPNService. Any failure while building shows a
     * toast and starts nothing.
     */
    public void writeConfigAndStartVpn() {

        y2.a_2 conf = null;
        try {

            ConfigParser config = new ConfigParser();

            String ip = prefs.getServerIp();
            // Ports are stored as strings and passed through parseInt, so "0443" becomes "443". A
            // non-numeric or empty value throws NumberFormatException, which is caught below.
            String port = String.valueOf(Integer.parseInt(TunnelPrefs.preferences.getString(StringDecoder.decode("", ""), "")));
            // Later checks win: methods 3 and 5 read another port, then a set flag with method 2
            // or 5 switches to the proxy IP and a fixed port, then tunnel type 1 overrides the
            // port again.
            if (prefs.getVpnMethod() == 3 || prefs.getVpnMethod() == 5) {
                port = String.valueOf(Integer.parseInt(TunnelPrefs.preferences.getString(StringDecoder.decode("", ""), "")));
            }

            if (TunnelPrefs.preferences.getBoolean(StringDecoder.decode("", ""), false)
                    && (prefs.getVpnMethod() == 5 || prefs.getVpnMethod() == 2)) {
                ip = prefs.getProxyIp();
                port = StringDecoder.decode("", "");
            }

            if (prefs.getTunnelType() == 1) {
                port = String.valueOf(Integer.parseInt(TunnelPrefs.preferences.getString(StringDecoder.decode("", ""), "")));
            }

            String template = TunnelPrefs.preferences.getString(StringDecoder.decode("", ""), "");
            // An empty stored template falls back to the default config held by TunnelPrefs.
            if (template.isEmpty()) {
                template = prefs.defaultConfig;
            }


            // String.replace substitutes every occurrence of each placeholder, not just the first.
            template = template.replace(StringDecoder.decode("", ""), ip).replace(StringDecoder.decode("", ""), port);


            template = template.replace(StringDecoder.decode("", ""), (prefs.getTunnelType() == 1) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));

            ByteArrayInputStream vpnPayload = new ByteArrayInputStream(template.getBytes());
            config.parse(new InputStreamReader(vpnPayload));

            conf = config.buildProfile();

            conf.c = StringDecoder.decode("", "");
            conf.X = prefs.context.getPackageName();
            // With the server-credentials flag set in onClick, the credentials decrypted and
            // stored there are used; otherwise the typed ones.
            conf.x = (prefs.useServerCredentials()) ? TunnelPrefs.preferences.getString(StringDecoder.decode("", ""), "") : prefs.getUsername();
            conf.w = (prefs.useServerCredentials()) ? TunnelPrefs.preferences.getString(StringDecoder.decode("", ""), "") : prefs.getPassword();
            conf.o_2 = false;
            conf.l = StringDecoder.decode("", "");
            conf.m = StringDecoder.decode("", "");
            conf.B = true;
            // Appends to the value the parser produced instead of replacing it.
            conf.C = conf.C + (StringDecoder.decode("", "") + TunnelPrefs.configSuffix);
        } catch (Exception e) {
            conf = null;
            showToast(e.toString());
        }
        String nativeConfig = p_2.a;

        try {
            // conf is null after any failure while building; the toast was already shown, so
            // nothing more is done.
            if (conf == null) {
                return;
            }
            conf.Z = conf.Z + 1;
            // MODE_PRIVATE replaces any earlier file. try-with-resources closes both streams even
            // when writing fails, and the resulting IOException is shown as a toast.
            try (FileOutputStream fout = openFileOutput(StringDecoder.decode("", ""), MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fout)) {
                oos.writeObject(conf);
                oos.flush();
            }
        } catch (IOException e) {
            showToast(e.toString());
            return;
        }

        // Started only after the file has been written, so the service is sent after the new
        // profile is on disk.
        Intent startVPN = new Intent(this, VPNService.class);

        startService(startVPN);
    }

    public final void showToast(String msg) {
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Compares two versions part by part.
     *
     * @return true if candidate is higher than current
     */
    public final boolean isVersionNewer(String candidate, String current) {
        String[] candidateNumbers = candidate.split(StringDecoder.decode("", ""));
        String[] currentNumbers = current.split(StringDecoder.decode("", ""));
        // Example with parts [1,2,10] against [1,2,9]: two equal parts are skipped and 10 compares
        // above 9 numerically, giving true. [1,2] against [1,2,0] compares the lengths 2 and 3 and
        // gives false, and equal versions give false too.
        int minLength = Math.min(candidateNumbers.length, currentNumbers.length);
        int i = 0;
        // Skip the leading parts that are equal
        while (i < minLength && candidateNumbers[i].equals(currentNumbers[i])) {
            i++;
        }
        int diff;
        if (i < minLength) {
            // Integer.valueOf throws NumberFormatException on a non-numeric part; in checkUpdate
            // that exception is swallowed.
            diff = Integer.valueOf(candidateNumbers[i]).compareTo(Integer.valueOf(currentNumbers[i]));
        } else {
            diff = candidateNumbers.length - currentNumbers.length;
        }
        return Integer.signum(diff) > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 102, the VPN consent request. UDP mode starts UDPService,
        // tunnel type 1 goes through writeConfigAndStartVpn, and any other type starts
        // InjectorService with an action. A refused consent does nothing.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                Intent i;
                if (prefs.isUdpMode()) {
                    i = new Intent(this, UDPService.class);
                } else if (prefs.getTunnelType() == 1) {
                    writeConfigAndStartVpn();
                    return;
                } else {
                    i = new Intent(this, InjectorService.class);
                    i.setAction(StringDecoder.decode("", ""));
                }
                startService(i);
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = false;

        // Runs on every start, so the update check repeats each time the activity returns to the
        // foreground.
        checkUpdate();
    }

    /**
     * Fetches a remote document, decodes it and parses it as JSON. If its version is newer than
     * the current config, the raw response replaces the archived entry and a reload thread runs.
     * Otherwise the server message is shown once per distinct text. Network and parse errors are
     * ignored without notice.
     */
    public void checkUpdate() {
        String url = StringDecoder.decode("", "");

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    String content = AppUtils.decodeData(response);
                    JSONObject responsej = new JSONObject(content);
                    // When loadConfig returns null this line throws and the catch below swallows
                    // it, so no update is applied.
                    if (isVersionNewer(responsej.getString(StringDecoder.decode("", "")), loadConfig().getString(StringDecoder.decode("", "")))) {
                        File dataFile;
                        try {
                            dataFile = new File(getFilesDir(),
                                    StringDecoder.decode("", ""));
                            ZipFile zipFile = new ZipFile(dataFile);
                            // Replace the old entry in the archive
                            if (dataFile.exists()) {
                                zipFile.removeFile(StringDecoder.decode("", ""));
                            }
                            dataFile = new File(getFilesDir(),
                                    StringDecoder.decode("", ""));
                            // The raw response is written, not the decoded text, which matches
                            // loadConfig decoding the entry after reading it.
                            try (OutputStream os = new FileOutputStream(dataFile)) {
                                os.write(response.getBytes());
                                os.flush();
                            }
                            zipFile.addFile(dataFile);
                            // The temporary file is deleted only after addFile has copied it into
                            // the archive.
                            dataFile.delete();
                            showToast(StringDecoder.decode("", ""));
                            // Volley delivers responses on the main thread, so this Handler is
                            // bound to the main looper for the reload thread to post back to.
                            new ConfigReloadThread(MainActivity.this, new Handler()).start();
                        } catch (Exception e) {
                            showToast(StringDecoder.decode("", ""));
                        }

                    } else {
                        // Show a new server message once
                        String message = responsej.getString(StringDecoder.decode("", ""));
                        // The last message seen is kept in loginPrefs, so the alert appears only
                        // when the text changes.
                        if (!message.equals(loginPrefs.getString(StringDecoder.decode("", ""), ""))) {
                            loginPrefs.edit().putString(StringDecoder.decode("", ""), responsej.getString(StringDecoder.decode("", ""))).apply();
                            showAlert(responsej.getString(StringDecoder.decode("", "")));
                        } else {
                            if (started) {
                                showToast(StringDecoder.decode("", ""));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        // Each call builds a new request queue through Volley.newRequestQueue and sends a GET
        // request.
        StringRequest request = new StringRequest(url, listener, errorListener);
        Volley.newRequestQueue(MainActivity.this).add(request);
    }

    /**
     * true shows the connect button and unlocks the inputs; false shows the stop button and locks
     * the spinners and text fields.
     */
    public final void setFormEnabled(boolean state) {
        if (state) {
            connectButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        } else {
            connectButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        }
        serverSpinner.setEnabled(state);
        profileSpinner.setEnabled(state);
        usernameEditText.setEnabled(state);
        passwordEditText.setEnabled(state);
    }

    /**
     * Reads the saved credentials and returns when either is empty. It formats the URL with the
     * username, device id and device key. The reply's status picks the outcome: two values stop
     * the tunnel with a toast, a third sets a fixed label, and any other value is treated as an
     * expiry date for daysRemaining. Errors are ignored.
     */
    public final void checkLicense() {

        String URL = StringDecoder.decode("", "");

        String uname = prefs.getUsername();
        String pword = prefs.getPassword();
        if (uname.isEmpty() || pword.isEmpty()) {
            return;
        }

        String deviceKey = ValueCipher.getDeviceKey();
        URL = String.format(URL, uname, ValueCipher.getDeviceId(), deviceKey);

        StringRequest request = new StringRequest(URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject responsej = new JSONObject(response);
                            if (responsej.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                                toggleVpn();
                                Toast.makeText(MainActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                            } else if (responsej.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                                toggleVpn();
                                Toast.makeText(MainActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                            } else if (responsej.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                                daysLabel.setText(StringDecoder.decode("", ""));
                            } else {
                                daysLabel.setText(daysRemaining(MainActivity.this, responsej.getString(StringDecoder.decode("", ""))));
                            }
                        } catch (Exception e) {
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        Volley.newRequestQueue(MainActivity.this).add(request);
    }

    public static String daysRemaining(MainActivity activity, String date) {
        // Keeps only the text before the first space, such as a time part, then splits it into
        // year, month and day.
        String docdate = date.contains(" ") ? date.split(" ")[0] : date;
        String[] splitDate = docdate.split(StringDecoder.decode("", ""));

        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. The other fields keep the current
        // time of day.
        c.set( Integer.valueOf(splitDate[0]), Integer.valueOf(splitDate[1])-1, Integer.valueOf(splitDate[2]) );

        long difference =  c.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        //days
        long numOfDays = difference/(1000 * 60 * 60 * 24);
        return String.format(StringDecoder.decode("", ""), numOfDays);
    }

    public final JSONArray getServerList() {
        try {
            // Returns null on any failure, including a null config or a missing array, so callers
            // must check the result.
            return loadConfig().getJSONArray(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return JSONObject of the server selected in the spinner, or the first server
     *         when none matches
     * @throws JSONException If the server list cannot be read
     */
    public final JSONObject findSelectedServer() throws JSONException {

        // Matches each server's name against index 0 of the selected serverList entry. The
        // placeholder matches no server, so selecting it returns the first server.
        JSONArray servers = getServerList();

        for (int i = 0; i < servers.length(); i++) {
            JSONObject currentServer = servers.getJSONObject(i);

            if (currentServer.getString(StringDecoder.decode("", ""))
                    .equals(serverList.get(serverSpinner.getSelectedItemPosition())[0])) {
                return currentServer;
            }
        }
        return servers.getJSONObject(EMPTY_INDEX);
    }

}
