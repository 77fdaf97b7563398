/*
 * Requests comments for one doctor, selected by the doctor uin, type and weight the caller sets.
 * Each entry of the reply's comment_list becomes one Comment, kept in array order.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取医生评论列表请求
 */
public class GetDoctorCommentRequest extends Request<List<Comment>> {
    private int mDoctorUin;
    private int mType;
    /**
     * A long, sent with putLong; each entry in the reply also carries a long weight.
     */
    private long mWeight;

    public GetDoctorCommentRequest(Context context) {
        super(context);
        setCmdId(378);
    }

    public void setDoctorUin(int doctorUin) {
        mDoctorUin = doctorUin;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setWeight(long weight) {
        mWeight = weight;
    }

    @Override
    public int onPacket(PacketBuff buf) {
        buf.putInt("doctor_uin", mDoctorUin);
        buf.putInt("type", mType);
        buf.putLong("weight", mWeight);
        return 0;
    }

    @Override
    public List<Comment> parserResponse(PacketBuff buf) throws ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray eArr = buf.getEntityArray("comment_list");

        List<Comment> comments = new ArrayList<Comment>(eArr.length());

        // The size is captured once in the loop header; an empty array yields an empty list.
        for (int i = 0, size = eArr.length(); i < size; ++i) {
            ProtocolEntity entity = eArr.get(i);
            Comment comment = new Comment();
            // Each entry's values are read with getInt, getLong or getString to match their wire
            // types; the date is read as a long.
            comment.setType(entity.getInt("comment_id"));
            comment.setId(entity.getLong("weight"));
            comment.setContent(entity.getString("client_headimg_url"));
            comment.setAuthor(entity.getString("name"));
            comment.setReply(entity.getString("content"));
            comment.setCreateTime(entity.getLong("date"));
            comments.add(comment);
        }
        return comments;
    }
}
