package com.pribelio.usereasyhin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.bbmm.share.R;
import com.google.protobuf.CodedInputStream;

import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.upload.FileUploader;
import com.pribelio.common.utils.FileUtil;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.LoginActivity;
import com.pribelio.usereasyhin.activity.SystemMsgActivity;
import com.pribelio.usereasyhin.activity.WelcomeActivity;
import com.pribelio.usereasyhin.activity.XgNotificationActivity;
import com.pribelio.usereasyhin.service.ForegroundTracker;
import com.pribelio.usereasyhin.service.UserAutoLoginService;
import com.tencent.android.tpush.XGPushLocalChannel;
import com.pribelio.usereasyhin.entity.CityEntity;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.pribelio.usereasyhin.session.NotificationHelper;
import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ConfigManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServers;

/** Background jobs against the stand-in: the push connection, config update, uploads and downloads. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private static StubServers servers;
    private final BasePribeLioApp app = (BasePribeLioApp) RuntimeEnvironment.getApplication();
    /**
     * Controllers recorded here are destroyed in stopServices, so a push service or screen from
     * one test does not keep running into the next.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> s : services) s.destroy();
        // Activities are taken through pause, stop and destroy in that order, as the lifecycle
        // requires.
        for (ActivityController<?> a : screens) a.pause().stop().destroy();
    }

    /** Registers a new account and sets the session the way LoginActivity.saveSession does; returns the phone. */
    private String logIn() throws Exception {
        return logInWithProfile(servers, "137");
    }

    /** Starts the push service the way LoginActivity.startMsgService does after a login. */
    private void startPushService() {
        // The intent carries the login-success action, as the login screen's start of the service
        // does.
        Intent intent = new Intent(app, NewMsgNotifyReceiverService.class).setAction("com.pribelio.common.service.LOGIN_SUCCESS");
        // startCommand(0, 1) passes flags 0 and start id 1; the controller is kept so that
        // stopServices destroys it.
        services.add(Robolectric.buildService(NewMsgNotifyReceiverService.class, intent).create().startCommand(0, 1));
    }

    @Test
    public void theServiceDesksTextPushedOnTheConnectionShowsOnTheOpenScreen() throws Exception {
        String phone = logIn();
        open(screens, HomePageActivity.class, null);
        // The home screen is marked as the top screen, so a pushed text has an open screen to
        // appear on.
        onTop(HomePageActivity.class);
        startPushService();
        settle(12);
        get("/admin/disable?phone=" + phone + "&text=clinic-closed");
        settle(20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // texts gathers the strings under the dialog's view tree, and the pushed text must be one
        // of them.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("clinic-closed"));
    }

    @Test
    public void aConfigFileChangedInTheStandInIsFetchedAtStart() throws Exception {
        String cities = "[{\"cityId\":1,\"cityName\":\"北京\"},{\"cityId\":9,\"cityName\":\"Lhasa\"}]";
        get("/admin/config?name=city.json&content=" + java.net.URLEncoder.encode(cities, "UTF-8"));
        try {
            open(screens, WelcomeActivity.class, null);
            // configUpdate finds, among the tracked services, the config update the splash
            // started.
            assertNotNull(configUpdate(services));
            File city = new File(RemoteFileDownload.getBasePath(RemoteFileDownload.FETCHER_TYPE_CONFIG_FILE), "city.json");
            byte[] served = get("/config/city.json");
            // Polls up to 60 times, one settle each, until the local file exists and matches the
            // served bytes; if it never does, the assert below reports the mismatch.
            for (int i = 0; i < 60 && !(city.exists() && Arrays.equals(served, Files.readAllBytes(city.toPath()))); i++) settle(1);
            assertArrayEquals(served, Files.readAllBytes(city.toPath()));
            // Gives ConfigManager time to read the new file before the cities are asked for.
            settle(4);
            List<CityEntity> loaded = ConfigManager.getInstance().getCities();
            // The count is pinned at three, and the served file's last city must come last in the
            // loaded list.
            assertEquals(3, loaded.size());
            assertEquals("Lhasa", loaded.get(2).cityName);
        } finally {
            get("/admin/config?name=city.json");
            idleDownloadsAndUnreadConfig();
        }
    }

    /** A small picture file in the app's cache. */
    private File picture(byte[] data) throws Exception {
        // A random name keeps two pictures made in one test, as in the download tests, from
        // overwriting each other.
        File file = new File(app.getCacheDir(), "pic-" + new Random().nextInt(1_000_000) + ".jpg");
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void anUploadedPictureArrivesInTheStandInsStore() throws Exception {
        logIn();
        byte[] data = "picture-bytes".getBytes("UTF-8");
        // One-element arrays act as holders the callback can write to, because a lambda may only
        // capture effectively final locals.
        String[] result = new String[2];
        boolean[] ok = new boolean[1];
        FileUploader uploader = new FileUploader(app, RemoteFileDownload.FETCHER_TYPE_PIC,
                (uploadUrl, serverPath, localPath, success, requestId) -> {
                    result[0] = uploadUrl;
                    result[1] = serverPath;
                    ok[0] = success;
                });
        uploader.uploadFile(picture(data).getAbsolutePath(), 2, 2);
        // serverPath is set only inside the callback, so this waits until the upload has reported.
        until(() -> result[1] != null);
        assertTrue(ok[0]);
        assertNotNull(result[0]);
        // the stand-in serves the stored file to a signed request only
        assertArrayEquals(data, downloaded(result[0]));
    }

    /** Queues a download through RemoteFileDownload (498 key, then the signed address), with no local copy to answer it. */
    private static void download(String address, RemoteFileDownload.FileCallBack callBack) {
        // Both the picture and the temp cache copies are deleted, so the downloader cannot answer
        // from a file it already holds.
        new File(RemoteFileDownload.urlConvertFilePath(RemoteFileDownload.FETCHER_TYPE_PIC, address)).delete();
        new File(RemoteFileDownload.urlConvertFilePath(RemoteFileDownload.FETCHER_TYPE_TEMP, address)).delete();
        RemoteFileDownload.getInsetance().addTask(address, RemoteFileDownload.FETCHER_TYPE_TEMP, callBack);
    }

    /** Fetches a file from the stand-in; returns its bytes. */
    private byte[] downloaded(String address) throws Exception {
        String[] path = new String[1];
        // done[0] marks that the callback ran, and done[1] records whether it reported success.
        boolean[] done = new boolean[2];
        download(address, (success, filePath) -> {
            done[0] = true;
            done[1] = success;
            path[0] = filePath;
        });
        until(() -> done[0]);
        assertTrue(done[1]);
        return Files.readAllBytes(new File(path[0]).toPath());
    }

    @Test
    public void systemMessagesListTheServicesNoticesAndRememberTheNewest() throws Exception {
        logIn();
        startPushService();
        settle(12);
        String text = "notice-" + new Random().nextInt(1_000_000);
        String reply = new String(get("/admin/notice?text=" + text + "&url="), "UTF-8");
        settle(20);
        // The regex keeps only the notice_id digits of the reply; for example,
        // {"notice_id":42,"x":1} gives "42".
        String id = reply.replaceAll(".*\"notice_id\":(\\d+).*", "$1");
        SystemMsgActivity screen = open(screens, SystemMsgActivity.class, null).get();
        until(() -> texts(screen.getWindow().getDecorView()).toString().contains(text));
        assertTrue(texts(screen.getWindow().getDecorView()).toString().contains(text));
        // The list screen stores the id of the newest notice it has shown under this preference
        // key.
        assertEquals(id, SharePreferenceUtil.getString(app, "key_last_system_msg"));
        assertNull(ShadowDialog.getLatestDialog()); // a notice joins the list only: no dialog on the next screen
    }

    @Test
    public void aBalanceChangePushedByTheServiceSetsTheBalanceFlagUntilSeen() throws Exception {
        String phone = logIn();
        startPushService();
        settle(12);
        // The flag must be off before the push, or the check after it would prove nothing.
        assertFalse(NotificationHelper.isBalanceNotificationEnabled(app));
        get("/admin/balance?phone=" + phone + "&add=500");
        until(() -> NotificationHelper.isBalanceNotificationEnabled(app));
        assertTrue(NotificationHelper.isBalanceNotificationEnabled(app));
        // the mine page clears it once the balance is seen (215)
        NotificationHelper.requestFeedbackCount(app, 1);
        until(() -> !NotificationHelper.isBalanceNotificationEnabled(app));
        assertFalse(NotificationHelper.isBalanceNotificationEnabled(app));
    }

    @Test
    public void backInTheForegroundAfterAWhileRenewsTheSessionAndRunsQueuedDialogs() throws Exception {
        logIn();
        ActivityController<HomePageActivity> home = open(screens, HomePageActivity.class, null);
        settle(4);
        home.pause();
        boolean[] shown = new boolean[1];
        // Queues a runnable to run on the next return to the foreground; while the screen is
        // paused it must not run.
        ForegroundTracker.postWhenForeground(() -> shown[0] = true);
        // twenty seconds and more in the background
        ReflectionHelpers.setStaticField(ForegroundTracker.class, "lastChangeTime", System.currentTimeMillis() - 21_000);
        // Setting lastChangeTime 21,000 ms back makes the pause look 21 seconds long, yet the
        // runnable still waits for the resume.
        assertFalse(shown[0]);
        // Clearing earlier starts means the service found after the resume must have been started
        // by the return itself.
        shadowOf(app).clearStartedServices();
        home.resume();
        settle(1);
        assertTrue(shown[0]);
        assertNotNull(startedService(services, UserAutoLoginService.class));
    }

    @Test
    public void aTappedPushNotificationOpensItsPage() throws Exception {
        // The local channel posts a notification whose custom content holds a command number and
        // the page address.
        XGPushLocalChannel.deliverNotification(app, "title", "content",
                "{\"notifycmd\":1,\"notifybody\":\"http://www.share.example/event.html\"}", XgNotificationActivity.class.getName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The intent saved in the notification's PendingIntent is what a tap sends; opening the
        // page with it replays the tap.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        XgNotificationActivity page = open(screens, XgNotificationActivity.class, tap).get();
        WebView web = page.findViewById(R.id.web_xg_notification);
        assertEquals("http://www.share.example/event.html", shadowOf(web).getLastLoadedUrl());
    }

    private static int storedFiles() throws Exception {
        // (?s) lets the dot match newlines, so the regex keeps only the digits after "files" in
        // the state JSON.
        return Integer.parseInt(new String(get("/admin/state"), "UTF-8").replaceAll("(?s).*\"files\":(\\d+).*", "$1"));
    }

    @Test
    public void usageRecordsOfTheLastRunAreUploadedAtTheNextStart() throws Exception {
        // granted at install (the app's own folders on the card, as on a phone)
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The record folder lives on external storage, so that storage must be mounted and
        // writable for a file to be written.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        open(screens, WelcomeActivity.class, null);
        // Adds one usage record, so this run leaves a file in the record folder.
        UserOperationRecord.getInstance().addRecord(90001, 0);
        settle(2);
        File recordDir = FileUtil.getEHCacheFile("record");
        List<File> lastRun = Arrays.asList(recordDir.listFiles());
        assertFalse(lastRun.isEmpty());
        // the file's header (after its length) carries the app version: version1 in the high half, version2 in the low
        CodedInputStream header = CodedInputStream.newInstance(
                Arrays.copyOfRange(Files.readAllBytes(lastRun.get(0).toPath()), 4, 4 + 512));
        long appVersion = -1;
        // Reads tags until field number 3 is found, skipping every other field; for example, tag
        // 24 is field 3 with varint wire type 0.
        for (int tag = header.readTag(); tag != 0 && appVersion < 0; tag = header.readTag()) {
            if (tag >>> 3 == 3) appVersion = header.readInt64(); else header.skipField(tag);
        }
        // The high 32 bits must equal version1 and the low 32 bits version2; for example, version1
        // 1 and version2 2 give 4294967298.
        assertEquals(BasePribeLioApp.version1, (int) (appVersion >>> 32));
        assertEquals(BasePribeLioApp.version2, (int) appVersion);
        int before = storedFiles();
        Thread.sleep(1100);
        open(screens, WelcomeActivity.class, null);
        until(() -> lastRun.stream().noneMatch(File::exists));
        assertFalse(lastRun.stream().anyMatch(File::exists));
        assertTrue(storedFiles() > before);
    }

    @Test
    public void anAcceptedUpdateDownloadsTheReleaseAndOpensTheInstaller() throws Exception {
        publishRelease((1 << 16) + 1);
        try {
            WelcomeActivity splash = open(screens, WelcomeActivity.class, null).get();
            until(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer instanceof AppUpdateDialog);
            // Confirming the offer starts the release download.
            offer.findViewById(R.id.btn_confirm).performClick();
            Intent install = null;
            // Polls up to 40 times for an ACTION_VIEW intent and passes over any other activity
            // the splash starts.
            for (int i = 0; i < 40 && install == null; i++) {
                settle(1);
                Intent next = shadowOf(splash).getNextStartedActivity();
                if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install = next;
            }
            assertNotNull(install);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(get("/static/app.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            publishRelease(0);
        }
    }

    @Test
    public void theServiceDesksTextPushedWhileInTheBackgroundWaitsForTheNextScreen() throws Exception {
        String phone = logIn();
        startPushService();
        settle(12);
        get("/admin/disable?phone=" + phone + "&text=vaccine-day");
        settle(20);
        // No screen is open, so the pushed text must not show yet.
        assertNull(ShadowDialog.getLatestDialog());
        open(screens, HomePageActivity.class, null);
        settle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("vaccine-day"));
    }

    /** The network goes (false) or comes back (true), and the system says so with its broadcast. */
    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An up network is a connected Wi-Fi entry with subtype 0 that is available; a down
        // network means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Receivers only learn of the change from the connectivity broadcast; setting the
        // manager's state alone does not notify them.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void whenTheNetworkReturnsThePushConnectionIsOpenedAgain() throws Exception {
        String phone = logIn();
        startPushService();
        settle(12);
        network(false);
        get("/admin/drop?phone=" + phone);
        settle(4);
        network(true);
        // After the network comes back, the service has time to open the push connection again
        // before the next push.
        settle(20);
        // a push of the service reaches the app again: the balance flag (415)
        get("/admin/balance?phone=" + phone + "&add=500");
        until(() -> NotificationHelper.isBalanceNotificationEnabled(app));
        assertTrue(NotificationHelper.isBalanceNotificationEnabled(app));
    }

    @Test
    public void aSessionEndedWhileOfflineIsRefusedWhenTheNetworkReturnsAndLoginOpens() throws Exception {
        String phone = logIn();
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        onTop(HomePageActivity.class);
        startPushService();
        settle(12);
        network(false);
        get("/admin/drop?phone=" + phone);
        get("/admin/kick?phone=" + phone + "&text=unused");
        settle(4);
        // While offline the kick cannot reach the app, so the session still holds its profile.
        assertTrue(UserSession.hasPersonalInfo());
        // Clears earlier starts, so the loop below finds only what the reconnect starts.
        shadowOf(home).clearNextStartedActivities();
        network(true);
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            settle(1);
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the 321 refusal's message (the kick text went nowhere: no push connection)
        assertEquals(app.getString(R.string.accout_kickout, "登录已失效，请重新登录"), ShadowToast.getTextOfLatestToast());
        // The refusal clears the session and closes the home screen.
        assertFalse(UserSession.hasPersonalInfo());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPushTextMessageRunsItsCommandInThePushService() throws Exception {
        String phone = logIn();
        // no push connection: the balance change waits on the server
        get("/admin/balance?phone=" + phone + "&add=500");
        settle(2);
        // Without a push connection the waiting change has not reached the app, so the flag stays
        // off.
        assertFalse(NotificationHelper.isBalanceNotificationEnabled(app));
        shadowOf(app).clearStartedServices();
        // A text message whose opcode the app's push receiver hands to the push service, which
        // then fetches the waiting change.
        XGPushLocalChannel.deliverTextMessage(app, "title", "content", "{\"opcode\":415,\"senderid\":0}");
        settle(1);
        assertNotNull(startedService(services, NewMsgNotifyReceiverService.class));
        until(() -> NotificationHelper.isBalanceNotificationEnabled(app));
        assertTrue(NotificationHelper.isBalanceNotificationEnabled(app));
    }

    /** Uploads a picture through FileUploader (389 + the upload service); returns its address. */
    private String uploaded(byte[] data) throws Exception {
        String[] address = new String[1];
        new FileUploader(app, RemoteFileDownload.FETCHER_TYPE_PIC,
                (uploadUrl, serverPath, localPath, success, requestId) -> address[0] = success ? uploadUrl : "")
                .uploadFile(picture(data).getAbsolutePath(), 2, 2);
        until(() -> address[0] != null);
        return address[0];
    }

    @Test
    public void aDownloadAnsweredWithoutALengthToReadFailsAndTheQueueGoesOn() throws Exception {
        logIn();
        // an empty file is answered with length 0; Download treats it as an answer without a length
        String empty = uploaded(new byte[0]);
        String full = uploaded("second".getBytes("UTF-8"));
        // The empty picture still uploads and gets an address.
        assertFalse(empty.isEmpty());
        List<String> results = new ArrayList<>();
        download(empty, (success, filePath) -> results.add("first " + success));
        download(full, (success, filePath) -> results.add("second " + success));
        until(() -> results.size() >= 2);
        // The order and outcomes show that the first task's failure did not stall the queue.
        assertEquals(Arrays.asList("first false", "second true"), results);
    }

    @Test
    public void aDownloadCutShortFailsAndTheQueuedAddressIsFetchedAsGiven() throws Exception {
        logIn();
        // a server that declares 100 bytes and sends 5; the first answer waits until the second task is queued
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // The server holds its first answer until this latch opens, so the second task is queued
        // while the first is still in flight.
        CountDownLatch queued = new CountDownLatch(1);
        String proxied = System.getProperty("http.nonProxyHosts");
        // Lists loopback as a non-proxy host so the downloader reaches this local server directly;
        // the old value is put back in finally.
        System.setProperty("http.nonProxyHosts", "127.0.0.1");  // this server, not the stand-in's proxy
        // Port 0 picks a free port, with a backlog of 5, bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    for (int i = 0; i < 2; i++) {
                        try (Socket s = server.accept()) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                            // The request line, such as "GET /first.json HTTP/1.1", is split on
                            // spaces, and its second part is the requested path.
                            asked.add(in.readLine().split(" ")[1]);
                            // Reads header lines until the blank line that ends them.
                            while (!in.readLine().isEmpty()) { }
                            queued.await(15, TimeUnit.SECONDS);
                            // The answer declares 100 bytes but sends only the 5 of "short" before
                            // closing, so every download is cut short.
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\nConnection: close\r\n\r\nshort".getBytes("ISO-8859-1"));
                        }
                    }
                } catch (Exception ignored) {
                }
            }).start();
            String base = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
            List<String> results = new ArrayList<>();
            // config files are queued this way (ConfigManager.updateConfigFiles): the address as given, no key
            RemoteFileDownload.getInsetance().addTask(base + "/first.json", RemoteFileDownload.FETCHER_TYPE_TEMP,
                    (success, filePath) -> results.add("first " + success), false);
            // Waits until the first request has reached the server before the second task is
            // queued.
            until(() -> !asked.isEmpty());
            RemoteFileDownload.getInsetance().addTask(base + "/second.json", RemoteFileDownload.FETCHER_TYPE_TEMP,
                    (success, filePath) -> results.add("second " + success), false);
            queued.countDown();
            until(() -> results.size() >= 2);
            assertEquals(Arrays.asList("first false", "second false"), results);
            assertEquals(Arrays.asList("/first.json", "/second.json"), asked);
            // The failed download must leave no partial file at its temp path.
            assertFalse(new File(RemoteFileDownload.urlConvertFilePath(RemoteFileDownload.FETCHER_TYPE_TEMP, base + "/first.json")).exists());
        } finally {
            System.setProperty("http.nonProxyHosts", proxied == null ? "" : proxied);
        }
    }
}
