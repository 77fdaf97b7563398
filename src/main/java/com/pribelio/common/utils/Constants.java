/*
 * Holds the app's shared integer codes, string keys and one format string as public static final
 * values, so every class that reads or writes a status, type, bundle or map entry uses the same
 * literal. The values form small groups, and groups reuse the same numbers: 0, 1 and 2 each appear
 * in several groups, so a value only has meaning next to the group it came from. The string keys
 * work only if the writer and the reader use the same constant. As compile-time constants they are
 * inlined into callers, so a changed value needs those callers recompiled.
 */
package com.pribelio.common.utils;

/**
 * Constants
 */
public class Constants {

    /*****状态类******/
    public static final int STATUS_APPEAL = 1;//申诉申请中
    /**
     * Appeal and refund states run 1 through 5 as one sequence, so no two of these five share a
     * value.
     */
    public static final int STATUS_TIMEOUT_APPEAL = 2;//申诉超时

    public static final int STATUS_APPEAL_ING = 3;//申诉中
    public static final int STATUS_REFUND_SUCCESS = 4;//退款成功
    public static final int STATUS_REFUND_ING = 5;//退款中

    /**
     * Comment states start at 0, so an int field left at Java's default of 0 matches
     * COMMENT_STATE_NO.
     */
    public static final int COMMENT_STATE_NO = 0;//未评论
    public static final int COMMENT_STATE_YES = 1;//已评论
    public static final int COMMENT_STATE_DISABLE = 2;//不能评论

    /**
     * Send states reuse 0 to 2, the same numbers as the comment states above; compare a value only
     * with constants of its own group.
     */
    public static final int STATE_SENDING = 0;//正在发送
    public static final int STATE_SEND_OK = 1;//发送成功
    public static final int STATE_SEND_FAILED = 2;//发送失败

    /**
     * Here 0 means a comment is needed, the reverse of COMMENT_STATE_YES being 1 for a done
     * comment.
     */
    public static final int STATE_NEED_COMMENT = 0;//需要评论
    public static final int STATE_NO_NEED_COMMENT = 1;//不需要评论

    /**
     * The four conversation states rise from 0 to 3 in the order listed, from queued to finished.
     */
    public static final int STATE_CONVERSATION_WAIT_LINE = 0;//排队中
    public static final int STATE_CONVERSATION_WAITING = 1;//等待对话
    public static final int STATE_CONVERSATION_ING = 2;//对话中
    public static final int STATE_CONVERSATION_OVER = 3;//咨询结束

    /**
     * READ is 1 and UNREAD is 0, so an int left at its default counts as unread.
     */
    public static final int READ=1;//已读
    public static final int UNREAD=0;//未读


    /*****返回码类******/
    //请求code
    public static final int REQUEST_CODE_APPEAL = 102;//申诉


    /*****类型类******/
    //消息类型
    public static final int TYPE_TEXT = 1;
    /**
     * Message types run 1 to 7, and TYPE_COUNT equals TYPE_SYSTEM, the highest, so 1..TYPE_COUNT
     * covers every positive type.
     */
    public static final int TYPE_PIC = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_PIC_FAILED = 4;
    public static final int TYPE_VOICE_FAILED = 5;
    public static final int TYPE_REWARD = 6;
    public static final int TYPE_SYSTEM = 7;
    public static final int TYPE_COUNT = 7;
    /**
     * At -2 this type lies outside 1..TYPE_COUNT, so a range check on message types rejects it.
     */
    public static final int TYPE_ENCYCLOPEDIA = -2;//百科类型

    public static final int HAS_BIND_WX = 1;//绑定了微信


    /*****存数据类******/
    public static final int PAGE_COUNT = 10;//一次从网络中拿到数据的个数

    /**
     * Here 0 means the voice was played and 1 means not played, the opposite of READ, where 1
     * marks the done state.
     */
    public static final int VOICE_CLICK = 0;//对话语音已经播放
    public static final int VOICE_NOT_CLICK = 1;//对话语音未播放

    /**
     * Reply permission is a plain 0/1 flag with 1 allowing a reply.
     */
    public static final int CONSULT_CAN_REPLY_NO = 0;//不能回复
    public static final int CONSULT_CAN_REPLY_YES = 1;//能回复

    /**
     * Department and doctor states share 1 for normal and 2 for busy; only doctor states add a
     * third value.
     */
    public static final int DEPARTMENT_STATE_NORMAL=1;//正常
    public static final int DEPARTMENT_STATE_BUSY=2;//繁忙

    public static final int DOCTOR_STATE_NORMAL=1;//正常
    public static final int DOCTOR_STATE_BUSY=2;//繁忙
    public static final int DOCTOR_STATE_UNAVAILABLE=3;//不能进行咨询

    public static final int BALANCE_TYPE_WE_CHAT = 1;//余额支持微信充值

    /**
     * Gender and patient type both use 1 and 2, so a bare value can't be told apart without
     * knowing its field.
     */
    public static final int BABY_GENDER_BOY = 1;
    public static final int BABY_GENDER_GIRL = 2;
    public static final int PATIENT_TYPE_BABY = 1;
    public static final int PATIENT_TYPE_MOM = 2;

    public static final int MY_DOCTOR_TYPE_NORMAL = 1;
    public static final int MY_DOCTOR_TYPE_CONSULT = 2;

    /**
     * Client types are 1, 2 and 3 in the order listed; none is 0, so 0 names no client type.
     */
    public static final int CLIENT_TYPE_PREGNANT = 1;
    public static final int CLIENT_TYPE_HAS_BABY = 2;
    public static final int CLIENT_TYPE_PREPARE = 3;

    public static final int DOCTOR_QUICK_CONSULT_STATE_NORMAL = 1;
    public static final int DOCTOR_QUICK_CONSULT_STATE_UNAVAILABLE = 2;

    /**
     * Share targets are numbered 1 to 4 in the order listed; SHARE_TYPE_WECAHT_MOMENTS keeps that
     * spelling, so search by the exact name.
     */
    public static final int SHARE_TYPE_WECHAT = 1;
    public static final int SHARE_TYPE_WECAHT_MOMENTS = 2;
    public static final int SHARE_TYPE_SINA = 3;
    public static final int SHARE_TYPE_QQ = 4;


    /**
     * Takes two %s arguments for String.format: the first goes inside the 【】 brackets, the second
     * after the closing parenthesis; passing fewer throws MissingFormatArgumentException.
     */
    public static final String SHARE_SINA_FORMAT="【%s】(分享自 @示例应用 app)%s";//分享到新浪的格式

    /**
     * SERIALIZE_HOT_QUESTION has the same text as KEY_HOT_QUESTION below, so both would address
     * one entry in a shared store.
     */
    public static final String SERIALIZE_PERSONAL="personal";//私人订制
    public static final String SERIALIZE_HOT_QUESTION="hot_question";//高端专家

    /**
     * Banner link types are 1 to 3; 0 or any other value matches none of them.
     */
    public static final int BANNER_LINK_TYPE_HOT=1;//banner点击跳相应的医生
    public static final int BANNER_LINK_TYPE_INFO=2;//banner点击跳相应的话题
    public static final int BANNER_LINK_TYPE_EVENT=3;//banner点击跳html

    /*****发送或读取数据类******/

    public static final String KEY__QUESTION_URL="question_detail";//订单链接
    /**
     * From here the keys' text is what gets stored or sent: renaming a constant keeps the same
     * text, while changing its value leaves entries written under the old text out of reach.
     */
    public static final String KEY_USER_PWASSWORD = "user_password";//用户密码
    public static final String KEY_USER_UIN = "user_uin";//用户UIN
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_HEAD = "user_head";
    public static final String KEY_TALKER_UIN = "talker_uin";
    public static final String KEY_DEVICE_TOKEN = "device_token";//设备token
    public static final String KEY_PHONE = "phone";//手机号码
    public static final String KEY_VERIFY_CODE = "verify_code";//验证码
    public static final String KEY_SESSION_KEY = "session_key";//session_key
    public static final String KEY_MONEY = "money";//钱
    public static final String KEY_COUNTDOWN = "countdown";//倒计时
    public static final String KEY_BABY = "baby";//宝宝
    public static final String KEY_USER_NAME = "user_name";//用户名
    public static final String KEY_AGE = "age";
    public static final String KEY_DATE = "date";
    public static final String KEY_ORDER_STATUS = "order_status";//订单状态
    public static final String KEY_BABY_PERIOD_LIST="baby_period_list";//阶段列表
    public static final String KEY_STATUS="status";//标记；绑定微信时时阶段名称
    public static final String KEY_WEIGHT="weight";
    public static final String KEY_WEIGHT_NUM="weight_num";
    public static final String KEY_VALID_TIME="valid_time";//积分有效期
    public static final String KEY_DOCTOR_LIST = "doctor_list";
    public static final String KEY_DEPARTMENT_ID = "department_id";
    public static final String KEY_PAGE_INDEX="page_index";
    /**
     * KEY_ESSAY_LIST's text is knowledge_list, so a lookup written by hand must use the value, not
     * the constant's name.
     */
    public static final String KEY_ESSAY_LIST="knowledge_list";
    public static final String KEY_AVATAR="avatar";
    public static final String KEY_TYPE = "type";
    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String KEY_NEED_UPDATE = "need_update";
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_CONSULT_TIME = "consult_time";
    public static final String KEY_SERVICE_TIME = "service_time";
    public static final String KEY_ORDER_NUMBER = "order_number";
    public static final String KEY_PERIOD = "period";
    /**
     * This text, dep_name, differs from the constant's name, as does KEY_DOCTOR_AVATAR's
     * doctor_headimg below.
     */
    public static final String KEY_DEPARTMENT_NAME = "dep_name";
    public static final String KEY_DOCTOR = "doctor";
    public static final String KEY_DOCTOR_ID = "doctor_id";
    public static final String KEY_DOCTOR_NAME = "doctor_name";
    public static final String KEY_DOCTOR_UIN = "doctor_uin";
    public static final String KEY_DOCTOR_AVATAR = "doctor_headimg";
    public static final String KEY_DOCTOR_ADDRESS = "doctor_addr";
    public static final String KEY_TOTAL_AMOUNT = "total_amount";
    public static final String KEY_CASH_COUPON_ID = "cash_coupon_id";
    public static final String KEY_CASH_COUPON_MONEY = "cash_coupon_money";
    public static final String KEY_PAY_MONEY = "pay_money";
    public static final String KEY_CITY = "city";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_DEPARTMENT = "department";
    public static final String KEY_SUB_DEPARTMENT = "sub_department";
    public static final String KEY_UPDATE_TYPE = "update_type";
	public static final String KEY_MESSAGE_ID = "message_id";
	public static final String KEY_SHARE_TYPE = "share_type";
	public static final String KEY_CONVERSATION = "conversation";
    public static final String KEY_APPEAL_STATUS = "appeal_status";
    public static final String KEY_APPEAL_STEP = "appeal_step";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_COMMENT_LIST = "comment_list";
    public static final String KEY_COMMENT_STATE = "comment_state";
    public static final String KEY_SEND_TIME = "send_time";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_MESSAGE_CONTENT = "message_content";
    public static final String KEY_MESSAGE_DIRECT = "message_direct";
    public static final String KEY_MAX_VALID_TIME = "max_valid_time";
    public static final String KEY_COMMENT_ID = "comment_id";
    public static final String KEY_AUTH_TOKEN = "auth_token";
    public static final String KEY_VOICE_DURATION = "voice_duration";
    public static final String KEY_FILE_URL = "file_url";
    public static final String KEY_LAST_MESSAGE = "last_message";
    public static final String KEY_FILE_MD5 = "file_md5";
    public static final String KEY_FILE_NAME = "file_name";
    public static final String KEY_NAME = "name";
    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_PAY_TYPE = "pay_type";
    public static final String KEY_HOT_QUESTION = "hot_question";
	public static final String KEY_HOT_QUESTION_ID = "hot_question_id";
	public static final String KEY_HOT_QUESTION_LIST = "hot_question_list";
	public static final String KEY_SHEET_ID = "sheet_id";
	public static final String KEY_UPDATE_TIME = "update_time";
    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    public static final String KEY_SWITCH_LIST= "switch_list";
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_GROUNDS_OF_APPEAL = "grounds_of_appeal";
    public static final String KEY_OPTIONAL_GROUNDS_OF_APPEAL = "optional_grounds_of_appeal";
    /**
     * These four keys carry a key_ prefix inside their text, unlike most keys here.
     */
    public static final String KEY_DOCTOR_EVALUATE_SHEETD = "key_doctor_evaluate_sheetid";
    public static final String KEY_DOCTOR_EVALUATE_DOCTOR_HEAD_URL = "key_doctor_evaluate_doctor_head_url";
    public static final String KEY_DOCTOR_EVALUATE_DOCTOR_UIN = "key_doctor_evaluate_doctor_uin";
    public static final String KEY_DOCTOR_EVALUATE_CONSULT_TYPE = "key_doctor_evaluate_consult_type";
    /**
     * These two values are camelCase, unlike the snake case around them, and must be matched
     * exactly.
     */
    public static final String KEY_MY_BALANCE_NOTIFICATION = "myBalanceNotification";
    public static final String KEY_CASH_COUPON_NOTIFICATION = "cashCouponNotification";
    public static final String KEY_CONFIG_LIST = "config_list";
    public static final String KEY_CLOSE_TYPE = "close_type";
    public static final String KEY_ACTIVITY_TYPE = "activity_type";
    /**
     * The encyclopedia and disease keys also carry the key_ prefix in their text.
     */
    public static final String KEY_ENCYCLOPEDIA_ARTICLE_URL = "key_encyclopedia_article_url";
    public static final String KEY_ENCYCLOPEDIA_ARTICLE_TITLE = "key_encyclopedia_article_title";
    public static final String KEY_DISEASE_DETAILS_TITLE = "key_disease_details_title";
    public static final String KEY_FATHER_TAG_ID = "father_tag_id";
    /**
     * KEY_SUB_TAG_ID's text is tag_id, while KEY_FATHER_TAG_ID's is father_tag_id.
     */
    public static final String KEY_SUB_TAG_ID = "tag_id";
    public static final String KEY_ADMISSIONS_TIME="doctor_admissions_time";
    public static final String KEY_ADMISSIONS_COUNTDOWN="doctor_admissions_countdown";
    public static final String KEY_IS_SHOW_ADD_BABY="is_show_addbaby";
    /**
     * KEY_STATE (state) and KEY_STATUS (status) are different texts and so address different
     * entries.
     */
    public static final String KEY_STATE="state";
    public static final String KEY_CREATE_TIME="create_time";
    public static final String KEY_KNOWLEDGE_ID="knowledge_id";
    public static final String KEY_KNOWLEDGE_ARTICLE_TYPE="knowledge_article_type";
    public static final String KEY_MOTHER_PERIOD_LIST="mother_period_list";
    public static final String KEY_PERIOD_LIST="period_list";
    public static final String KEY_SYMPTOM="symptom_tag";
    public static final String KEY_QUESTION_TAG="question_tag";
    public static final String KEY_PERIOD_ICON="period_icon";
    public static final String KEY_PERIOD_NAME="period_name";
    public static final String KEY_PERIOD_DESC="period_desc";
    public static final String KEY_PERIOD_ID="period_id";
    public static final String KEY_TIP_LIST="tip_list";
    public static final String KEY_PERIOD_CONTENT_LIST="period_content_list";
    /**
     * Another camelCase value, unlike the snake case keys before it.
     */
    public static final String KEY_MY_DOCTOR_TYPE="myDoctorType";

    //动态排版中字段
    public static final int DEFAULT_PHOTO_MAX_PIXELS = 800;
    /**
     * The cancel-pay types are 1 and 2, the same numbers as TYPE_TEXT and TYPE_PIC, so a type
     * value must be read in its own context.
     */
    public static final int TYPE_CANCEL_PAY = 1;//撤销支付
    public static final int TYPE_CANCEL_PAY_NOT_WX = 2;//撤销支付
    /**
     * Directions are 1 and 2; 0 names neither.
     */
    public static final int DIRECT_DOC_TO_PATIENT = 1;//医生到用户
    public static final int DIRECT_PATIENT_TO_DOC = 2;//用户到医生

    /**
     * Drawable positions use this class's own order, right, left, bottom, top, not the left, top,
     * right, bottom order of TextView's compound drawable arrays, so map each value explicitly.
     */
    public static final int DRAWABLE_RIGHT = 1;
    public static final int DRAWABLE_LEFT = 2;
    public static final int DRAWABLE_BOTTOM = 3;
    public static final int DRAWABLE_TOP = 4;

    //网络状态
    public enum NetworkType{CONNECT,RECONNECT,DISCONNECT}

    /**
     * These ints start at 1, while the NetworkType enum above has ordinals 0 to 2, so the two must
     * not be mixed.
     */
    public static final int UPDATE_TYPE_REFRESH = 1;
	public static final int UPDATE_TYPE_HISTORY = 2;
	public static final int UPDATE_TYPE_NEW = 3;

}
