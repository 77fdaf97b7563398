/*
 * Requests hot questions with command 345 for a user, a parent tag and a child tag, plus an update
 * type and a weight, and turns each hot_question_list entry into a HotQuestion. The setters at the
 * end fill the fields onPacket sends; unset ints go out as 0 and an unset userId is passed to
 * putString as null. Several HotQuestion setters receive reply fields of another kind, so the
 * mapping in parserResponse has to be read key by key.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.HotQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class GetHotQuestionRequest extends Request<List<HotQuestion>> {

    private String userId;
    /**
     * Sent under the key father_tag_id.
     */
    private int tagId;
    /**
     * Sent under the key tag_id, while tagId goes out as father_tag_id.
     */
    private int subTabId;
    private int updateType;
    private long weight;

    public GetHotQuestionRequest(Context ctx) {
        super(ctx);
        this.setCmdId(345);
    }

    @Override
    public int onPacket(PacketBuff buff) {

        buff.putString("user_id", userId);
        buff.putInt("father_tag_id", tagId);
        buff.putInt("tag_id", subTabId);
        buff.putInt("update_type", updateType);
        buff.putLong("weight_num", weight);

        return 0;
    }

    @Override
    public List<HotQuestion> parserResponse(PacketBuff buff)
            throws ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray array = buff.getEntityArray("hot_question_list");
        List<HotQuestion> list = new ArrayList<HotQuestion>(array.length());
        HotQuestion entity;
        ProtocolEntity pe;
        int len = array.length();
        for (int i = 0; i < len; i++) {
            pe = array.get(i);
            entity = new HotQuestion();
            entity.setId(pe.getInt("hot_question_id"));
            entity.setTitle(pe.getString("hot_question"));
            // From here hits holds doctor_id, summary holds doctor_name, category holds
            // doctor_headimg and content holds doctor_addr; code reading a HotQuestion has to use
            // this mapping.
            entity.setHits(pe.getInt("doctor_id"));
            entity.setSummary(pe.getString("doctor_name"));
            entity.setCategory(pe.getString("doctor_headimg"));
            entity.setContent(pe.getString("doctor_addr"));
            entity.setWeight(pe.getLong("weight_num"));
            entity.setUrl(pe.getString("question_detail"));
            String tags = pe.getString("symptom_tag");
            // symptom_tag is comma separated; for "a,,b" the tokenizer yields "a" and "b",
            // skipping the empty piece, and an empty string gives an empty tag list.
            StringTokenizer tokenizer = new StringTokenizer(tags, ",");

            // The list is set before the loop because the loop appends through getTags().
            entity.setTags(new ArrayList<String>(tokenizer.countTokens()));

            while (tokenizer.hasMoreElements()) {
                entity.getTags().add(tokenizer.nextToken());
            }
            list.add(entity);
        }
        return list;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setSubTabId(int subTabId) {
        this.subTabId = subTabId;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }
}
