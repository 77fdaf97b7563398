package com.pribelio.usereasyhin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.LoginRequest;
import com.pribelio.common.protocol.StandIn;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.activity.QuestionActivity;
import com.pribelio.usereasyhin.database.DatabaseHelper;
import com.pribelio.usereasyhin.entity.SubDepartment;
import com.pribelio.usereasyhin.session.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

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
        String phone = StandIn.register(servers, prefix, "secret1");
        LoginRequest.LoginEntity entity = StandIn.login(phone, "secret1");
        DatabaseHelper.closeDatabase();
        BasePribeLioApp app = BasePribeLioApp.getInstance();
        app.setSessionKey(entity.getSessionKey());
        app.setUserUin(entity.getUin());
        app.setUserId(phone);
        app.getSession().saveToPreferences(app);
        UserSession.fetchPersonalInfo(phone);
        return phone;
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

    /** Makes the stand-in offer a newer app version (0: none). */
    static void publishRelease(long newest) throws Exception {
        get("/admin/app_version?newest=" + newest + "&min=0&wording=new");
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
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return photo;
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
}
