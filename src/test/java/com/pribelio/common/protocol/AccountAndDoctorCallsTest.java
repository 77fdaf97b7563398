/*
 * Runs the account, baby-record, profile, doctor, invitation-code and hot-question calls end to
 * end against stub servers that are started once for the class. Each test begins with signIn, then
 * builds requests with setters and sends them through ok(...) or syncSubmit(), both of which
 * return the parsed result. Refusals come back as Request.ErrorResponse through failure(...), and
 * assertRefused compares them with the expected Refusal code and server text. Later steps read
 * back state that earlier steps wrote on the server, so the order of calls inside each test
 * matters: a record can only be listed, changed or deleted after it has been added.
 */
package com.pribelio.common.protocol;

import static com.pribelio.common.protocol.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.BabyRecordListRequest.BabyRecordEntity;
import com.pribelio.common.protocol.BabyRecordListRequest.RecordPhotoEntity;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.entity.CashCouponEntity;
import com.pribelio.usereasyhin.request.BabyInfoRequest;
import com.pribelio.usereasyhin.request.CashCouponListRequest;
import com.pribelio.usereasyhin.request.DoctorListRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Refusal;
import server.StubServers;

/**
 * The protocol calls no screen starts, sent to the backend stand-in (stubs/server) and read
 * by their own parsers: asynchronously through submit() and the listeners, or through syncSubmit().
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndDoctorCallsTest {

    /**
     * Shared by every test in the class: signIn needs it, and the password test asks it for the
     * SMS code it issued.
     */
    private static StubServers servers;
    /**
     * Robolectric's application object, passed to each request constructor.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() {
        // Runs once, before any test, so every request has a server to reach.
        servers = StubServers.start();
    }

    /** A ret != 0 answer: local code -4 with the stand-in's err_code and ret_msg. */
    private static void assertRefused(int errCode, String message, Call call) throws Exception {
        // The message is compared exactly, so the server's ret_msg text must match character for
        // character.
        Request.ErrorResponse e = failure(call);
        assertEquals(Request.FailResponseListener.ERR_ERROR_MESSAGE, e.getLocalErrorCode());
        assertEquals(errCode, e.getServiceErrorCode());
        assertEquals(message, e.getMessage());
    }

    @Test
    public void growthRecordIsAddedListedChangedAndDeleted() throws Exception {
        // Records hang off a baby, so a baby is created first and its id comes from the
        // synchronous answer.
        String phone = signIn(servers, "137");
        BabyInfoRequest baby = new BabyInfoRequest(context, false);
        baby.setUserId(phone);
        baby.setGender(1);
        baby.setBabyName("豆豆");
        baby.setBirthDate("2026-01-02");
        int babyId = baby.syncSubmit().getBabyId();

        // A type-1 record that carries text and one photo marked as cover (1); ok returns the
        // AddRecordResult with the new id and create time.
        AddBabyRecordRequest add = new AddBabyRecordRequest(context, false);
        add.setUserId(phone);
        add.setBabyId(babyId);
        add.setRecordType(1);
        add.setTextDesc("第一次翻身");
        add.setPhotoList(new ArrayList<>(Arrays.asList(new RecordPhotoEntity(1, "http://files.service.example/a.jpg"))));
        add.setRecordTime("2026-03-01");
        AddBabyRecordRequest.AddRecordResult first = ok(add);
        assertTrue(first.getRecordId() > 0);
        assertNotNull(first.getCreateTime());

        // A type-4 record carries height and weight instead of text; 650 and 7200 are read back
        // unchanged below, so neither side converts them.
        AddBabyRecordRequest measure = new AddBabyRecordRequest(context, false);
        measure.setUserId(phone);
        measure.setBabyId(babyId);
        measure.setRecordType(4);
        measure.setBabyHeight(650);
        measure.setBabyWeight(7200);
        measure.setRecordTime("2026-03-05");
        int measureId = measure.syncSubmit().getRecordId();

        // find looks records up by id, so the test does not depend on the order in which the list
        // comes back.
        List<BabyRecordEntity> records = records(phone, babyId);
        assertEquals(2, records.size());
        BabyRecordEntity text = find(records, first.getRecordId());
        assertEquals("第一次翻身", text.getTextDesc());
        assertEquals("2026-03-01", text.getRecordTime());
        assertEquals(first.getCreateTime(), text.getCreateTime());
        assertEquals(1, text.getPhotoList().size());
        assertEquals(1, text.getPhotoList().get(0).getCover());
        assertEquals("http://files.service.example/a.jpg", text.getPhotoList().get(0).getPhotoUrl());
        BabyRecordEntity growth = find(records, measureId);
        assertEquals(4, growth.getRecordType());
        assertEquals(650, growth.getBabyHeight());
        assertEquals(7200, growth.getBabyWeight());

        // Built with true and given an existing record id; the answer echoes that id, and unlike
        // the add answer it carries no create time.
        AddBabyRecordRequest update = new AddBabyRecordRequest(context, true);
        update.setUserId(phone);
        update.setBabyId(babyId);
        update.setRecordId(first.getRecordId());
        update.setRecordType(2);
        update.setTextDesc("会坐了");
        AddBabyRecordRequest.AddRecordResult changed = ok(update);
        assertEquals(first.getRecordId(), changed.getRecordId());
        assertNull(changed.getCreateTime());
        // The list is fetched again so that the changed text is checked as stored on the server,
        // not as held in the request.
        assertEquals("会坐了", find(records(phone, babyId), first.getRecordId()).getTextDesc());

        DeleteRecordRequest delete = new DeleteRecordRequest(context);
        delete.setUserId(phone);
        delete.setBabyId(babyId);
        delete.setRecordId(first.getRecordId());
        // Delete answers with the id it removed, and the measurement record stays as the only
        // entry.
        assertEquals(Integer.valueOf(first.getRecordId()), ok(delete));
        records = records(phone, babyId);
        assertEquals(1, records.size());
        assertEquals(measureId, records.get(0).getRecordId());
        // The same request object is sent a second time; the record is already gone, so the server
        // refuses with NOT_FOUND.
        assertRefused(Refusal.NOT_FOUND, "记录不存在", () -> ok(delete));
    }

    /**
     * Lists every record of one baby through the asynchronous path.
     */
    private ArrayList<BabyRecordEntity> records(String phone, int babyId) throws Exception {
        BabyRecordListRequest list = new BabyRecordListRequest(context);
        list.setUserId(phone);
        list.setBabyId(babyId);
        return ok(list);
    }

    /**
     * Linear search by id; a missing id fails the test with that id in the message instead of
     * returning null.
     */
    private static BabyRecordEntity find(List<BabyRecordEntity> records, int id) {
        for (BabyRecordEntity r : records) if (r.getRecordId() == id) return r;
        throw new AssertionError("no record " + id);
    }

    @Test
    public void passwordIsChangedWithTheSmsCode() throws Exception {
        // The code request answers 0, and servers.verifyCode reads the code the server issued for
        // this phone.
        String phone = signIn(servers, "137");
        GetAuthCodeRequest code = new GetAuthCodeRequest(context);
        code.setUserId(phone);
        assertEquals(Integer.valueOf(0), ok(code));
        String sms = servers.verifyCode(phone);
        assertNotNull(sms);
        // Asking again right away is refused with TOO_OFTEN, so only one code is issued in this
        // test.
        assertRefused(Refusal.TOO_OFTEN, "验证码已发送，请稍后再试", () -> ok(code));

        // A wrong code is refused and leaves the password unchanged; the issued code then
        // succeeds, after which secret1 is refused and secret2 logs in with a positive uin.
        assertRefused(Refusal.BAD_CODE, "验证码错误", () -> modify(phone, "secret2", "wrong").syncSubmit());
        assertEquals(Integer.valueOf(0), modify(phone, "secret2", sms).syncSubmit());
        assertRefused(Refusal.WRONG_PASSWORD, "手机号或密码错误", () -> login(phone, "secret1"));
        assertTrue(login(phone, "secret2").getUin() > 0);
    }

    /**
     * Both new-password fields get the same value, so only the SMS code decides whether the change
     * goes through.
     */
    private ModifyPswdRequest modify(String phone, String password, String sms) {
        ModifyPswdRequest modify = new ModifyPswdRequest(context);
        modify.setUserId(phone);
        modify.setUserNewPswd(password);
        modify.setUserNewPswd2(password);
        modify.setVerifyCode(sms);
        return modify;
    }

    @Test
    public void profileCityAndHistoryAreSaved() throws Exception {
        String phone = signIn(servers, "137");
        // Six cities; index 1 has id 2 and the name 上海, and that id is what the profile call
        // sends.
        ArrayList<GetCityRequest.CityEntity> cities = new GetCityRequest(context).syncSubmit();
        assertEquals(6, cities.size());
        assertEquals(2, cities.get(1).getCityId());
        assertEquals("上海", cities.get(1).getCityName());

        // The instance built with true sets client type, expected birth and city; on the read side
        // the date comes back as getExpectedDay and the city id as its name.
        SetPersonalInfoRequest mother = new SetPersonalInfoRequest(context, true);
        mother.setUserId(phone);
        mother.setClientType(1);
        mother.setExpectedBirth("2027-05-01");
        mother.setCityId(cities.get(1).getCityId());
        assertEquals(0, ok(mother).getRet());
        GetPersonalInfoRequest.PersonalInfoEntity info = personalInfo(phone);
        assertEquals(1, info.getClientType());
        assertEquals("2027-05-01", info.getExpectedDay());
        assertEquals("上海", info.getCityName());

        // The instance built with false sends only the city, and the city name read back follows
        // the new id.
        SetPersonalInfoRequest move = new SetPersonalInfoRequest(context, false);
        move.setUserId(phone);
        move.setCityId(cities.get(2).getCityId());
        assertEquals(0, move.syncSubmit().getRet());
        assertEquals(cities.get(2).getCityName(), personalInfo(phone).getCityName());
        // The same request object is reused with unknown city 999 and is refused with BAD_INPUT.
        move.setCityId(999);
        assertRefused(Refusal.BAD_INPUT, "城市不存在", () -> ok(move));

        SetDoctorAskedReqeust history = new SetDoctorAskedReqeust(context);
        history.setUserId(phone);
        history.setClient_past_history("无");
        history.setClient_allergic_history("青霉素");
        history.setBaby_allergic_history("无");
        history.setBaby_check_item("唐筛");
        assertEquals(0, ok(history).getRet());
        // Setting a new 16-byte array as the app's session key makes the next call answer
        // NOT_LOGGED_IN, though the same history was just accepted.
        BasePribeLioApp.getInstance().setSessionKey(new byte[16]);
        assertRefused(Refusal.NOT_LOGGED_IN, "请先登录", () -> ok(history));
    }

    private GetPersonalInfoRequest.PersonalInfoEntity personalInfo(String phone) throws Exception {
        GetPersonalInfoRequest get = new GetPersonalInfoRequest(context);
        get.setUserId(phone);
        return get.syncSubmit();
    }

    @Test
    public void doctorsAreChosenAndTheirStatesRead() throws Exception {
        String phone = signIn(servers, "137");
        // Two seeded doctors report states 0 and 1, and an unknown uin is refused with NOT_FOUND.
        assertEquals(Integer.valueOf(0), doctorState(200005));
        assertEquals(Integer.valueOf(1), doctorState(200001));
        assertRefused(Refusal.NOT_FOUND, "医生不存在", () -> doctorState(999));

        // Doctor 200001 is selected and 200002 is added, so the two lists below can be told apart.
        SelectDoctorRequest select = new SelectDoctorRequest(context);
        select.setUserId(phone);
        select.setDoctorId(200001);
        assertEquals(0, ok(select).getRet());
        AddDoctorRequest add = new AddDoctorRequest(context);
        add.setUserId(phone);
        add.setDoctorUin(200002);
        assertEquals(0, ok(add).getRet());

        // The private-doctor list holds only the selected doctor, while DoctorListRequest returns
        // both, selected first.
        GetPrivateDoctorRequest privateDoctors = new GetPrivateDoctorRequest(context);
        privateDoctors.setUserId(phone);
        assertEquals(Arrays.asList(200001), uins(ok(privateDoctors)));
        // The cast to List<Doctor> is unchecked, and the warning is suppressed on this
        // declaration.
        @SuppressWarnings("unchecked")
        List<Doctor> mine = (List<Doctor>) new DoctorListRequest(phone).syncSubmit();
        assertEquals(Arrays.asList(200001, 200002), uins(mine));
        // Adding a doctor who is already added is refused with NOT_ALLOWED.
        assertRefused(Refusal.NOT_ALLOWED, "已添加该医生", () -> ok(add));
    }

    private Integer doctorState(int uin) throws Exception {
        GetDoctorStateRequest state = new GetDoctorStateRequest(context);
        state.setDoctorUin(uin);
        return state.syncSubmit();
    }

    /**
     * Keeps only the uins, so whole lists can be compared with Arrays.asList.
     */
    private static List<Integer> uins(List<Doctor> doctors) {
        List<Integer> out = new ArrayList<>();
        for (Doctor d : doctors) out.add(d.getUin());
        return out;
    }

    @Test
    public void invitationCodeIsUsedOnceByAnotherUser() throws Exception {
        // The owner's code has six characters, and asking again returns the same code instead of a
        // new one.
        String owner = signIn(servers, "137");
        GetActivationCodeRequest get = new GetActivationCodeRequest(context);
        get.setUserId(owner);
        String code = ok(get).getCodeId();
        assertEquals(6, code.length());
        assertEquals(code, get.syncSubmit().getCodeId());
        // The owner reporting their own code is refused with NOT_ALLOWED.
        assertRefused(Refusal.NOT_ALLOWED, "不能使用自己的邀请码", () -> ok(report(owner, code)));

        // A second signIn becomes the guest who may use the code.
        String guest = signIn(servers, "137");
        assertEquals(0, ok(report(guest, code)).getRet());
        boolean rewarded = false;
        // The reward shows up as a coupon whose money is 500 in the list that
        // CashCouponListRequest(1) returns; any such coupon sets the flag.
        for (CashCouponEntity coupon : new CashCouponListRequest(1).syncSubmit()) rewarded |= coupon.getMoney() == 500;
        assertTrue(rewarded);
        // The guest reporting the code a second time is refused, so each user uses a code once.
        assertRefused(Refusal.NOT_ALLOWED, "您已使用过邀请码", () -> ok(report(guest, code)));

        // 379 is answered with ret 0; its parser returns no value, so the answer ends as a format error (-5).
        BasePribeLioApp.getInstance().setDeviceToken("token-" + guest);
        // failure catches the error that syncSubmit raises and returns its ErrorResponse.
        Request.ErrorResponse counted = failure(() -> new CountActivationRequest(context).syncSubmit());
        assertEquals(Request.FailResponseListener.ERR_INVALID_FORMAT_MESSAGE, counted.getLocalErrorCode());
    }

    private ActivationReportedRequest report(String userId, String code) {
        ActivationReportedRequest report = new ActivationReportedRequest(context);
        report.setUserId(userId);
        report.setCodeId(code);
        return report;
    }

    @Test
    public void hotQuestionTakesOneVotePerUser() throws Exception {
        // The vote counts are read before voting, so the assertions below are relative to whatever
        // counts the server holds at the start.
        String phone = signIn(servers, "137");
        HotQuestionRequest.HotQuestionEntry q1 = question(phone, 1), q2 = question(phone, 2);

        assertEquals(0, ok(praise(phone, 1)).getRet());
        // After a praise on question 1, a negative comment on the same question is refused: one
        // vote per user per question, whichever kind.
        assertRefused(Refusal.NOT_ALLOWED, "您已经评价过了", () -> ok(against(phone, 1)));
        assertEquals(0, against(phone, 2).syncSubmit().getRet());

        // Only the voted count moves by one; the bad count of question 1 stays as it was.
        assertEquals(q1.getGood_cnt() + 1, question(phone, 1).getGood_cnt());
        assertEquals(q1.getBad_cnt(), question(phone, 1).getBad_cnt());
        assertEquals(q2.getBad_cnt() + 1, question(phone, 2).getBad_cnt());
    }

    private AddPraiseRequest praise(String phone, int questionId) {
        AddPraiseRequest praise = new AddPraiseRequest(context);
        praise.setUserId(phone);
        praise.setHotQuestionId(questionId);
        return praise;
    }

    private AddNegativeCommentRequest against(String phone, int questionId) {
        AddNegativeCommentRequest against = new AddNegativeCommentRequest(context);
        against.setUserId(phone);
        against.setHotQuestionId(questionId);
        return against;
    }

    /**
     * Lists tag 101 and picks one question by id, so questions 1 and 2 must both sit under that
     * tag.
     */
    private HotQuestionRequest.HotQuestionEntry question(String phone, int id) throws Exception {
        HotQuestionRequest list = new HotQuestionRequest(context);
        list.setUser_id(phone);
        list.setTag_id(101);
        for (HotQuestionRequest.HotQuestionEntry q : list.syncSubmit()) if (q.getHot_question_id() == id) return q;
        throw new AssertionError("no question " + id);
    }
}
