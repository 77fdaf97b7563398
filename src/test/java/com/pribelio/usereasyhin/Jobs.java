package com.pribelio.usereasyhin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bbmm.share.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.pribelio.common.activity.VoiceStore;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.StandIn;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.activity.QuestionActivity;
import com.pribelio.usereasyhin.database.DatabaseHelper;
import com.pribelio.usereasyhin.entity.SubDepartment;
import com.pribelio.usereasyhin.service.UpdateConfigService;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import server.StubServers;

/** What the job tests share: a logged-in account, running the main looper, the stand-in's addresses, view texts. */
final class Jobs {

    private Jobs() {
    }

    /**
     * Registers a new account (phone: the prefix and eight random digits, password secret1), logs it in and sets the
     * session as LoginActivity.onLoginSuccess does, which then asks for the profile; returns the phone.
     */
    static String logIn(StubServers servers, String prefix) throws Exception {
        String phone = StandIn.signIn(servers, prefix);
        DatabaseHelper.closeDatabase();
        BasePribeLioApp app = BasePribeLioApp.getInstance();
        app.getSession().saveToPreferences(app);
        UserSession.fetchPersonalInfo(phone);
        return phone;
    }

    /** {@link #logIn}, then waits for this account's profile, not one an earlier test left; returns the phone. */
    static String logInWithProfile(StubServers servers, String prefix) throws Exception {
        String phone = logIn(servers, prefix);
        UserSession.savePersonalInfo(null);  // asked for already: wait for this account's
        until(UserSession::hasPersonalInfo);
        assertNotNull(UserSession.getPersonalInfo());
        return phone;
    }

    /** Builds and shows a screen as the app starts it; {@link #close} ends the list's screens after the test. */
    static <T extends Activity> ActivityController<T> open(List<ActivityController<?>> screens, Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    /** Ends the screens (one that finished itself may refuse a lifecycle step) and empties the list. */
    static void close(List<ActivityController<?>> screens) {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen closed already
            }
        }
        screens.clear();
    }

    /**
     * Closes the screens and logs out, so that later tests start from the program's start again. Answers on their way
     * are delivered first: Volley holds later requests for the same address until an answer is delivered on the main
     * looper, which Robolectric empties after each test.
     */
    static void closeAndLogOut(List<ActivityController<?>> screens) throws InterruptedException {
        settle(8);
        close(screens);
        UserSession.clearSession();
    }

    /** Lets the network threads answer and the main looper deliver, for about {@code rounds} x 250 ms. */
    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Settles until the condition holds (the stand-in answers on network threads), about 15 s at most. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle(1);
    }

    /** Runs until the condition holds, then a little longer for what follows it. */
    static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        until(condition);
        settle(8);
    }

    /** GET of an address on the stand-in's HTTP port, e.g. "/admin/state". */
    static byte[] get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + StubServers.HTTP_PORT + pathAndQuery).openStream()) {
            return in.readAllBytes();
        }
    }

    static String admin(String pathAndQuery) throws Exception {
        return new String(get(pathAndQuery), StandardCharsets.UTF_8);
    }

    /** A field's value in the stand-in's JSON answer, quotes taken off. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^,\"}]*)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    /** The question screen as the department page starts it (QuestionActivity.start), for 产科. */
    static QuestionActivity questionScreen(Doctor doctor) {
        Parcel p = Parcel.obtain();
        p.writeInt(1);
        p.writeString("产科");
        p.setDataPosition(0);
        SubDepartment dep = SubDepartment.CREATOR.createFromParcel(p);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("doctor", doctor).putExtra("key_patient_type", 2)
                .putExtra("sub_department", dep).putExtra("requestCode", 1001);
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    /** Sends the question from its screen; returns the screen that then starts (the consult's details), or null. */
    static Intent ask(QuestionActivity q, String text) throws InterruptedException {
        ((EditText) q.findViewById(R.id.question_desc_et)).setText(text);
        q.findViewById(R.id.question_submit_tv).performClick();
        settle(20);
        return shadowOf(q).getNextStartedActivity();
    }

    /** Makes the stand-in offer a newer app version (0: none). */
    static void publishRelease(long newest) throws Exception {
        get("/admin/app_version?newest=" + newest + "&min=0&wording=new");
    }

    /** Builds and shows the next screen the activity started (it must have started one). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return (T) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes AppUtils.isAppOnForeground see this app's task on top, with the screen as its top one. */
    static void onTop(Class<? extends Activity> top) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        shadowOf(am).setTasks(Arrays.asList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Arrays.asList(process));
    }

    /** The class name of the next screen the activity started, or null. */
    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The texts of every text view under the view, shown or not, empty ones too. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, false);
        return texts;
    }

    /** The non-empty texts of the visible views on the screen. */
    static List<String> visibleTexts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }

    /** The non-empty texts of the visible views under the view. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean visibleOnly) {
        if (visibleOnly && view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && (!visibleOnly || ((TextView) view).getText().length() > 0)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts, visibleOnly);
        }
    }

    /** Clicks the list or grid item that shows the text, as a tap on its row does. */
    static void clickItem(Activity screen, String text) {
        View row = viewWithText(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static TextView viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A small JPEG photo in a temporary file. */
    static File jpeg() throws Exception {
        return jpeg(File.createTempFile("photo", ".jpg"));
    }

    /** Writes a small JPEG photo into the file; returns it. */
    static File jpeg(File photo) throws Exception {
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return photo;
    }

    /**
     * The microphone's recording while the talk button is held (the shadow recorder writes no file): written here, with
     * its length as the device's media reader would report it; returns the file.
     */
    static File recording(View talk, long millis) throws Exception {
        VoiceStore recorder = ReflectionHelpers.getField(shadowOf(talk).getOnTouchListener(), "recorder");
        File file = VoiceStore.getVoiceFile(recorder.getRecordId());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes());
            out.write(new byte[320]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return file;
    }

    /** The help and feedback conversation on the chat SDK stand-in. */
    static EMConversation service() {
        return EMChatManager.getInstance().getConversation("customer_service");
    }

    /** Runs the service the app asked to start, as the system would; the list gets it, to destroy it after the test. */
    static Service startedService(List<? super ServiceController<? extends Service>> services, Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                services.add(service);
                return service.get();
            }
        }
        return null;
    }

    /** Settles until the app asks for the config update (about 15 s at most), then runs it as {@link #startedService} does. */
    static Service configUpdate(List<? super ServiceController<? extends Service>> services) throws InterruptedException {
        Service update = null;
        for (int i = 0; i < 60 && update == null; i++) {
            settle(1);
            update = startedService(services, UpdateConfigService.class);
        }
        return update;
    }

    /** The download queue and the config are process-wide: leaves them idle and unread for the next test. */
    static void idleDownloadsAndUnreadConfig() throws InterruptedException {
        until(() -> ReflectionHelpers.getField(RemoteFileDownload.getInsetance(), "downloadingTask") == null);
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
    }
}
