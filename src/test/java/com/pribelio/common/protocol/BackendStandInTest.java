/*
 * Runs registration and login, a profile save, doctor-list filtering and paging, and a plain
 * Volley HTTP fetch against stub servers started once for the class. Each test writes through one
 * request and checks the result only through another request's parsed answer, never through server
 * internals.
 */
package com.pribelio.common.protocol;

import static com.pribelio.common.protocol.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.entity.Doctor;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServers;

/** The first commit's requests against the backend stand-in on this machine (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    /**
     * Kept so that register and signIn can reach the servers.
     */
    private static StubServers servers;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    @Test
    public void registeredAccountLogsInAndAWrongPasswordIsRefused() throws Exception {
        String phone = register(servers, "139", "secret1");
        // A wrong password surfaces as local ERR_ERROR_MESSAGE with a nonzero service code; the
        // exact code is left open here.
        Request.ErrorResponse refused = failure(() -> login(phone, "wrong-password"));
        assertEquals(Request.FailResponseListener.ERR_ERROR_MESSAGE, refused.getLocalErrorCode());
        assertNotEquals(0, refused.getServiceErrorCode());
        LoginRequest.LoginEntity entity = login(phone, "secret1");
        assertTrue(entity.getUin() > 0);
        // The login entity carries the 16-byte session key used by later packets.
        assertEquals(16, entity.getSessionKey().length);
    }

    @Test
    public void savedProfileReadsBack() throws Exception {
        String phone = signIn(servers, "137");

        SaveUserInfoRequest save = new SaveUserInfoRequest(context);
        save.setUserId(phone);
        save.setUserNickName("新名字");
        save.setUserAge(28);
        // The answer of the save call is ignored; success is judged only by what the read call
        // returns.
        save.syncSubmit();

        GetPersonalInfoRequest get = new GetPersonalInfoRequest(context);
        get.setUserId(phone);
        GetPersonalInfoRequest.PersonalInfoEntity info = get.syncSubmit();
        // The saved nickname comes back as getClientName.
        assertEquals("新名字", info.getClientName());
        assertEquals(28, info.getAge());
    }

    @Test
    public void doctorListIsFilteredAndPaged() throws Exception {
        // Department 0 returns a larger list than department 1, and every entry of department 1
        // has depId 1, so 0 acts as no filter.
        List<BaseEntity> all = doctors(0, 1);
        List<BaseEntity> obstetrics = doctors(1, 1);
        assertFalse(obstetrics.isEmpty());
        assertTrue(obstetrics.size() < all.size());
        for (BaseEntity d : obstetrics) assertEquals(1, ((Doctor) d).getDepId());
        // Page 2 of the unfiltered list is empty, so all doctors fit on page 1.
        assertTrue(doctors(0, 2).isEmpty());
    }

    /**
     * Returns the doctor entities of one department and page through the synchronous path.
     */
    private List<BaseEntity> doctors(int department, int page) throws Exception {
        GetDoctorListRequest request = new GetDoctorListRequest(context);
        request.setDepartmentId(department);
        request.setPageIndex(page);
        return request.syncSubmit().getDoctors();
    }

    @Test
    public void httpAddressAnswersThroughVolley() throws Exception {
        // A one-element array lets the lambdas store the answer, and runUntil waits until one of
        // them has written it.
        final String[] body = new String[1];
        Volley.newRequestQueue(context).add(new StringRequest(
                "http://api.app.example/p/app_client/encyclopedia/get_bottom_tips",
                response -> body[0] = response, error -> body[0] = "error: " + error));
        runUntil(() -> body[0] != null);
        // The error listener writes "error: ..." into the same slot, so a failed fetch shows its
        // error text in the assertion message.
        assertTrue(String.valueOf(body[0]), body[0] != null && body[0].contains("bottom_list"));
    }
}
