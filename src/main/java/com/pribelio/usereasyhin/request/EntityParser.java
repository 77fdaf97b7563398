/*
 * Static helpers that copy named fields from a ProtocolEntity into app entities: doctors,
 * conversations, conversation messages, orders, consumption records and patient period data. Each
 * list parser reads one named entity array, presizes an ArrayList and passes each element to the
 * matching single-item parser, so an empty array gives an empty list. Single-item parsers read
 * keys directly from the entity they receive. That lets a caller run one on a whole response, as
 * SendMessageRequest does, and lets parseConsume run parseDoctor on the same entity as its own
 * fields. The class keeps no state between calls.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.ProtocolEntity;
import com.pribelio.common.protocol.ProtocolEntityArray;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationMessage;
import com.pribelio.usereasyhin.entity.Consume;
import com.pribelio.usereasyhin.entity.EHOrder;
import com.pribelio.usereasyhin.entity.PatientPeriod;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Desc: 公共数据实体解析类
 */
public class EntityParser {

    /**
     * Every key read here carries the doctor_ prefix. The method can therefore run on an entity
     * that mixes doctor fields with other data, as parseConsume does.
     */
    public static Doctor parseDoctor(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        Doctor doctor = new Doctor();
        doctor.setUin(protocolEntity.getInt("doctor_uin"));//医生编号
        doctor.setDepId(protocolEntity.getInt("doctor_dep_id"));//医生科室编号
        doctor.setPhone(protocolEntity.getString("doctor_phone"));//医生电话
        doctor.setName(protocolEntity.getString("doctor_name"));//医生名字
        doctor.setTitle(protocolEntity.getString("doctor_title"));//医生职称
        doctor.setHeadImg(protocolEntity.getString("doctor_headimg"));//医生头像
        doctor.setDesc(protocolEntity.getString("doctor_desc"));//个人简介
        doctor.setDep(protocolEntity.getString("doctor_dep"));//科室
        doctor.setAddr(protocolEntity.getString("doctor_addr"));//科室地址
        doctor.setSpecialty(protocolEntity.getString("doctor_specialty"));//医生专长
        doctor.setPraiseRate(protocolEntity.getString("doctor_praise_rate"));//好评率
        doctor.setState(protocolEntity.getInt("doctor_state"));// 状态
        doctor.setEmergencyState(protocolEntity.getInt("doctor_emergency_state"));// 加急可约状态
        doctor.setPlatformTitle(protocolEntity.getString("doctor_platform_title"));// 平台职称
        return doctor;
    }

    /**
     * Fills the conversation's own fields and then a flat copy of the doctor's fields held on the
     * Conversation itself, not a Doctor object.
     */
    public static Conversation parseConversation(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        Conversation conversation = new Conversation();
        conversation.setConversationId(protocolEntity.getLong("conversation_id"));//会话编号
        // Integer division by 1000 drops the remainder, so 1,699,999 is stored as 1,699.
        conversation.setLastUpdateTime(protocolEntity.getLong("last_update_time") / 1000);//最后更新时间戳
        conversation.setCountdown(protocolEntity.getLong("countdown"));//距离结束时间
        conversation.setState(protocolEntity.getInt("status"));// 状态
        conversation.setCommentState(protocolEntity.getInt("comment_state"));//评论状态
        conversation.setLastMessage(protocolEntity.getString("last_message"));//最后消息摘要
        conversation.setOrderNumber(protocolEntity.getString("order_number"));// 订单号
        conversation.setOrderStatus(protocolEntity.getInt("order_status"));// 支付状态
        conversation.setCloseType(protocolEntity.getInt("close_type"));//关闭类型
        conversation.setServiceTime(protocolEntity.getLong("service_time"));//医生服务开始时间戳
        // The setter names differ from the keys. Sync time comes from doctor_admissions_time and
        // read time from doctor_admissions_countdown.
        conversation.setSyncTime(protocolEntity.getLong("doctor_admissions_time"));//医生接诊时间戳
        conversation.setReadTime(protocolEntity.getLong("doctor_admissions_countdown"));//医生接诊倒计时

        //医生信息
        conversation.setDoctorUin(protocolEntity.getInt("doctor_uin"));//医生编号
        conversation.setDoctorDepartmentId(protocolEntity.getInt("doctor_dep_id"));//医生科室编号
        conversation.setDoctorPhone(protocolEntity.getString("doctor_phone"));//医生电话
        conversation.setDoctorName(protocolEntity.getString("doctor_name"));//医生名字
        conversation.setDoctorTitle(protocolEntity.getString("doctor_title"));//医生职称
        conversation.setDoctorAvatar(protocolEntity.getString("doctor_headimg"));//医生头像
        conversation.setDoctorDesc(protocolEntity.getString("doctor_desc"));//个人简介
        conversation.setDoctorDepartment(protocolEntity.getString("doctor_dep"));//科室
        conversation.setDoctorAddress(protocolEntity.getString("doctor_addr"));//科室地址
        conversation.setDoctorSpecialty(protocolEntity.getString("doctor_specialty"));//医生专长
        conversation.setDoctorPraiseRate(protocolEntity.getString("doctor_praise_rate"));//好评率
        // Doctor state is read from the key "state" here, while parseDoctor reads "doctor_state".
        conversation.setDoctorState(protocolEntity.getInt("state"));// 医生状态

        return conversation;
    }

    /**
     * Reads conversation_list from the given entity and parses each element with
     * parseConversation, keeping server order.
     */
    public static List<Conversation> parseConversations(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        //会话列表
        ProtocolEntityArray entityArray = protocolEntity.getEntityArray("conversation_list");
        List<Conversation> list = new ArrayList<>(entityArray.length());
        int size = entityArray.length();
        for (int index = 0; index < size; index++) {
            ProtocolEntity pe = entityArray.get(index);
            list.add(parseConversation(pe));
        }
        return list;
    }

    /**
     * Reads top-level keys of the entity it is given. SendMessageRequest passes the whole response
     * here to get the sent message.
     */
    public static ConversationMessage parseConversationMessage(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        ConversationMessage message = new ConversationMessage();
        message.setConversationId(protocolEntity.getLong("conversation_id"));//会话编号
        message.setMessageId(protocolEntity.getLong("message_id"));//消息编号
        message.setSendTime(protocolEntity.getLong("send_time"));//消息发送时间戳
        message.setMessageType(protocolEntity.getInt("message_type"));// 消息类型
        message.setContentType(protocolEntity.getInt("content_type"));// 内容类型
        message.setMessageDirect(protocolEntity.getInt("message_direct"));// 消息方向
        // Kept as the raw long from the packet, with no conversion.
        message.setVoiceDuration(protocolEntity.getLong("voice_duration"));//语音时长
        message.setMessageContent(protocolEntity.getString("message_content"));//消息内容
        return message;
    }

    /**
     * Reads message_list and parses each element with parseConversationMessage, keeping server
     * order.
     */
    public static List<ConversationMessage> parseConversationMessages(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        //消息列表
        ProtocolEntityArray entityArray = protocolEntity.getEntityArray("message_list");
        List<ConversationMessage> list = new ArrayList<>(entityArray.length());
        int size = entityArray.length();
        for (int index = 0; index < size; index++) {
            ProtocolEntity pe = entityArray.get(index);
            list.add(parseConversationMessage(pe));
        }
        return list;
    }

    /**
     * Copies order fields one to one. Amounts are ints and ids and times are longs, exactly as
     * read from the packet.
     */
    public static EHOrder parseOrder(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        EHOrder order = new EHOrder();
        order.setOrderNumber(protocolEntity.getString("order_number"));// 订单号
        order.setDescription(protocolEntity.getString("description"));// 描述
        order.setTotalAmount(protocolEntity.getInt("total_amount"));// 总价
        order.setPayMoney(protocolEntity.getInt("pay_money"));// 支付价格
        order.setCashCouponId(protocolEntity.getLong("cash_coupon_id"));//抵扣券的编号
        order.setCashCouponMoney(protocolEntity.getInt("cash_coupon_money"));//抵扣券的金额
        order.setStatus(protocolEntity.getInt("status"));// 状态
        order.setValidTime(protocolEntity.getLong("valid_time"));// 有效时间点
        order.setMaxValidTime(protocolEntity.getLong("max_valid_time"));
        order.setBalance(protocolEntity.getInt("balance"));//可用余额
        order.setPayType(protocolEntity.getInt("pay_type"));//支付方式
        return order;
    }

    /**
     * The array key is the generic "list", so this must only be given an entity whose list holds
     * consumption records.
     */
    public static List<Consume> parseConsumes(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray entityArray = protocolEntity.getEntityArray("list");
        List<Consume> list = new ArrayList<>(entityArray.length());
        int size = entityArray.length();
        for (int index = 0; index < size; index++) {
            ProtocolEntity pe = entityArray.get(index);
            list.add(parseConsume(pe));
        }
        return list;
    }

    /**
     * Fills consumption fields, then parses a Doctor from the same entity, because the doctor_
     * keys sit beside the consume keys rather than in a nested entity.
     */
    public static Consume parseConsume(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        Consume consume = new Consume();
        consume.setOrderNumber(protocolEntity.getString("order_number"));//订单号
        consume.setCreateTime(protocolEntity.getLong("create_time"));//创建时间
        consume.setConsultTime(protocolEntity.getLong("consult_time"));//接诊时间
        consume.setMoney(protocolEntity.getInt("money"));//原金额
        consume.setPayMoney(protocolEntity.getInt("pay_money"));//实际支付金额
        consume.setAppealStatus(protocolEntity.getInt("appeal_status"));
        consume.setAppealStep(protocolEntity.getString("appeal_step"));

        Doctor doctor = EntityParser.parseDoctor(protocolEntity);
        consume.setDoctor(doctor);
        return consume;
    }

    /**
     * Builds three lists from one entity. mother_period_list and baby_period_list go through the
     * same period_* mapping into separate lists. switch_list becomes Patient entries, each with
     * its own tips parsed by parseTips.
     */
    public static PatientPeriod parsePatientPeriod(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        PatientPeriod patientPeriod = new PatientPeriod();
        patientPeriod.setIsShowAddBaby(protocolEntity.getInt("is_show_addbaby"));//是否显示添加宝宝

        List<PatientPeriod.Period> periodList = new ArrayList<>();
        ProtocolEntityArray entityArray = protocolEntity.getEntityArray("mother_period_list");
        int size = entityArray.length();
        for (int index = 0; index < size; index++) {
            ProtocolEntity pe = entityArray.get(index);
            PatientPeriod.Period period = new PatientPeriod.Period();
            period.periodId = pe.getInt("period_id");//时期ID
            period.periodName = pe.getString("period_name");//时期名称
            period.periodDescription = pe.getString("period_desc");//时期描述
            period.periodIcon = pe.getString("period_icon");
            periodList.add(period);
        }
        patientPeriod.setMomPeriodList(periodList);

        List<PatientPeriod.Period> babyPeriodList = new ArrayList<>();
        ProtocolEntityArray babyEntityArray = protocolEntity.getEntityArray("baby_period_list");
        // Reuses size from the mother list loop and reassigns it here, before the baby loop
        // starts.
        size = babyEntityArray.length();
        for (int index = 0; index < size; index++) {
            ProtocolEntity pe = babyEntityArray.get(index);
            PatientPeriod.Period period = new PatientPeriod.Period();
            period.periodId = pe.getInt("period_id");//时期ID
            period.periodName = pe.getString("period_name");//时期名称
            period.periodDescription = pe.getString("period_desc");//时期描述
            period.periodIcon = pe.getString("period_icon");
            babyPeriodList.add(period);
        }
        patientPeriod.setBabyPeriodList(babyPeriodList);

        List<PatientPeriod.Patient> patientArrayList = new ArrayList<>();
        ProtocolEntityArray patientEntityArray = protocolEntity.getEntityArray("switch_list");
        int patientSize = patientEntityArray.length();
        for (int index = 0; index < patientSize; index++) {
            ProtocolEntity pe = patientEntityArray.get(index);
            PatientPeriod.Patient patient = new PatientPeriod.Patient();
            // Patient entries use current_period_* keys, not the period_* keys of the two period
            // lists.
            patient.periodId = pe.getInt("current_period_id");//当前时期ID
            patient.periodName = pe.getString("current_period_name");//当前时期名称
            patient.periodDescription = pe.getString("current_period_desc");//当前时期描述
            patient.id = pe.getInt("id");//编号
            patient.type = pe.getInt("type");//用户类型
            // Tips are read from the patient's own entity, so each patient carries a separate tip
            // list.
            patient.tipsList = parseTips(pe);
            patientArrayList.add(patient);
        }
        patientPeriod.setPatientList(patientArrayList);
        return patientPeriod;
    }


    /**
     * Two levels deep: each tip_list entry has an id, a prefix and a nested tip_symbol_list. Each
     * symbol is mapped to a TipsSymbol with name, url, share image and share description.
     */
    private static List<PatientPeriod.Tips> parseTips(ProtocolEntity protocolEntity) throws Request.ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray entityArray = protocolEntity.getEntityArray("tip_list");
        List<PatientPeriod.Tips> list = new ArrayList<>(entityArray.length());
        int size = entityArray.length();
        for (int index = 0; index < size; index++) {
            ProtocolEntity pe = entityArray.get(index);
            PatientPeriod.Tips tips = new PatientPeriod.Tips();
            tips.id = pe.getInt("tip_id");
            tips.prefix = pe.getString("tip_prefix");
            ProtocolEntityArray entityArray1 = pe.getEntityArray("tip_symbol_list");
            List<PatientPeriod.TipsSymbol> tipsSymbolList = new ArrayList<>(entityArray1.length());
            // Calls length() on every pass instead of caching it. The array is not modified inside
            // the loop, so the count is unchanged.
            for (int i = 0; i < entityArray1.length(); i++) {
                ProtocolEntity protocolEntity1 = entityArray1.get(i);
                PatientPeriod.TipsSymbol symbol = new PatientPeriod.TipsSymbol();
                symbol.id = protocolEntity1.getInt("tip_symbol_id");
                symbol.name = protocolEntity1.getString("tip_symbol_name");
                symbol.url = protocolEntity1.getString("tip_symbol_url");
                symbol.imageUrl = protocolEntity1.getString("tip_symbol_sharepic_url");
                symbol.desc = protocolEntity1.getString("tip_symbol_sharedesc");
                tipsSymbolList.add(symbol);
            }
            tips.symbolList = tipsSymbolList;
            list.add(tips);
        }
        return list;
    }
}
