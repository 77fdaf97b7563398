/*
 * Sends outgoing conversation messages and pulls in incoming ones. Image and image-list sends run
 * as tasks on ThreadUtils' async handler. Each send method uploads any local media, submits a
 * SendMessageRequest, stores the server's copy with state 1 or the original with state 2 on
 * failure, and posts event 11 on EventBus. notifyPendingMessages pages in new messages from the
 * highest local message id on, syncs conversations, adds the unread counts to stored conversations
 * and, while the app is not in the foreground, shows one notification per conversation.
 */
package com.pribelio.usereasyhin.session;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.upload.FileUploader;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.EmergencyChatActivity;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationHelper;
import com.pribelio.usereasyhin.database.ConversationMessage;
import com.pribelio.usereasyhin.database.ConversationMessageHelper;
import com.pribelio.usereasyhin.request.ConversationListRequest;
import com.pribelio.usereasyhin.request.ConversationMessageByIdRequest;
import com.pribelio.usereasyhin.request.SendMessageRequest;
import com.pribelio.usereasyhin.service.ForegroundTracker;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class MessageSender {

    public static void sendImageAsync(ConversationMessage message){
        if(message == null) return;
        ThreadUtils.runOnAsyncHandler(ImageSendTask.create(message));
    }

    /**
     * Image content is submitted as it is, with no upload step. Both failure branches store state
     * 2, but only a server ErrorResponse reaches onSendError; event 11 is posted either way.
     */
    static void sendImageMessage(ConversationMessage message){

        SendMessageRequest request = new SendMessageRequest(message);
        try {
            SendMessageRequest.SendResult result = request.syncSubmit();
            markSent(result, message);
        } catch (Request.ErrorResponse e) {
            message.setSendState(2);
            ConversationMessageHelper.updateMessage(message);
            onSendError(message, e);
        }catch (Exception e) {
            message.setSendState(2);
            ConversationMessageHelper.updateMessage(message);
        }

        EventBus.getDefault().post(11);
    }

    /**
     * Schedules a VoiceSendTask, whose run calls sendImageListMessage below.
     */
    public static void sendImageListAsync(ConversationMessage message){
        if(message == null) return;
        ThreadUtils.runOnAsyncHandler(VoiceSendTask.create(message));
    }

    /**
     * Content is a comma-separated list of image paths, each turned into a remote address before a
     * single send. For a file-scheme path F and a remote address H, F is cropped to its plain path
     * and uploaded, giving R, H is kept, and the content becomes R,H. An entry that is neither a
     * file URI nor contains http gets no address and fails the whole message.
     */
    static void sendImageListMessage(ConversationMessage message){
        try {
            String images = message.getMessageContent();
            String remoteAddress;
            String[] paths = images.split(",");
            String matchMotherImages = "";
            for(String path: paths){
                remoteAddress = null;
                // local images are uploaded first, remote ones are sent as they are
                if(ImageDownloader.Scheme.ofUri(path) == ImageDownloader.Scheme.FILE) {
                    path = ImageDownloader.Scheme.FILE.crop(path);
                    FileUploader uploader = new FileUploader(UserPribeLioApp.getInstance(),
                            2, null, message.getConversationId());
                    FileUploader.UploadResult result = uploader.syncUpload(path,
                            UserSession.getPersonalInfo().getUin(), message.getMessageType());

                    if (result != null)
                        remoteAddress = result.getRemoteAddress();

                }

                else if (path.contains("http"))
                    remoteAddress = path;

                // Returns at the first entry that has no remote address. The state 2 set here is
                // written to the database, and event 11 is posted.
                if(remoteAddress == null) {
                    message.setSendState(2);
                    ConversationMessageHelper.updateMessage(message);
                    EventBus.getDefault().post(11);
                    return;
                }

                matchMotherImages = matchMotherImages + remoteAddress + ",";
            }

            // Drops the trailing comma. Content with no entries, such as only commas, leaves the
            // string empty, so substring throws and the generic catch marks the message failed.
            message.setMessageContent(matchMotherImages.substring(0, matchMotherImages.length()-1));

            SendMessageRequest request = new SendMessageRequest(message);
            SendMessageRequest.SendResult result = request.syncSubmit();
            markSent(result, message);
        } catch (Request.ErrorResponse e) {
            message.setSendState(2);
            ConversationMessageHelper.updateMessage(message);
            onSendError(message, e);
        }catch (Exception e) {
            message.setSendState(2);
            ConversationMessageHelper.updateMessage(message);
        }

        EventBus.getDefault().post(11);
    }

    public static void sendVoiceAsync(ConversationMessage message){
        if(message == null) return;
        ThreadUtils.runOnAsyncHandler(ConversationMessageTask.create(message));
    }

    /**
     * A path containing http is not uploaded again: it is kept as the remote address only if
     * RemoteFileDownload can map it to a local file path. Other paths are uploaded through
     * FileUploader. Having no address throws an ErrorResponse, so that case takes the same branch
     * as a server rejection.
     */
    static void sendVoiceMessage(ConversationMessage message){
        try{
            String remoteAdress = null;
            String path = message.getMessageContent();
            if(path.contains("http")) {
                String result = RemoteFileDownload.urlConvertFilePath(3, path);
                if(result != null) remoteAdress = path;
            }
            else{
                FileUploader uploader = new FileUploader(UserPribeLioApp.getInstance(),
                        3, null, message.getConversationId());
                FileUploader.UploadResult result = uploader.syncUpload(message.getMessageContent(),
                        UserSession.getPersonalInfo().getUin(), message.getMessageType());

                if(result != null)remoteAdress = result.getRemoteAddress();
            }

            if(remoteAdress == null)
                throw new Request.ErrorResponse(0, "语音文件被删除或者已无效!");

            message.setMessageContent(remoteAdress);

            SendMessageRequest request = new SendMessageRequest(message);
            SendMessageRequest.SendResult sendResult = request.syncSubmit();
            markSent(sendResult, message);
        } catch (Request.ErrorResponse e) {
            message.setSendState(2);
            ConversationMessageHelper.updateMessage(message);
            onSendError(message, e);
        }catch (Exception e) {
            message.setSendState(2);
            ConversationMessageHelper.updateMessage(message);
        }

        EventBus.getDefault().post(11);
    }

    private static void onSendError(ConversationMessage message, Request.ErrorResponse e){
        // Only service error 1122 has a follow-up, a refresh through UserSession.fetchStatus; for
        // other codes the stored failed state is all that remains.
        if(e.getServiceErrorCode() == 1122){
            UserSession.fetchStatus();
        }
    }


    /**
     * The server's copy replaces the local message: it takes the local id and state 1 before being
     * written, and any messages returned with it in blockingMessages are stored through
     * saveMessages.
     */
    private static void markSent(SendMessageRequest.SendResult result, ConversationMessage message){
        ConversationMessage normalMessage = result.message;
        normalMessage.setId(message.getId());
        normalMessage.setSendState(1);
        ConversationMessageHelper.updateMessage(normalMessage);
        if(result.blockingMessages.size() > 0){
            saveMessages(result.blockingMessages);
        }
    }

    public static void notifyPendingMessages(){

        // Messages are fetched before conversations are synced. Counts for conversations not
        // stored locally are skipped here and in showNotifications.
        Map<Long, Integer> newMessageCountMap = fetchUnreadCounts();
        boolean conversationsChanged =  syncConversationsUpdate();

        if(!newMessageCountMap.isEmpty() || conversationsChanged){
            Set<Map.Entry<Long, Integer>> newMessageEntrySet = newMessageCountMap.entrySet();
            for(Map.Entry<Long, Integer> entry: newMessageEntrySet){
                Conversation localConversation = ConversationHelper.findConversation(entry.getKey());
                if(localConversation == null) continue;
                int unreadMessageCount = localConversation.getUnreadMessageCount();
                localConversation.setUnreadMessageCount(unreadMessageCount + entry.getValue());
                // Routed through CurrentChatState so the open conversation's cached copy and
                // timers are refreshed as well.
                CurrentChatState.updateConversation(localConversation);
            }

            EventBus.getDefault().post(11);

            // Notifications appear only while the app is not in the foreground and only for new
            // messages; a conversation change alone just posts event 11.
            if(!ForegroundTracker.isForeground() && newMessageCountMap.size() > 0)
                showNotifications(newMessageCountMap);


        }
    }

    /**
     * Voice messages (type 3) get state 1 only if their file downloads; other types always get 1.
     * Returns the largest messageId in the list, or 0 for an empty list, e.g. ids 7, 12, 9 give
     * 12.
     */
    public static long saveMessages(List<ConversationMessage> messages){

        long lastid = 0;
        for(ConversationMessage message: messages){

            // voice messages are marked failed when their file cannot be downloaded
            if(message.getMessageType() == 3) {
                boolean success = downloadVoice(message.getMessageContent());
                message.setSendState(success ? 1 : 2);
            }
            else
                message.setSendState(1);

            lastid = Math.max(lastid, message.getMessageId());
        }

        ConversationMessageHelper.saveMessages(messages);
        return lastid;
    }

    public static void downloadVoiceFiles(List<ConversationMessage> messages){
        for(ConversationMessage message: messages) {

            // Downloads a voice file only when its mapped local path does not exist yet.
            if (message.getMessageType() == 3) {
                String localUri = RemoteFileDownload.urlConvertFilePath(3, message.getMessageContent());
                File localFile = new File(localUri);
                if(!localFile.exists())
                    downloadVoice(message.getMessageContent());
            };
        }
    }

    /**
     * Pages through new messages: each request is built from localmaxid, which is raised to the
     * highest id of the page just saved, until an empty or null page ends the loop. An
     * ErrorResponse stops paging but keeps the counts gathered so far, and pages already saved
     * stay saved.
     */
    public static Map<Long, Integer> fetchUnreadCounts(){

        Map<Long, Integer> newMessageCountMap = new ArrayMap<Long, Integer>();
        long localmaxid = ConversationMessageHelper.getMaxLocalId();

        try{
            while (true){
                ConversationMessageByIdRequest request = new ConversationMessageByIdRequest(localmaxid);
                List<ConversationMessage> conversationMessages = request.syncSubmit();

                if(conversationMessages == null || conversationMessages.isEmpty()) break;

                for(ConversationMessage message: conversationMessages) {
                    // Voice files are fetched before the page is saved; unlike saveMessages, the
                    // download result does not change the send state here.
                    if (message.getMessageType() == 3) {
                        downloadVoice(message.getMessageContent());
                        message.setIsClick(1);
                    }

                    message.setSendState(1);
                    localmaxid = Math.max(localmaxid, message.getMessageId());
                    // Content type 5 is saved but not counted as unread.
                    if(message.getContentType() == 5)
                        continue;

                    // Counts per conversation id, e.g. three messages for conversation 8 and one
                    // for 9 give {8=3, 9=1}.
                    if(newMessageCountMap.containsKey(message.getConversationId()))
                    {
                        int value = newMessageCountMap.get(message.getConversationId());
                        newMessageCountMap.put(message.getConversationId(), value + 1);
                    }else
                        newMessageCountMap.put(message.getConversationId(), 1);

                }

                ConversationMessageHelper.saveMessages(conversationMessages);
            }
        }catch (Request.ErrorResponse e){
            LogUtils.d("取消息失败");
        }

        return newMessageCountMap;
    }

    private static boolean downloadVoice(String remoteAddress){
        RemoteFileDownload.FileTask task = new RemoteFileDownload.FileTask(remoteAddress, 3);
        return RemoteFileDownload.getInsetance().syncDownload(task, true);
    }

    public static boolean syncConversationsUpdate(){

        try{
            long maxid = ConversationHelper.getMaxConversationId();
            // With no local conversations maxid is 0 and update type 3 is requested; otherwise
            // type 1 with the highest local id.
            int updateType = maxid == 0 ? 3 : 1;
            ConversationListRequest request = new ConversationListRequest(maxid, updateType);
            List<Conversation> conversationList = request.syncSubmit();
            // Returns true only when a non-empty list was received and saved; an ErrorResponse is
            // logged and yields false.
            if(conversationList == null || conversationList.size() <= 0)
                return false;

            ConversationHelper.saveConversations(conversationList);

            return true;
        }catch (Request.ErrorResponse e){
            LogUtils.d("更新会话失败");
        }
        return false;
    }

    private static void showNotifications(Map<Long, Integer> countMap) {
        Set<Map.Entry<Long, Integer>> entrySet = countMap.entrySet();
        for(Map.Entry<Long, Integer> entry: entrySet){

            long cid = entry.getKey();
            Conversation conversation = ConversationHelper.findConversation(cid);
            if(conversation == null)
                continue;
            String content = "";
            // Notification text comes from the message findUnsentMessage returns: content type 4
            // is JSON whose tips field is shown, other types show their content as it is, and no
            // message leaves the text empty.
            ConversationMessage latestMessage = ConversationMessageHelper.findUnsentMessage(cid);
            if(latestMessage == null){}
            else if(latestMessage.getContentType() == 4){
                content = extractTips(latestMessage.getMessageContent());
            }else{
                content = latestMessage.getMessageContent();
            }

            String doctorName = conversation.getDoctorName();
            String ticker = doctorName + ":" + content;

            showNotification(cid, doctorName, content, ticker);
        }
    }

    /**
     * Returns an empty string when the content is not valid JSON or has no tips field.
     */
    private static String extractTips(String content){
        String tips = "";
        try {
            JSONObject object = new JSONObject(content);
            tips = object.optString("tips");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tips;
    }

    public static void showNotification(long cid, String title, String content, String ticker) {
        Intent intent = new Intent(UserPribeLioApp.getInstance(), EmergencyChatActivity.class);
        intent.putExtra("conversation_id", cid);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        showNotificationWithIntent(cid, title, content, ticker, intent);
    }

    public static void showNotificationWithIntent(long cid, String title, String content, String ticker, Intent intent) {
        // An empty or null title falls back to a fixed app title.
        title = TextUtils.isEmpty(title) ? "妈咪知道" : title;

        // The conversation id cast to int is both the PendingIntent request code and the
        // notification id, so a newer notification for the same conversation replaces the older
        // one and FLAG_UPDATE_CURRENT refreshes its intent extras; the cast keeps only the low 32
        // bits.
        PendingIntent contentIntent = PendingIntent.getActivity(UserPribeLioApp.getInstance(),
                (int) cid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(UserPribeLioApp.getInstance());
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setAutoCancel(true);
        // -1 sets every default bit, so sound, vibration and lights all use the system defaults.
        builder.setDefaults(-1);
        builder.setContentIntent(contentIntent);

        Notification n = builder.build();
        NotificationManagerCompat nm = NotificationManagerCompat.from(UserPribeLioApp.getInstance());
        nm.notify((int) cid, n);
    }
}
