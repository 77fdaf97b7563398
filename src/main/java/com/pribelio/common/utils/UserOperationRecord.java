/*
 * Records user actions as encrypted protobuf items and appends them to a log file, then zips and
 * uploads finished files. The singleton creates a random 16-byte session key and a file named by
 * the current second, whose length-prefixed header carries the key's hex form. Each addRecord
 * variant builds one typed item, encrypts it with that key, wraps it in a one-item body and queues
 * an append on a background handler. timing() logs foreground and background switches and, after
 * two hours, starts a new file and requests an upload address. The listeners then zip the finished
 * files, upload the zip and delete those files on success.
 */
package com.pribelio.common.utils;

import android.content.Context;
import android.os.Build;

import com.pribelio.common.protocol.GetUserOpUploadRequest;
import com.pribelio.common.protocol.KVPacketWrapper;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.upload.FileUploader;
import com.pribelio.common.userreport.Report;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 用户操作日志记录类
 */

public class UserOperationRecord {

    private static final String RECORD_DIR = "record";//用户操作日志记录文件夹名字

    /**
     * Seconds, compared with differences of getCurrentTimeSecond(): 2 * 60 * 60 = 7200.
     */
    private static final long TIMING_UPLOAD = 2 * 60 * 60;//两个小时自动上传

    private static UserOperationRecord sInstance;

    private UserOperationRecord(Context context) {
        mContext = context;
        // Must run before createNewRecordFile, because the header built there copies mSession into
        // the file.
        initEncryptKey();
        createNewRecordFile();
        startTime = getCurrentTimeSecond();
        // Seeds the last known state so the first timing() call logs a switch only if the state
        // has changed since construction.
        mAppIsForeground = AppUtils.isAppOnForeground(mContext);
    }

    Context mContext;
    private KVPacketWrapper mPacketWrapper = new KVPacketWrapper();
    /**
     * Hex form of mSessionKey, written into each file header. Every item from this instance is
     * encrypted with the same key, across all of its files.
     */
    private String mSession;
    private byte[] mSessionKey;
    private File mRecordDir;
    private File mRecordFile;
    private boolean mAppIsForeground;
    /**
     * Start, in seconds, of the current upload interval. It is set here and afterwards only after
     * a successful log upload, not when a file rotates.
     */
    long startTime;

    /**
     * Replaces any existing instance, so a second call creates a new key and a new record file.
     */
    public static void init(Context context) {
        sInstance = new UserOperationRecord(context.getApplicationContext());
    }

    public static UserOperationRecord getInstance() {
        if (sInstance == null) {//直接从BaseApp那里取context
            sInstance = new UserOperationRecord(BasePribeLioApp.getInstance());
        }
        return sInstance;
    }

    final long getCurrentTimeSecond() {
        return System.currentTimeMillis() / 1000;
    }

    private void initEncryptKey() {
        mSessionKey = new byte[16];
        new SecureRandom().nextBytes(mSessionKey);
        mSession = Tools.bytes2HexString(mSessionKey);
    }

    public void timing() {
        // Example: a startTime of 1000 and a current time of 8200 differ by 7200, which meets the
        // limit. Because startTime is reset only by a successful upload, every later call also
        // rotates and requests an upload until one succeeds.
        if (getCurrentTimeSecond() - startTime >= TIMING_UPLOAD) {
            // The new file must exist before upload(), so that the finished file is no longer
            // mRecordFile and passes RecordFileFilter.
            createNewRecordFile();
            upload();//自动上传
        }
        boolean isForeground = AppUtils.isAppOnForeground(mContext);
        if (isForeground != mAppIsForeground) {
            if (isForeground) {
                addRecord(10002, 0);//进入前台
            } else {
                addRecord(10003, 0);//进入后台
            }
        }
        // Saved on every call, so each switch is logged once.
        mAppIsForeground = isForeground;
    }

    public void addRecord(int eventCode, int value) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.time = getCurrentTimeSecond();
        eventRecord.eventCode = eventCode;
        eventRecord.value = value;
        byte[] data = generateRecordData(eventRecord);
        writeDataToFile(data);
    }

    public void addRecord2(int pageType, int eventCode, int index, int value1, int value2) {
        HotQuestionRecord hotQuestionRecord = new HotQuestionRecord();
        hotQuestionRecord.time = getCurrentTimeSecond();
        hotQuestionRecord.position = index;
        hotQuestionRecord.pageType = pageType;
        hotQuestionRecord.questionId = eventCode;
        hotQuestionRecord.duration = value1;
        hotQuestionRecord.count = value2;
        byte[] data = generateRecordData(hotQuestionRecord);
        writeDataToFile(data);
    }

    public void addRecord3(int bannerType, int position, int count) {
        BannerRecord bannerRecord = new BannerRecord();
        bannerRecord.time = getCurrentTimeSecond();
        bannerRecord.bannerType = bannerType;
        bannerRecord.position = position;
        bannerRecord.count = count;
        byte[] data = generateRecordData(bannerRecord);
        writeDataToFile(data);
    }

    public void addRecord4(int eventCode, int value) {
        ClickRecord clickRecord = new ClickRecord();
        clickRecord.eventCode = eventCode;
        clickRecord.value = value;
        clickRecord.time = getCurrentTimeSecond();
        byte[] data = generateRecordData(clickRecord);
        writeDataToFile(data);
    }

    /**
     * The network type is read at call time. The parameter named time is stored as the item's
     * count; the item's time is the current second.
     */
    public void addRecord5(int type, int time, long num1, long num2) {
        NetworkRecord networkRecord = new NetworkRecord();
        networkRecord.eventCode = type;
        networkRecord.count = time;
        networkRecord.time = getCurrentTimeSecond();
        networkRecord.networkType = NetWorkUtil.getNetworkType();
        networkRecord.valueA = num1;
        networkRecord.valueB = num2;
        byte[] data = generateRecordData(networkRecord);
        writeDataToFile(data);
    }

    public void addRecord6(String type, long pageCode, String retCode) {
        TextRecord textRecord = new TextRecord();
        textRecord.text = type;
        textRecord.time = getCurrentTimeSecond();
        textRecord.value = pageCode;
        textRecord.extra = retCode;
        byte[] data = generateRecordData(textRecord);
        writeDataToFile(data);
    }

    /**
     * Returns one serialized body holding a single item. The item's type tag (1 to 6) names the
     * record class and its data is the encrypted item; an unknown class gives null, which
     * writeDataToFile drops. Bodies are appended with no length prefix, and protobuf merges
     * repeated fields of concatenated messages, so a file's records parse as one body holding all
     * items.
     */
    private byte[] generateRecordData(Record record) {
        byte[] itemData;
        int type;
        if (record instanceof EventRecord) {
            itemData = buildReport1Item((EventRecord) record);
            type = 1;
        } else if (record instanceof HotQuestionRecord) {
            itemData = buildReport2Item((HotQuestionRecord) record);
            type = 2;
        } else if (record instanceof BannerRecord) {
            itemData = buildReport3Item((BannerRecord) record);
            type = 3;
        } else if (record instanceof ClickRecord) {
            itemData = buildReport4Item((ClickRecord) record);
            type = 4;
        } else if (record instanceof NetworkRecord) {
            itemData = buildReport5Item((NetworkRecord) record);
            type = 5;
        } else if (record instanceof TextRecord) {
            itemData = buildReport6Item((TextRecord) record);
            type = 6;
        } else {
            return null;
        }
        // Each item is encrypted on its own with the session key, so decoding any item needs the
        // session from that file's header.
        byte[] encryptData = mPacketWrapper.encrypt(itemData, mSessionKey);//加密
        ByteString itemString = ByteString.copyFrom(encryptData);
        Report.PribelioDataReportBodyItem.Builder itemBuilder = Report.PribelioDataReportBodyItem.newBuilder();
        itemBuilder.setType(Report.PribelioDataReportUserBodyTypeCode.valueOf(type));
        itemBuilder.setData(itemString);
        Report.PribelioDataReportBodyItem bodyItem = itemBuilder.build();

        Report.PribelioDataReportBody.Builder builder = Report.PribelioDataReportBody.newBuilder();
        builder.addItem(bodyItem);
        return builder.build().toByteArray();
    }

    private byte[] buildReport1Item(EventRecord userOperationRecord) {
        Report.Report1Item.Builder builder = Report.Report1Item.newBuilder();
        // Codes passed to an enum's valueOf must exist in that proto enum; the same holds for the
        // pageType, bannerType and networkType lookups below. For an unknown number protobuf's
        // valueOf returns null, and the builder setter throws NullPointerException back to the
        // addRecord caller.
        builder.setReportCode(Report.PribelioDataReportUserReportCode.valueOf(userOperationRecord.eventCode));
        builder.setValue(userOperationRecord.value);
        builder.setTime(userOperationRecord.time);
        return builder.build().toByteArray();
    }

    private byte[] buildReport2Item(HotQuestionRecord record) {
        Report.Report2Item.Builder builder = Report.Report2Item.newBuilder();
        builder.setPageType(Report.PribelioDataReportHotQuestionPageType.valueOf(record.pageType));
        builder.setTime(record.time);
        builder.setQuestionId(record.questionId);
        builder.setPosition(record.position);
        builder.setDuration(record.duration);
        builder.setCount(record.count);
        return builder.build().toByteArray();
    }

    private byte[] buildReport3Item(BannerRecord record) {
        Report.Report3Item.Builder builder = Report.Report3Item.newBuilder();
        builder.setBannerType(Report.PribelioDataReportBannerType.valueOf(record.bannerType));
        builder.setTime(record.time);
        builder.setPosition(record.position);
        builder.setCount(record.count);
        return builder.build().toByteArray();
    }

    private byte[] buildReport4Item(ClickRecord record) {
        Report.Report4Item.Builder builder = Report.Report4Item.newBuilder();
        builder.setEventCode(record.eventCode);
        builder.setValue(record.value);
        builder.setTime(record.time);
        return builder.build().toByteArray();
    }

    private byte[] buildReport5Item(NetworkRecord record) {
        Report.Report5Item.Builder builder = Report.Report5Item.newBuilder();
        builder.setEventCode(record.eventCode);
        builder.setCount(record.count);
        builder.setNetworkStatus(Report.PribelioDataReportNetworkStatus.valueOf(record.networkType));
        builder.setValueA(record.valueA);
        builder.setValueB(record.valueB);
        builder.setTime(record.time);
        return builder.build().toByteArray();
    }

    private byte[] buildReport6Item(TextRecord record) {
        Report.Report6Item.Builder builder = Report.Report6Item.newBuilder();
        builder.setText(record.text);
        builder.setTime(record.time);
        builder.setValue(record.value);
        builder.setExtra(record.extra);
        builder.setTime(record.time);
        return builder.build().toByteArray();
    }


    /**
     * Runs on the async handler thread and uses whatever mRecordFile is when it runs. It opens the
     * file in append mode for each chunk and closes it in finally, so nothing stays open between
     * writes. A failed write is printed and that chunk is lost.
     */
    final void write(byte[] data) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(mRecordFile, true);
            outputStream.write(data);//同步写入
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the address request only when a finished record file exists; the success listener does
     * the zip and upload.
     */
    public void upload() {
        if (hasUpload()) {
            GetUserOpUploadRequest request = new GetUserOpUploadRequest(mContext);
            request.registerListener(
                    1,
                    new UploadRecordSuccessListener(this),
                    new UploadRecordFailListener(this));
            request.submit();
        }
    }

    private boolean hasUpload() {
        // Listing runs RecordFileFilter, so this check also deletes stray non-numeric files. A
        // null array from a missing directory counts as nothing to upload.
        File[] files = getUploadRecordFiles();
        if (null != files && files.length > 0)
            return true;
        else
            return false;
    }

    private File[] getUploadRecordFiles() {
        return FileUtil.getEHCacheFile(RECORD_DIR).listFiles(new RecordFileFilter());
    }

    /**
     * 只接受名字为数字且不是当前正在写入的记录文件，其余非目录文件直接删除
     */
    private final class RecordFileFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            if (!pathname.isDirectory()){
                String name = pathname.getName();
                if (Tools.isNumeric(name)) {
                    // Skips the file that is still receiving appends, so it is neither zipped nor
                    // deleted after the upload.
                    return !name.equals(mRecordFile.getName());
                } else {
                    // Deletes the file during the listing as a side effect; such a file is never
                    // returned.
                    pathname.delete();
                }
            }
            return false;
        }
    }

    final void uploadRecord(Context context, GetUserOpUploadRequest.Result result) throws Exception {
        // Listed again because more files may have rotated since upload() checked. The zipped set
        // is exactly what gets deleted on success.
        File[] files = getUploadRecordFiles();//重新获取要上传的日志文件
        String zipName = result.getFileName();//服务端返回的文件名
        // Cuts the name at the first dot: "ab.log" becomes "ab.zip", and "a.b.c" becomes "a.zip".
        if (zipName.contains(".")) {
            zipName = result.getFileName().substring(0, result.getFileName().indexOf("."));
        }
        // The zip is written inside the record directory. Its non-numeric name keeps it out of
        // uploads and lets RecordFileFilter delete it on a later listing.
        File zipFile = new File(getRecordDir(), zipName + ".zip");//压缩文件
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        ZipFiles(out, files);

        // The finish listener receives the zip and this exact array, so files created after
        // zipping survive the delete.
        FileUploader uploader = new FileUploader(context, 6, new UploadRecordFinishListener(this, zipFile, files));
        uploader.uploadFileAsync(
                zipFile.getAbsolutePath(),
                result.getUploadUrl(),
                zipFile.getName(),
                -1,
                result.getFileType()
        );
    }

    /**
     * Copies each file into an entry named after it, in 1 KB chunks. Each input stream is closed,
     * and the passed ZipOutputStream is closed in finally, so the zip is complete or abandoned
     * before this returns.
     */
    private void ZipFiles(ZipOutputStream out, File... files) throws Exception {
        byte[] buf = new byte[1024];

        try {
            for (File file : files) {
                FileInputStream zipFile = new FileInputStream(file);
                try {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    int len = 0;
                    while ((len = zipFile.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.closeEntry();
                } finally {
                    zipFile.close();
                }
            }
        } finally {
            out.close();
        }
    }

    final void deleteFiles(File[] files) {
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Each non-null chunk becomes a WriteRecordTask on ThreadUtils.runOnAsyncHandler. Null data
     * from generateRecordData is ignored.
     */
    private void writeDataToFile(final byte[] data) {
        if (data != null) {
            WriteRecordTask task = new WriteRecordTask(this, data);
            ThreadUtils.runOnAsyncHandler(task);
        }
    }

    private String getDeviceToken() {
        return BasePribeLioApp.getInstance().getDeviceToken();
    }

    private File getRecordDir() {
        // Resolves the cache directory lazily; mkdir creates only the last level of the path.
        if (mRecordDir == null)
            createRecordDir();
        return mRecordDir;
    }

    private void createRecordDir() {
        mRecordDir = FileUtil.getEHCacheFile(RECORD_DIR);
        if (!mRecordDir.exists()) {
            mRecordDir.mkdir();
        }
    }


    private void createNewRecordFile() {
        try {
            // The name is the current second, so it is numeric as RecordFileFilter requires.
            // mRecordFile is assigned before createNewFile, so later appends still target it if
            // creation throws, because FileOutputStream creates a missing file.
            mRecordFile = new File(getRecordDir(), getRecordFileName());
            mRecordFile.createNewFile();
            writeFileHeader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getRecordFileName() {
        return "" + getCurrentTimeSecond();
    }

    private void writeFileHeader() throws Exception {
        String phoneId = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        String session = mSession;
        int key = 1;
        String osVersion = "android:" + android.os.Build.VERSION.RELEASE;
        int campaignID = BasePribeLioApp.umengChannel;
        String deviceToken = getDeviceToken();
        // Protobuf string setters reject null, so a missing token becomes an empty string.
        if (deviceToken == null)
            deviceToken = "";
        // Puts version1 in the high 32 bits and adds version2: 2 and 5 give (2 << 32) + 5 =
        // 8589934597.
        long longAppVersion = ((long) BasePribeLioApp.version1 << 32) + BasePribeLioApp.version2;

        byte[] header = buildHead(phoneId, longAppVersion, session, key, osVersion, campaignID, deviceToken);
        // The length prefix tells a reader where the header ends and the record bodies begin. Both
        // are queued through the same async path as the records.
        byte[] headerLength = Tools.intToByteArrayHH(header.length);
        writeDataToFile(headerLength);
        writeDataToFile(header);
    }

    private byte[] buildHead(String phoneId, long appVersion,  String session, int key, String osVersion, int campaignID, String deviceToken) {
        Report.PribelioDataReportHead.Builder builder = Report.PribelioDataReportHead.newBuilder();
        builder.setPhoneId(phoneId);
        builder.setTime(getCurrentTimeSecond());
        builder.setAppVersion(appVersion);
        builder.setSession(session);
        builder.setKey(key);
        builder.setOsVersion(osVersion);
        builder.setCampaignId(campaignID);
        builder.setDeviceToken(deviceToken);
        return builder.build().toByteArray();
    }

    /**
     * Marker type that lets generateRecordData accept every record class.
     */
    private interface Record {
    }

    private class EventRecord implements Record {
        public int eventCode;
        public int value;
        public long time;
    }

    private class HotQuestionRecord implements Record {
        public int pageType;
        public int questionId;
        public int duration;
        public int position;
        public int count;
        public long time;
    }

    private class BannerRecord implements Record {
        public int bannerType;
        public int position;
        public long time;
        public int count;
    }

    private class ClickRecord implements Record {
        public int eventCode;
        public int value;
        public long time;
    }

    private class NetworkRecord implements Record {
        public int eventCode;
        public long time;
        /**
         * Holds addRecord5's time argument.
         */
        public int count;
        public int networkType;
        public long valueA;
        public long valueB;
    }

    private class TextRecord implements Record {
        public String text;
        public long time;
        public long value;
        public String extra;
    }
}
