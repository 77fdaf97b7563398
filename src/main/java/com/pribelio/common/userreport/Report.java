/*
 * Encodes user activity records as protobuf wire bytes. Each message class is immutable and is
 * made by its own Builder, which keeps boxed fields that stay null until their setter runs. The
 * Message base turns a subclass's writeTo into a byte array, and its write helpers skip null
 * fields, so only the fields that were set reach the output. An item message is encoded, its bytes
 * go into a PribelioDataReportBodyItem together with a type code, and the items are collected into
 * a PribelioDataReportBody; the head message is encoded on its own. Each enum maps its constants
 * to the numbers written on the wire, and forNumber does the reverse lookup.
 */
package com.pribelio.common.userreport;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer class of the user report messages (UserOperationRecord writes them into the record files),
 * written by hand in place of the protoc-generated one: only the members the code calls. Messages
 * are proto2 style: a field is written only once set, in field number order, in the protobuf wire
 * format (CodedOutputStream). Field numbers follow the order of the fields below.
 */
public final class Report {

    /**
     * Private, so the outer class is never instantiated and serves only as a holder for the nested
     * types.
     */
    private Report() {
    }

    /**
     * Set through ReportDescriptorAssigner when a file descriptor for the report messages is built.
     */
    static Descriptors.FileDescriptor descriptor;

    /**
     * The constant with this number, or null for a number with no constant (as generated valueOf).
     */
    private static <E extends Internal.EnumLite> E forNumber(E[] values, int number) {
        // This is a linear scan over values(). The numbers within each enum are distinct, so the
        // first match is the only one. For example,
        // forNumber(PribelioDataReportNetworkStatus.values(), 3) returns MOBILE_3G, and 6 matches
        // nothing.
        for (E value : values) {
            if (value.getNumber() == number) {
                return value;
            }
        }
        return null;
    }

    /**
     * Kind of item in a report body; the numbers are the type codes of UserOperationRecord's records.
     */
    public enum PribelioDataReportUserBodyTypeCode implements Internal.EnumLite {
        /**
         * These numbers are the values writeEnum puts on the wire, so renumbering a constant
         * changes the bytes of every item of that type. The order of declaration does not affect
         * the encoding.
         */
        EVENT(1),
        HOT_QUESTION(2),
        BANNER(3),
        CLICK(4),
        NETWORK(5),
        TEXT(6);

        private final int value;

        PribelioDataReportUserBodyTypeCode(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static PribelioDataReportUserBodyTypeCode valueOf(int value) {
            return forNumber(values(), value);
        }
    }

    /**
     * Event codes passed to UserOperationRecord.addRecord.
     */
    public enum PribelioDataReportUserReportCode implements Internal.EnumLite {
        /**
         * Each number is written as a varint. For example, 10001 in Report1Item field 1 becomes
         * the tag 0x08 followed by the two bytes 0x91 0x4E.
         */
        APP_LAUNCH(10001),
        APP_FOREGROUND(10002),
        APP_BACKGROUND(10003),
        THIRD_PARTY_LOGIN(11001),
        FREE_RECORD_VIEW(20007),
        SEARCH_DOCTOR(20010),
        CONSULT_THANK_CLICK(20013),
        CONSULT_MORE_MENU(20024),
        VALIDATE_PHONE_SKIP(20026),
        EMERGENCY_MORE_MENU(20029),
        DOCTOR_PROFILE_VIEW(21001),
        PUSH_TEXT_MESSAGE(90001),
        SYNC_MESSAGES_COMMAND(90002),
        CONSULT_NOTIFICATION(90003);

        private final int value;

        PribelioDataReportUserReportCode(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static PribelioDataReportUserReportCode valueOf(int value) {
            return forNumber(values(), value);
        }
    }

    /**
     * Page types of UserOperationRecord.addRecord2. Nothing in the code records one, so no number is
     * known: valueOf gives null for every number.
     */
    public enum PribelioDataReportHotQuestionPageType implements Internal.EnumLite {
        /**
         * The lone semicolon declares an enum with no constants, so values() is empty and this
         * constructor never runs.
         */
        ;

        private final int value;

        PribelioDataReportHotQuestionPageType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static PribelioDataReportHotQuestionPageType valueOf(int value) {
            return forNumber(values(), value);
        }
    }

    /**
     * Banner types of UserOperationRecord.addRecord3. Nothing in the code records one, so no number is
     * known: valueOf gives null for every number.
     */
    public enum PribelioDataReportBannerType implements Internal.EnumLite {
        /**
         * No constants are declared, so bannerType in Report3Item can never be set.
         */
        ;

        private final int value;

        PribelioDataReportBannerType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static PribelioDataReportBannerType valueOf(int value) {
            return forNumber(values(), value);
        }
    }

    /**
     * Network types, numbered as NetWorkUtil.getNetworkType() gives them (NETWORK_NONE .. NETWORK_OTHER).
     */
    public enum PribelioDataReportNetworkStatus implements Internal.EnumLite {
        /**
         * Numbers 0 to 5 are the only valid ones. For example, valueOf(7) returns null, and
         * passing that to setNetworkStatus throws NullPointerException.
         */
        NONE(0),
        WIFI(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        MOBILE_4G(4),
        OTHER(5);

        private final int value;

        PribelioDataReportNetworkStatus(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static PribelioDataReportNetworkStatus valueOf(int value) {
            return forNumber(values(), value);
        }
    }

    /**
     * Base of the messages: the encoding of the fields that are set.
     */
    abstract static class Message {

        /**
         * Each subclass writes its fields one by one in ascending field number order, and each
         * helper below leaves out a field whose value is null.
         */
        abstract void writeTo(CodedOutputStream output) throws IOException;

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // The stream is created fresh on each call, so calling toByteArray twice encodes
                // the message twice and gives equal bytes.
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                // CodedOutputStream keeps its own buffer. Without this flush, the tail or all of
                // the encoding would be missing from the byte array.
                output.flush();
            } catch (IOException e) {
                // A ByteArrayOutputStream does not throw.
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        /**
         * A varint with tag (field << 3) | 0. For example, field 5 with value 3 gives 0x28 0x03. A
         * negative int is sign-extended and takes ten bytes.
         */
        static void writeInt32(CodedOutputStream output, int field, Integer value) throws IOException {
            if (value != null) {
                output.writeInt32(field, value);
            }
        }

        /**
         * Same as writeInt32, with a 64-bit value. A millisecond time near 1.7e12 takes six varint
         * bytes after the tag.
         */
        static void writeInt64(CodedOutputStream output, int field, Long value) throws IOException {
            if (value != null) {
                output.writeInt64(field, value);
            }
        }

        /**
         * Only the constant's number goes out, as an int32 varint. For example, body type NETWORK
         * in field 1 gives 0x08 0x05.
         */
        static void writeEnum(CodedOutputStream output, int field, Internal.EnumLite value) throws IOException {
            if (value != null) {
                output.writeEnum(field, value.getNumber());
            }
        }

        /**
         * Written length-delimited as UTF-8 with tag (field << 3) | 2. For example, field 1
         * holding "ab" gives 0x0A 0x02 0x61 0x62. An empty string is still written, as 0x0A 0x00,
         * because only null is skipped.
         */
        static void writeString(CodedOutputStream output, int field, String value) throws IOException {
            if (value != null) {
                output.writeString(field, value);
            }
        }

        /**
         * Same layout as writeString: the tag, a varint length, then the raw bytes.
         */
        static void writeBytes(CodedOutputStream output, int field, ByteString value) throws IOException {
            if (value != null) {
                output.writeBytes(field, value);
            }
        }

        /**
         * Setters refuse null, as generated ones do (an unknown enum number reaches them as null).
         */
        static <T> T checkNotNull(T value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return value;
        }
    }

    /**
     * Header at the start of each record file: 1 phone_id, 2 time, 3 app_version, 4 session, 5 key,
     * 6 os_version, 7 campaign_id, 8 device_token.
     */
    public static final class PribelioDataReportHead extends Message {
        /**
         * Boxed types let null mean "not set". Final fields make a built head unchangeable.
         */
        private final String phoneId;
        private final Long time;
        private final Long appVersion;
        private final String session;
        private final Integer key;
        private final String osVersion;
        private final Integer campaignId;
        private final String deviceToken;

        private PribelioDataReportHead(Builder builder) {
            // The values are read from the builder once, so builder setters called after build()
            // do not change this head.
            phoneId = builder.phoneId;
            time = builder.time;
            appVersion = builder.appVersion;
            session = builder.session;
            key = builder.key;
            osVersion = builder.osVersion;
            campaignId = builder.campaignId;
            deviceToken = builder.deviceToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            // Field numbers 1 to 8 are given in ascending order. time and appVersion go out as
            // int64, while key and campaignId go out as int32.
            writeString(output, 1, phoneId);
            writeInt64(output, 2, time);
            writeInt64(output, 3, appVersion);
            writeString(output, 4, session);
            writeInt32(output, 5, key);
            writeString(output, 6, osVersion);
            writeInt32(output, 7, campaignId);
            writeString(output, 8, deviceToken);
        }

        public static final class Builder {
            private String phoneId;
            private Long time;
            private Long appVersion;
            private String session;
            private Integer key;
            private String osVersion;
            private Integer campaignId;
            private String deviceToken;

            private Builder() {
            }

            public Builder setPhoneId(String value) {
                // The String setters reject null through checkNotNull, so a string field, once
                // set, can be replaced but never cleared back to unset. The primitive setters
                // cannot receive null at all.
                phoneId = checkNotNull(value);
                return this;
            }

            public Builder setTime(long value) {
                time = value;
                return this;
            }

            public Builder setAppVersion(long value) {
                appVersion = value;
                return this;
            }

            public Builder setSession(String value) {
                session = checkNotNull(value);
                return this;
            }

            public Builder setKey(int value) {
                key = value;
                return this;
            }

            public Builder setOsVersion(String value) {
                osVersion = checkNotNull(value);
                return this;
            }

            public Builder setCampaignId(int value) {
                campaignId = value;
                return this;
            }

            public Builder setDeviceToken(String value) {
                deviceToken = checkNotNull(value);
                return this;
            }

            public PribelioDataReportHead build() {
                return new PribelioDataReportHead(this);
            }
        }
    }

    /**
     * Report body: 1 repeated item.
     */
    public static final class PribelioDataReportBody extends Message {
        private final List<PribelioDataReportBodyItem> items;

        private PribelioDataReportBody(Builder builder) {
            // The builder's list is copied and then wrapped, so items added after build() do not
            // appear in this body, and callers cannot change its list.
            items = Collections.unmodifiableList(new ArrayList<PribelioDataReportBodyItem>(builder.items));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            // A repeated field: each item becomes one field 1 entry, in the order added. A body
            // with no items encodes to zero bytes.
            for (PribelioDataReportBodyItem item : items) {
                // writeByteArray writes the tag 0x0A, a varint length, then the item's own
                // encoding, which is how an embedded message is laid out on the wire. Each item is
                // encoded again every time the body is.
                output.writeByteArray(1, item.toByteArray());
            }
        }

        public static final class Builder {
            private final List<PribelioDataReportBodyItem> items = new ArrayList<PribelioDataReportBodyItem>();

            private Builder() {
            }

            public Builder addItem(PribelioDataReportBodyItem value) {
                // A null item is rejected here, when it is added, rather than later when writeTo
                // runs.
                items.add(checkNotNull(value));
                return this;
            }

            public PribelioDataReportBody build() {
                return new PribelioDataReportBody(this);
            }
        }
    }

    /**
     * One item of a body: 1 type, 2 data (the encrypted ReportNItem).
     */
    public static final class PribelioDataReportBodyItem extends Message {
        private final PribelioDataReportUserBodyTypeCode type;
        private final ByteString data;

        private PribelioDataReportBodyItem(Builder builder) {
            type = builder.type;
            data = builder.data;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            // The type goes first. An item built without setType has no field 1 at all, and one
            // built without setData has no field 2.
            writeEnum(output, 1, type);
            // Tag 0x12 for field 2, then the length, then the bytes as given. This class does not
            // look inside them.
            writeBytes(output, 2, data);
        }

        public static final class Builder {
            private PribelioDataReportUserBodyTypeCode type;
            private ByteString data;

            private Builder() {
            }

            public Builder setType(PribelioDataReportUserBodyTypeCode value) {
                type = checkNotNull(value);
                return this;
            }

            public Builder setData(ByteString value) {
                data = checkNotNull(value);
                return this;
            }

            public PribelioDataReportBodyItem build() {
                return new PribelioDataReportBodyItem(this);
            }
        }
    }

    /**
     * Event: 1 report_code, 2 value, 3 time.
     */
    public static final class Report1Item extends Message {
        private final PribelioDataReportUserReportCode reportCode;
        private final Integer value;
        private final Long time;

        private Report1Item(Builder builder) {
            reportCode = builder.reportCode;
            value = builder.value;
            time = builder.time;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            // reportCode is written as its enum number. For example, APP_BACKGROUND 10003 gives
            // 0x08 0x93 0x4E.
            writeEnum(output, 1, reportCode);
            // value is int32 and time is int64. Either one is left out if its setter was never
            // called.
            writeInt32(output, 2, value);
            writeInt64(output, 3, time);
        }

        public static final class Builder {
            private PribelioDataReportUserReportCode reportCode;
            private Integer value;
            private Long time;

            private Builder() {
            }

            public Builder setReportCode(PribelioDataReportUserReportCode value) {
                reportCode = checkNotNull(value);
                return this;
            }

            public Builder setValue(int value) {
                this.value = value;
                return this;
            }

            public Builder setTime(long value) {
                time = value;
                return this;
            }

            public Report1Item build() {
                return new Report1Item(this);
            }
        }
    }

    /**
     * Hot question: 1 page_type, 2 time, 3 question_id, 4 position, 5 duration, 6 count.
     */
    public static final class Report2Item extends Message {
        private final PribelioDataReportHotQuestionPageType pageType;
        private final Long time;
        private final Integer questionId;
        private final Integer position;
        private final Integer duration;
        private final Integer count;

        private Report2Item(Builder builder) {
            pageType = builder.pageType;
            time = builder.time;
            questionId = builder.questionId;
            position = builder.position;
            duration = builder.duration;
            count = builder.count;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            // No PribelioDataReportHotQuestionPageType constants exist, so pageType is always null
            // here and field 1 is never written.
            writeEnum(output, 1, pageType);
            writeInt64(output, 2, time);
            // questionId, position, duration and count all use int32 varints. For example,
            // position 0 still writes 0x20 0x00, because it was set.
            writeInt32(output, 3, questionId);
            writeInt32(output, 4, position);
            writeInt32(output, 5, duration);
            writeInt32(output, 6, count);
        }

        public static final class Builder {
            private PribelioDataReportHotQuestionPageType pageType;
            private Long time;
            private Integer questionId;
            private Integer position;
            private Integer duration;
            private Integer count;

            private Builder() {
            }

            public Builder setPageType(PribelioDataReportHotQuestionPageType value) {
                pageType = checkNotNull(value);
                return this;
            }

            public Builder setTime(long value) {
                time = value;
                return this;
            }

            public Builder setQuestionId(int value) {
                questionId = value;
                return this;
            }

            public Builder setPosition(int value) {
                position = value;
                return this;
            }

            public Builder setDuration(int value) {
                duration = value;
                return this;
            }

            public Builder setCount(int value) {
                count = value;
                return this;
            }

            public Report2Item build() {
                return new Report2Item(this);
            }
        }
    }

    /**
     * Banner: 1 banner_type, 2 time, 3 position, 4 count.
     */
    public static final class Report3Item extends Message {
        private final PribelioDataReportBannerType bannerType;
        private final Long time;
        private final Integer position;
        private final Integer count;

        private Report3Item(Builder builder) {
            bannerType = builder.bannerType;
            time = builder.time;
            position = builder.position;
            count = builder.count;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            // bannerType is always null, since its enum has no constants, so this item can only
            // carry fields 2 to 4.
            writeEnum(output, 1, bannerType);
            writeInt64(output, 2, time);
            writeInt32(output, 3, position);
            writeInt32(output, 4, count);
        }

        public static final class Builder {
            private PribelioDataReportBannerType bannerType;
            private Long time;
            private Integer position;
            private Integer count;

            private Builder() {
            }

            public Builder setBannerType(PribelioDataReportBannerType value) {
                bannerType = checkNotNull(value);
                return this;
            }

            public Builder setTime(long value) {
                time = value;
                return this;
            }

            public Builder setPosition(int value) {
                position = value;
                return this;
            }

            public Builder setCount(int value) {
                count = value;
                return this;
            }

            public Report3Item build() {
                return new Report3Item(this);
            }
        }
    }

    /**
     * Click: 1 event_code, 2 value, 3 time.
     */
    public static final class Report4Item extends Message {
        private final Integer eventCode;
        private final Integer value;
        private final Long time;

        private Report4Item(Builder builder) {
            eventCode = builder.eventCode;
            value = builder.value;
            time = builder.time;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            // Unlike Report1Item, the event code here is a plain int, so any number is written as
            // it is, with no enum check.
            writeInt32(output, 1, eventCode);
            writeInt32(output, 2, value);
            writeInt64(output, 3, time);
        }

        public static final class Builder {
            private Integer eventCode;
            private Integer value;
            private Long time;

            private Builder() {
            }

            public Builder setEventCode(int value) {
                eventCode = value;
                return this;
            }

            public Builder setValue(int value) {
                this.value = value;
                return this;
            }

            public Builder setTime(long value) {
                time = value;
                return this;
            }

            public Report4Item build() {
                return new Report4Item(this);
            }
        }
    }

    /**
     * Network request: 1 event_code, 2 count, 3 network_status, 4 value_a, 5 value_b, 6 time.
     */
    public static final class Report5Item extends Message {
        private final Integer eventCode;
        private final Integer count;
        private final PribelioDataReportNetworkStatus networkStatus;
        private final Long valueA;
        private final Long valueB;
        private final Long time;

        private Report5Item(Builder builder) {
            eventCode = builder.eventCode;
            count = builder.count;
            networkStatus = builder.networkStatus;
            valueA = builder.valueA;
            valueB = builder.valueB;
            time = builder.time;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            writeInt32(output, 1, eventCode);
            writeInt32(output, 2, count);
            // Field 3 holds the status number. For example, WIFI gives 0x18 0x01 and NONE gives
            // 0x18 0x00.
            writeEnum(output, 3, networkStatus);
            // valueA and valueB are written as int64 varints in fields 4 and 5, after count and
            // the network status.
            writeInt64(output, 4, valueA);
            writeInt64(output, 5, valueB);
            writeInt64(output, 6, time);
        }

        public static final class Builder {
            private Integer eventCode;
            private Integer count;
            private PribelioDataReportNetworkStatus networkStatus;
            private Long valueA;
            private Long valueB;
            private Long time;

            private Builder() {
            }

            public Builder setEventCode(int value) {
                eventCode = value;
                return this;
            }

            public Builder setCount(int value) {
                count = value;
                return this;
            }

            public Builder setNetworkStatus(PribelioDataReportNetworkStatus value) {
                networkStatus = checkNotNull(value);
                return this;
            }

            public Builder setValueA(long value) {
                valueA = value;
                return this;
            }

            public Builder setValueB(long value) {
                valueB = value;
                return this;
            }

            public Builder setTime(long value) {
                time = value;
                return this;
            }

            public Report5Item build() {
                return new Report5Item(this);
            }
        }
    }

    /**
     * Text: 1 text, 2 time, 3 value, 4 extra.
     */
    public static final class Report6Item extends Message {
        private final String text;
        private final Long time;
        private final Long value;
        private final String extra;

        private Report6Item(Builder builder) {
            text = builder.text;
            time = builder.time;
            value = builder.value;
            extra = builder.extra;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream output) throws IOException {
            // text and extra are length-delimited strings in fields 1 and 4, with time and value
            // as int64 varints between them.
            writeString(output, 1, text);
            writeInt64(output, 2, time);
            writeInt64(output, 3, value);
            writeString(output, 4, extra);
        }

        public static final class Builder {
            private String text;
            private Long time;
            private Long value;
            private String extra;

            private Builder() {
            }

            public Builder setText(String value) {
                text = checkNotNull(value);
                return this;
            }

            public Builder setTime(long value) {
                time = value;
                return this;
            }

            public Builder setValue(long value) {
                this.value = value;
                return this;
            }

            public Builder setExtra(String value) {
                // extra goes through checkNotNull like text, so a null extra throws here instead
                // of being left unset.
                extra = checkNotNull(value);
                return this;
            }

            public Report6Item build() {
                return new Report6Item(this);
            }
        }
    }
}
