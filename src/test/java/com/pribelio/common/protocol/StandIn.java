package com.pribelio.common.protocol;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pribelio.common.ui.BasePribeLioApp;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.StubServers;

/** What the tests share against the backend stand-in: a new account, a login, and requests submitted as the screens do. */
public final class StandIn {

    private StandIn() {
    }

    /** Registers a new account (the phone is the prefix and eight random digits) with the stand-in's SMS code; returns the phone. */
    public static String register(StubServers servers, String prefix, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String phone = prefix + (10000000 + new Random().nextInt(89999999));
        MsgVerifyRequest code = new MsgVerifyRequest(context);
        code.setUserName(phone);
        code.syncSubmit();
        RegisterRequest register = new RegisterRequest(context);
        register.setPhoneNum(phone);
        register.setPassWord(password);
        register.setVerifyCode(servers.verifyCode(phone));
        register.setNickName("小雨");
        register.syncSubmit();
        return phone;
    }

    public static LoginRequest.LoginEntity login(String phone, String password) throws Exception {
        LoginRequest login = new LoginRequest(RuntimeEnvironment.getApplication());
        login.setUserName(phone);
        login.setPassWord(password);
        login.setDeviceId("device-1");
        return login.syncSubmit();
    }

    /** A new account (see register; password secret1), logged in the way LoginActivity keeps the session; returns the phone. */
    public static String signIn(StubServers servers, String prefix) throws Exception {
        String phone = register(servers, prefix, "secret1");
        LoginRequest.LoginEntity entity = login(phone, "secret1");
        BasePribeLioApp app = BasePribeLioApp.getInstance();
        app.setUserId(phone);
        app.setUserUin(entity.getUin());
        app.setSessionKey(entity.getSessionKey());
        return phone;
    }

    /** What the listeners were told for one submitted request. */
    static final class Answer<D> {
        D result;
        Integer local;
        int code;
        String message;
    }

    /** Submits the request as the screens do (async) and runs the main looper until a listener is told (10 s at most). */
    static <D> Answer<D> send(Request<D> request) throws InterruptedException {
        Answer<D> a = new Answer<>();
        request.registerListener(7, (id, d) -> a.result = d, (id, local, code, msg) -> {
            a.local = local;
            a.code = code;
            a.message = msg;
        });
        request.submit();
        runUntil(() -> a.result != null || a.local != null);
        return a;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The answer of a submitted request; a failure comes back thrown. */
    static <D> D ok(Request<D> request) throws Exception {
        Answer<D> a = send(request);
        if (a.local != null) throw new Request.ErrorResponse(7, a.local, a.code, a.message);
        assertNotNull("no answer", a.result);
        return a.result;
    }

    interface Call {
        Object run() throws Exception;
    }

    /** The failure the call must end in. */
    static Request.ErrorResponse failure(Call call) throws Exception {
        try {
            call.run();
        } catch (Request.ErrorResponse e) {
            return e;
        }
        fail("the call should fail");
        return null;
    }
}
