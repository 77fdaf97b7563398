/*
 * Sends the content requests (periods, tags, hot questions, columns, headlines, pushed essays and
 * search) to the stub servers and checks what each request's own parser returns. Entities that
 * keep their fields private are read by converting them to JSON with Gson. Refusals are checked
 * through send(...), the listener path, which returns an Answer holding either a result or a local
 * code, a service code and a message. Paging is tested by passing a cursor (a weight, id or push
 * id) with an update type and checking which ids come after it.
 */
package com.pribelio.common.protocol;

import static com.pribelio.common.protocol.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pribelio.common.entity.EssayEntry;
import com.pribelio.common.entity.HotQuestion;
import com.pribelio.common.entity.Period;
import com.pribelio.common.entity.PeriodContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Refusal;
import server.StubServers;

/**
 * The content calls of the packet protocol that no screen starts: periods, question tabs and hot
 * questions, columns, headlines, pushed and searched essays, each sent to the stand-in and parsed by its class.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentCallsTest {

    /**
     * One Gson instance serves every fields call; it reads fields by their Java names, so renaming
     * an entity field breaks these lookups.
     */
    private static final Gson GSON = new Gson();
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() {
        // The servers handle is not kept, because no test here reads server state directly.
        StubServers.start();
    }

    /**
     * Goes through the listener path: a refusal leaves the result null and fills the local code,
     * service code and message.
     */
    private static void refused(Request<?> request, int code, String message) throws InterruptedException {
        Answer<?> a = send(request);
        assertNull(a.result);
        assertEquals(Integer.valueOf(Request.FailResponseListener.ERR_ERROR_MESSAGE), a.local);
        assertEquals(code, a.code);
        assertEquals(message, a.message);
    }

    /** An entity's fields by name (the entities keep them private). */
    private static JsonObject fields(Object entity) {
        return GSON.toJsonTree(entity).getAsJsonObject();
    }

    private static <T> List<Object> each(List<T> list, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T x : list) out.add(f.apply(x));
        return out;
    }

    /**
     * Reads each entity's "id" field, which every entity passed in must have.
     */
    private static List<Object> ids(List<?> entities) {
        return each(new ArrayList<Object>(entities), e -> fields(e).get("id").getAsInt());
    }

    @Test
    public void periodsAndTheirContent() throws Exception {
        List<Period> periods = new GetPeriodRequest(context).syncSubmit();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ids(periods));
        assertEquals("孕早期", fields(periods.get(0)).get("name").getAsString());

        GetPeriodContentRequest content = new GetPeriodContentRequest(context);
        content.setPeriodId(1);
        // Period 1 holds tags 11 and 12; the first tag has updateTime 1000, one primary tag and a
        // secondary tag with id 116.
        List<PeriodContent> tags = ok(content);
        assertEquals(Arrays.asList(11, 12), ids(tags));
        JsonObject first = fields(tags.get(0));
        assertEquals("孕吐", first.get("title").getAsString());
        assertEquals(1000, first.get("updateTime").getAsLong());
        assertEquals("孕吐严重怎么办", first.getAsJsonArray("primaryTags").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(116, first.getAsJsonArray("secondaryTags").get(0).getAsJsonObject().get("id").getAsInt());

        content = new GetPeriodContentRequest(context);
        content.setPeriodId(1);
        // With weight 1000, tag 11 (updateTime 1000) is left out and only 12 comes back, so the
        // weight acts as a cursor that excludes its own value.
        content.setWeight(1000);
        assertEquals(Arrays.asList(12), ids(ok(content)));

        content = new GetPeriodContentRequest(context);
        content.setPeriodId(99);
        refused(content, Refusal.NOT_FOUND, "时期不存在");
    }

    @Test
    public void questionTabsSubTagsAndHotQuestions() throws Exception {
        // Two tabs in server order, and the first tab holds tags 101 and 102.
        ArrayList<QuestionTabRequest.QuestionTypeEntity> tabs = ok(new QuestionTabRequest(context));
        assertEquals(Arrays.asList("孕期", "育儿"), each(tabs, QuestionTabRequest.QuestionTypeEntity::getTypeName));
        assertEquals(Arrays.asList(101, 102), each(tabs.get(0).getItemList(), QuestionTabRequest.QuestionTagEntity::getTagId));

        GetSubTagRequest sub = new GetSubTagRequest(context);
        sub.setParentId(101);
        assertEquals(Arrays.asList(1011, 1012), ids(ok(sub)));
        sub = new GetSubTagRequest(context);
        // Parent 7 is not a known tag, so the sub-tag call is refused with NOT_FOUND.
        sub.setParentId(7);
        refused(sub, Refusal.NOT_FOUND, "标签不存在");

        // 345, first form: parent tag and weight cursor; the doctor's id and name land in hits and summary
        List<HotQuestion> hot = ok(hotQuestions(101, 0, 0));
        // Tag 101 returns questions 2 and then 1, the higher id first.
        assertEquals(Arrays.asList(2, 1), ids(hot));
        JsonObject q1 = fields(hot.get(1));
        assertEquals(Arrays.asList("孕吐", "脱水"), hot.get(1).getTags());
        assertEquals(200002, q1.get("hits").getAsInt());
        assertEquals("陈静", q1.get("summary").getAsString());
        assertEquals(501, hot.get(1).getWeight());
        // Update type 2 with cursor 502 returns only question 1, whose weight is 501; update type
        // 1 on tag 201 with cursor 505 returns question 6.
        assertEquals(Arrays.asList(1), ids(ok(hotQuestions(101, 2, 502))));
        assertEquals(Arrays.asList(6), ids(ok(hotQuestions(201, 1, 505))));

        // 345, second form: one tag paged by question id
        HotQuestionRequest byId = new HotQuestionRequest(context);
        byId.setTag_id(102);
        ArrayList<HotQuestionRequest.HotQuestionEntry> entries = ok(byId);
        // Tag 102 returns 4 and then 3; the entry also carries the best answer, the doctor's name
        // and a good count of 12.
        assertEquals(Arrays.asList(4, 3), each(entries, HotQuestionRequest.HotQuestionEntry::getHot_question_id));
        assertEquals("需进一步做无创DNA或羊水穿刺确诊。", entries.get(0).getBest_answer());
        assertEquals("王丽华", entries.get(0).getDoctor_name());
        assertEquals(12, entries.get(0).getGood_cnt());
        byId = new HotQuestionRequest(context);
        byId.setTag_id(102);
        // Update type 2 from question id 4 returns only question 3, the ids below the cursor.
        byId.setHot_question_id(4);
        byId.setUpdate_type(2);
        assertEquals(Arrays.asList(3), each(ok(byId), HotQuestionRequest.HotQuestionEntry::getHot_question_id));
    }

    private GetHotQuestionRequest hotQuestions(int tag, int updateType, long weight) {
        GetHotQuestionRequest r = new GetHotQuestionRequest(context);
        r.setTagId(tag);
        r.setUpdateType(updateType);
        r.setWeight(weight);
        return r;
    }

    @Test
    public void columnsAndTheirEssays() throws Exception {
        ArrayList<ColumnTitleListRequest.ColumnTitleBean> columns = new ColumnTitleListRequest(context).syncSubmit();
        // Three columns in id order; column 3 has the name 育儿课堂.
        assertEquals(Arrays.asList(1, 2, 3), each(columns, ColumnTitleListRequest.ColumnTitleBean::getColumnId));
        assertEquals("育儿课堂", columns.get(2).getColumnName());

        ColumnRequest column = new ColumnRequest(context);
        column.setColumnId(2);
        ColumnRequest.ColumnEntity entity = ok(column);
        assertEquals("产检指南", entity.getColumnName());
        assertEquals("每一次产检都清清楚楚", entity.getColumnDesc());
        column = new ColumnRequest(context);
        column.setColumnId(99);
        // Column 99 is refused on both paths: the listener path here and syncSubmit on the next
        // line give the same local and service codes.
        refused(column, Refusal.NOT_FOUND, "专栏不存在");
        Request.ErrorResponse e = failure(column::syncSubmit);
        assertEquals(Request.FailResponseListener.ERR_ERROR_MESSAGE, e.getLocalErrorCode());
        assertEquals(Refusal.NOT_FOUND, e.getServiceErrorCode());

        // a parent column holds its children's essays; heaviest first, then older pages by weight
        ColumnListRequest essays = new ColumnListRequest(context, 0);
        essays.setFather_column_id(1);
        // Column 1 holds its children's essays 6 down to 1, and essay 6 has weight 1006.
        ArrayList<ColumnListRequest.Essay> list = ok(essays);
        assertEquals(Arrays.asList(6, 5, 4, 3, 2, 1), each(list, ColumnListRequest.Essay::getId));
        assertEquals(1006, list.get(0).getWeight_num());
        assertEquals("孕晚期待产包清单", list.get(0).getEssayTitle());
        essays = new ColumnListRequest(context, 2);
        essays.setColumnId(3);
        // Column 3 with maximum weight 1009 returns essays 8 and 7.
        essays.setMaxWeight(1009);
        assertEquals(Arrays.asList(8, 7), each(ok(essays), ColumnListRequest.Essay::getId));

        GetDoctorEssayRequest byDoctor = new GetDoctorEssayRequest(context);
        byDoctor.setDoctorUin(200001);
        // Doctor 200001 has essays 4 and 1, and an unknown uin is refused with NOT_FOUND.
        assertEquals(Arrays.asList(4, 1), each(ok(byDoctor), ColumnListRequest.Essay::getId));
        byDoctor = new GetDoctorEssayRequest(context);
        byDoctor.setDoctorUin(1);
        refused(byDoctor, Refusal.NOT_FOUND, "医生不存在");
    }

    @Test
    public void headlinesAndPushedEssays() throws Exception {
        ArrayList<HeadLineRequest.EssayEntity> headlines = ok(new HeadLineRequest(context));
        // Headlines 8, 7, 4, 2, 1, newest first; each carries its column id and name.
        assertEquals(Arrays.asList(8, 7, 4, 2, 1), each(headlines, HeadLineRequest.EssayEntity::getId));
        assertEquals(3, headlines.get(0).getColumnId());
        assertEquals("育儿课堂", headlines.get(0).getColumnName());
        HeadLineRequest older = new HeadLineRequest(context);
        older.setMaxId(4);
        older.setUpadteType(2);
        // Max id 4 with update type 2 returns 2 and 1, so the cursor id itself is left out.
        assertEquals(Arrays.asList(2, 1), each(ok(older), HeadLineRequest.EssayEntity::getId));

        ArrayList<SubscriptionRequest.SubscriptionEntity> pushed = ok(new SubscriptionRequest(context));
        // The method reference compiles because SubscriptionEntity is a subtype of
        // HeadLineRequest.EssayEntity; ten pushes come back, newest first.
        assertEquals(Arrays.asList(10, 9, 8, 7, 6, 5, 4, 3, 2, 1), each(pushed, HeadLineRequest.EssayEntity::getId));
        SubscriptionRequest.SubscriptionEntity newest = pushed.get(0);
        assertEquals(10, newest.getPushId());
        assertEquals("2024-04-21 09:00:00", newest.getPushTime());
        // The push time string and the separate year, month and day fields must agree.
        assertEquals(Arrays.asList(2024, 4, 21), Arrays.asList(newest.getFor_year(), newest.getFor_month(), newest.getFor_day()));
        SubscriptionRequest before = new SubscriptionRequest(context);
        before.setPushId(3);
        before.setUpdateType(2);
        // Push id 3 with update type 2 returns the two older pushes, 2 and 1.
        assertEquals(Arrays.asList(2, 1), each(ok(before), HeadLineRequest.EssayEntity::getId));
    }

    @Test
    public void essaySearchMarksTheWordsFound() throws Exception {
        SearchEssayRequest search = new SearchEssayRequest(context);
        // Two words separated by a space; essays 1, 2, 7 and 9 match.
        search.setKeyword("补充 就医");
        search.setPageIndex(1);
        List<EssayEntry> found = ok(search);
        assertEquals(Arrays.asList(1, 2, 7, 9), each(found, e -> e.essay.getId()));
        // The entry lists the matched words in tags; title and imageUrl hold single matched words,
        // and the second entry has no title.
        assertEquals(Arrays.asList("补充", "就医"), found.get(0).tags);
        assertEquals("补充", found.get(0).title);
        assertNull(found.get(1).title);
        assertEquals("就医", found.get(1).imageUrl);

        search = new SearchEssayRequest(context);
        search.setKeyword("补充 就医");
        search.setPageIndex(2);
        // Page 2 of the same search is empty, and a search with no keyword is refused with
        // BAD_INPUT.
        assertTrue(ok(search).isEmpty());
        refused(new SearchEssayRequest(context), Refusal.BAD_INPUT, "请输入关键字");
    }
}
