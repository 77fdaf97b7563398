/*
 * Requests a user's subscribed articles (command 0x13F), sending a push id and an update type, and
 * turns the reply's knowledge_list into SubscriptionEntity objects. Each SubscriptionEntity is a
 * HeadLineRequest.EssayEntity extended with a push id and a push time. Callers therefore get the
 * inherited article fields plus the push data in one object.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import java.util.ArrayList;

public class SubscriptionRequest extends Request<ArrayList<SubscriptionRequest.SubscriptionEntity>> {
    private String userId;
    private int pushId;
    private int updateType;

    public SubscriptionRequest(Context context) {
        super(context);
        setCmdId(0x13F);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("user_id", userId);
        // Both ints are always sent, as 0 when unset.
        packet.putInt("push_id", pushId);
        packet.putInt("update_type", updateType);
        return 0;
    }

    @Override
    public ArrayList<SubscriptionEntity> parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        ArrayList<SubscriptionEntity> subscriptions = new ArrayList<>();
        ProtocolEntityArray entityArray = packet.getEntityArray("knowledge_list");
        for (int j = 0, length = entityArray.length(); j < length; j++) {
            ProtocolEntity items = entityArray.get(j);
            SubscriptionEntity item = new SubscriptionEntity();
            item.setId(items.getInt("knowledge_id"));
            // push_id is read back as a long, while the request sends pushId as an int.
            item.setPushId(items.getLong("push_id"));
            item.setPushTime(items.getString("push_time"));
            // The column id, name and head image are taken from the article's creator keys.
            item.setColumnId(items.getInt("knowledge_createrid"));
            item.setColumnName(items.getString("knowledge_creater"));
            item.setColumnHeadUrl(items.getString("creater_headimg"));
            item.setEssayTitle(items.getString("knowledge_title"));
            item.setEssayCreateTime(items.getString("knowledge_create_time"));
            item.setSummaryImgUrl(items.getString("summary_pic"));
            item.setEssaySummary(items.getString("knowledge_summary"));
            item.setEssayUrl(items.getString("knowledge_addr"));
            item.setReviewNum(items.getInt("comment_cnt"));
            item.setPraiseNum(items.getInt("good_cnt"));
            // The for_year, for_month, for_day and for_week values are copied as given, with no
            // range checks.
            item.setFor_year(items.getInt("for_year"));
            item.setFor_month(items.getInt("for_month"));
            item.setFor_day(items.getInt("for_day"));
            item.setFor_week(items.getInt("for_week"));
            subscriptions.add(item);
        }
        return subscriptions;
    }

    /**
     * Adds only push data to the inherited essay fields. parserResponse returns one of these per
     * knowledge_list entry, in reply order.
     */
    public static class SubscriptionEntity extends HeadLineRequest.EssayEntity {
        private long pushId;
        private String pushTime;

        public long getPushId() {
            return pushId;
        }

        public void setPushId(long pushId) {
            this.pushId = pushId;
        }

        public String getPushTime() {
            return pushTime;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }
    }
}
