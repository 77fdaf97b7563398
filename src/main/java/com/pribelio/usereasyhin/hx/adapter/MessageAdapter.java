/*
 * Turns the feedback conversation into list rows. refresh, reload and refreshItem post numbered
 * messages to a handler that rebuilds the messages array; getView then picks one of seven row
 * kinds, inflates or reuses a layout with its ViewHolder, and hands off to one bind method per
 * kind. Binding also starts work: a sent message in CREATE is passed to EMChatManager.sendMessage
 * from inside getView, a received picture with no local file starts downloadFile, and an uploading
 * picture gets a repeating Timer. The send and download callbacks and the timer task are each
 * given this adapter and the row's holder, so they can redraw that row. The timers map and
 * downloading set are shared state keyed by message id, so repeated getView calls for one message
 * start only one timer and one download.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bbmm.share.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.pribelio.common.utils.EmotionUtil;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.hx.activity.HXFeedbackActivity;
import com.pribelio.usereasyhin.hx.activity.ShowBigImageActivity;
import com.pribelio.usereasyhin.hx.util.ChatUtils;
import com.pribelio.usereasyhin.hx.util.ImagePathUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the feedback chat: text, picture and voice messages (video and other kinds show their digest), the
 * customer's on the left, the user's on the right. A sent message still in state CREATE is sent when its row is
 * first drawn (a resend puts it back to CREATE); the rows follow the send with their progress and failure marks.
 * The list itself is rebuilt from the conversation through MessageListHandler.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Row kinds returned by getItemViewType; they must stay distinct and lie in 0..6, because
     * getViewTypeCount returns 7 and ListView only hands getView a recycled row of the same kind.
     */
    private static final int ROW_RECEIVED_TXT = 0;
    private static final int ROW_SENT_TXT = 1;
    private static final int ROW_RECEIVED_IMAGE = 2;
    private static final int ROW_SENT_IMAGE = 3;
    private static final int ROW_RECEIVED_VOICE = 4;
    private static final int ROW_SENT_VOICE = 5;
    private static final int ROW_RECEIVED_MENU = 6;

    /** Messages closer together than this share one time label. */
    private static final long TIME_LABEL_GAP = 5 * 60 * 1000L;

    /**
     * activity and context are set to the same object in the constructor; activity is needed for
     * runOnUiThread and startActivity.
     */
    Activity activity;
    Context context;
    /**
     * Starts empty rather than null, so the list has zero rows until the handler first fills it.
     */
    EMMessage[] messages = new EMMessage[0];
    ListView listView;
    EMConversation conversation;

    private final String username;
    private final String headUrl;
    private final LayoutInflater inflater;
    /**
     * Handler messages 0, 1 and 2 are queued in the order posted, so a rebuild always runs before
     * the scroll that follows it.
     */
    private final Handler handler = new MessageListHandler(this);
    /** Progress timers of the pictures being sent, by message id. */
    private final Map<String, Timer> timers = new HashMap<String, Timer>();
    /** Received pictures whose file is being fetched, by message id. */
    final Set<String> downloading = new HashSet<String>();

    /**
     * @param username the account on the other side of the conversation
     * @param headUrl  the user's own avatar; null shows the default one
     */
    public MessageAdapter(Activity activity, String username, ListView listView, String headUrl) {
        this.activity = activity;
        this.context = activity;
        this.username = username;
        this.listView = listView;
        this.headUrl = headUrl;
        this.inflater = LayoutInflater.from(activity);
        // The conversation is looked up once here, by the account on the other side.
        this.conversation = EMChatManager.getInstance().getConversation(username);
    }

    /** Rebuilds the rows from the conversation and shows the newest. */
    public void refresh() {
        // The rebuild (0) is queued before the scroll to the newest row (1), so the scroll works
        // on the rebuilt list.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
    }

    /** Rebuilds the rows from the conversation, keeping the list where it is. */
    public void reload() {
        handler.sendEmptyMessage(0);
    }

    /** Rebuilds the rows from the conversation and moves the list to a position. */
    public void refreshItem(int position) {
        handler.sendEmptyMessage(0);
        // The target position travels in arg1 of message 2; arg2 is unused and set to 0.
        handler.sendMessage(handler.obtainMessage(2, position, 0));
    }

    /**
     * Unlike getItem, an out-of-range position throws here instead of returning null.
     */
    public EMMessage getMessageAt(int position) {
        return messages[position];
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    @Override
    public EMMessage getItem(int position) {
        // Returns null for a negative or too-large position, or when messages is null.
        return messages != null && position >= 0 && position < messages.length ? messages[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem must return a message here; positions always come from the list within getCount.
        EMMessage message = getItem(position);
        boolean received = message.direct == EMMessage.Direct.RECEIVE;
        switch (message.getType()) {
            case IMAGE:
                return received ? ROW_RECEIVED_IMAGE : ROW_SENT_IMAGE;
            case VOICE:
                return received ? ROW_RECEIVED_VOICE : ROW_SENT_VOICE;
            case TXT:
                // Only a received text whose "msgtype" attribute holds a "choice" object becomes a
                // menu row; a sent one stays a plain text row.
                if (received && isMenuMessage(message)) {
                    return ROW_RECEIVED_MENU;
                }
                return received ? ROW_RECEIVED_TXT : ROW_SENT_TXT;
            default:
                return received ? ROW_RECEIVED_TXT : ROW_SENT_TXT;
        }
    }

    /**
     * ROW_RECEIVED_TXT and ROW_RECEIVED_MENU both fall to the default received-message layout;
     * menu rows differ only in how bindMenuMessage fills the text.
     */
    private int layoutOf(int rowType) {
        switch (rowType) {
            case ROW_RECEIVED_IMAGE:
                return R.layout.row_hx_received_picture;
            case ROW_SENT_IMAGE:
                return R.layout.row_hx_sent_picture;
            case ROW_RECEIVED_VOICE:
                return R.layout.row_hx_received_voice;
            case ROW_SENT_VOICE:
                return R.layout.row_hx_sent_voice;
            case ROW_SENT_TXT:
                return R.layout.row_hx_sent_message;
            default:
                return R.layout.row_hx_received_message;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        int rowType = getItemViewType(position);
        ViewHolder holder;
        // A recycled row always has the same view type, since getItemViewType and getViewTypeCount
        // tell ListView which rows can be reused, so its tag is a ViewHolder for the same layout.
        if (convertView == null) {
            convertView = inflater.inflate(layoutOf(rowType), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row kind has a timestamp view, so every row is given its time label before the
        // kind-specific binding.
        bindTimestamp(holder, position, message);
        // Sent rows show the user's avatar from headUrl, with ic_mom_default as the fallback;
        // received rows always show the app icon.
        if (message.direct == EMMessage.Direct.SEND) {
            ImageLoaderUtils.loaderAvatar(headUrl, holder.avatar, R.mipmap.ic_mom_default);
        } else {
            holder.avatar.setImageResource(R.drawable.app_icon);
        }

        switch (rowType) {
            case ROW_RECEIVED_IMAGE:
            case ROW_SENT_IMAGE:
                bindImageMessage(message, holder, position);
                break;
            case ROW_RECEIVED_VOICE:
            case ROW_SENT_VOICE:
                bindVoiceMessage(message, holder, position);
                break;
            case ROW_RECEIVED_MENU:
                bindMenuMessage(message, holder, position);
                break;
            default:
                bindTextMessage(message, holder, position);
                break;
        }

        // The resend listener is set only on sent rows and only when the layout has a status view;
        // per the ViewHolder comment, a missing view is null.
        if (message.direct == EMMessage.Direct.SEND && holder.failImage != null) {
            holder.failImage.setOnClickListener(new ResendClickListener(this, position, message));
        }
        return convertView;
    }

    private void bindTimestamp(ViewHolder holder, int position, EMMessage message) {
        EMMessage previous = position == 0 ? null : getItem(position - 1);
        // The label shows on the first row and on any row at least TIME_LABEL_GAP after the row
        // above it. For example, messages at minute 0, 4 and 9 give labels at 0 and 9: 4 is under
        // five minutes from 0, while 9 is exactly five from 4, which meets the gap.
        if (previous == null || message.getMsgTime() - previous.getMsgTime() >= TIME_LABEL_GAP) {
            holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            holder.timestamp.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp.setVisibility(View.GONE);
        }
    }

    private void bindTextMessage(EMMessage message, ViewHolder holder, int position) {
        if (message.getBody() instanceof TextMessageBody) {
            TextMessageBody body = (TextMessageBody) message.getBody();
            // EmotionUtil turns emotion codes in the text into a spannable, and SPANNABLE keeps
            // those spans in the TextView.
            holder.content.setText(EmotionUtil.transferToSpannable(context, body.getMessage()),
                    TextView.BufferType.SPANNABLE);
            holder.content.setOnLongClickListener(new TextMessageLongClickListener(this, position));
        } else {
            // kinds this chat cannot show (video, files, ...) appear as their digest
            holder.content.setText(message.getType() == EMMessage.Type.VIDEO ? "[视频]"
                    : ChatUtils.getMessageDigest(message, context));
            // The long-click is cleared so a recycled row does not keep the listener of a text
            // message it showed before.
            holder.content.setOnLongClickListener(null);
        }
        // Received text rows have no send state, so only sent ones are bound to it.
        if (message.direct == EMMessage.Direct.SEND) {
            bindSendState(message, holder);
        }
    }

    /** A customer-service message that offers choices ("msgtype": {"choice": {"title", "items"}}). */
    private static boolean isMenuMessage(EMMessage message) {
        // A missing or non-JSON "msgtype" attribute throws, and that counts as a plain text
        // message.
        try {
            return message.getJSONObjectAttribute("msgtype").has("choice");
        } catch (Exception e) {
            return false;
        }
    }

    private void bindMenuMessage(EMMessage message, ViewHolder holder, int position) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject choice = message.getJSONObjectAttribute("msgtype").getJSONObject("choice");
            text.append(choice.optString("title"));
            JSONArray items = choice.optJSONArray("items");
            // Items may be plain values or objects with a "name". For example, title "Pick" with
            // items ["A", {"name":"B"}] shows as "Pick", "1. A" and "2. B" on three lines.
            for (int i = 0; items != null && i < items.length(); i++) {
                Object item = items.get(i);
                text.append('\n').append(i + 1).append(". ")
                        .append(item instanceof JSONObject ? ((JSONObject) item).optString("name") : item);
            }
        } catch (Exception e) {
            // If the choice cannot be read, the row falls back to the message's plain text body.
            text.append(((TextMessageBody) message.getBody()).getMessage());
        }
        holder.content.setText(text);
        holder.content.setOnLongClickListener(new TextMessageMenuLongClickListener(this, position));
    }

    /** Progress and failure marks of a sent text or voice message; one still in CREATE is sent now. */
    private void bindSendState(EMMessage message, ViewHolder holder) {
        // The switch handles SUCCESS, FAIL and INPROGRESS; any other status lands in default and
        // starts the send.
        switch (message.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.failImage.setVisibility(View.GONE);
                break;
            default:
                // Drawing the row is what sends the message, so a message in CREATE that never
                // gets drawn is never sent.
                sendMsgInBackground(message, holder);
                break;
        }
    }

    private void sendMsgInBackground(EMMessage message, ViewHolder holder) {
        // The marks are set to in-progress before the send call, so the row shows it at once.
        holder.failImage.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        EMChatManager.getInstance().sendMessage(message, new RetryMessageCallback(this, message, holder));
    }

    /** The row's redraw once a send (or resend) has ended, either way. */
    void retryMessage(EMMessage message, ViewHolder holder) {
        // Callbacks can end off the main thread; runOnUiThread moves the redraw onto it, where
        // views may be touched.
        activity.runOnUiThread(new VideoSendResultTask(this, message, holder));
    }

    private void bindImageMessage(EMMessage message, ViewHolder holder, int position) {
        ImageMessageBody body = (ImageMessageBody) message.getBody();
        holder.image.setOnLongClickListener(new ImageMessageLongClickListener(this, position));
        holder.image.setOnClickListener(null);
        String localPath = body.getLocalUrl();
        if (message.direct == EMMessage.Direct.RECEIVE) {
            // A received picture counts as present only if its local file exists; otherwise the
            // row shows a placeholder and the fetch is started or joined.
            if (localPath == null || !new File(localPath).exists()) {
                holder.image.setImageResource(R.mipmap.chat_pic_loading);
                fetchImage(message, body, holder);
                return;
            }
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            showImage(holder.image, message, localPath);
            return;
        }

        // A sent picture shows its local file when it still exists; the upload marks are then set
        // whatever the file's state.
        if (localPath != null && new File(localPath).exists()) {
            showImage(holder.image, message, localPath);
        } else {
            holder.image.setImageResource(R.mipmap.chat_pic_loading);
        }
        switch (message.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.failImage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.VISIBLE);
                // one timer a message follows its upload until it ends
                if (!timers.containsKey(message.getMsgId())) {
                    // The containsKey check matters because getView runs again for the same
                    // message while scrolling; without it each redraw would start another timer.
                    // The task runs at once and then every 500 ms, and receives its own Timer.
                    Timer timer = new Timer();
                    timers.put(message.getMsgId(), timer);
                    timer.schedule(new ProgressTimerTask(this, holder, message, timer), 0, 500);
                }
                break;
            default:
                // A picture in CREATE is uploaded from here, as text and voice messages are from
                // bindSendState.
                sendPictureMessage(message, holder);
                break;
        }
    }

    private void sendPictureMessage(EMMessage message, ViewHolder holder) {
        holder.failImage.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressText.setVisibility(View.VISIBLE);
        holder.progressText.setText("0%");
        // Clears any timer entry left from an earlier upload of this message, so a resend can
        // start a new timer once its status reaches INPROGRESS.
        timers.remove(message.getMsgId());
        EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this, holder));
    }

    /** Fetches a received picture whose file is missing; the row is redrawn when it is there. */
    private void fetchImage(EMMessage message, ImageMessageBody body, ViewHolder holder) {
        String remotePath = body.getRemoteUrl();
        // With no remote path there is nothing to fetch, so the row keeps its placeholder with no
        // progress shown.
        if (TextUtils.isEmpty(remotePath)) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            return;
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressText.setVisibility(View.VISIBLE);
        // Set.add returns false when the id is already present, so a redraw during a download
        // shows progress without starting a second download.
        if (!downloading.add(message.getMsgId())) {
            return;
        }
        // The body's own local path is reused when it has one; otherwise ImagePathUtils derives a
        // path from the remote one.
        String localPath = body.getLocalUrl() != null ? body.getLocalUrl() : ImagePathUtils.getImagePath(remotePath);
        Map<String, String> headers = new HashMap<String, String>();
        // The "share-secret" header is sent only when the body has a non-empty secret.
        if (!TextUtils.isEmpty(body.getSecret())) {
            headers.put("share-secret", body.getSecret());
        }
        EMChatManager.getInstance().downloadFile(remotePath, localPath, headers,
                new ImageSendCallback(this, message, holder));
    }

    private void showImage(ImageView imageView, EMMessage message, String localPath) {
        String url = "file://" + localPath;
        ImageLoaderUtils.loaderImage(url, imageView, R.mipmap.chat_pic_loading,
                new ImageLoadListener(this, imageView, url, message, localPath));
    }

    /** A picture is on screen: a tap opens it full size. */
    void handleImageMessage(ImageView imageView, final Bitmap bitmap, String url, final EMMessage message,
            final String localPath) {
        // A null bitmap leaves whatever the loader already shows, but the tap still opens the
        // full-size view.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        // The click reads the body when tapped, so it passes the body's remote URL and secret as
        // they are at that moment.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageBody body = (ImageMessageBody) message.getBody();
                Intent intent = new Intent(activity, ShowBigImageActivity.class);
                intent.putExtra("uri", Uri.fromFile(new File(localPath)));
                intent.putExtra("remotepath", body.getRemoteUrl());
                intent.putExtra("secret", body.getSecret());
                activity.startActivity(intent);
            }
        });
    }

    private void bindVoiceMessage(EMMessage message, ViewHolder holder, int position) {
        VoiceMessageBody body = (VoiceMessageBody) message.getBody();
        // The length is shown with a trailing quote mark, so 12 becomes 12".
        holder.voiceLength.setText(body.getLength() + "\"");
        // A zero length hides the label with INVISIBLE, not GONE, so the bubble keeps its layout.
        holder.voiceLength.setVisibility(body.getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.voiceBubble.setOnClickListener(new VoicePlayClickListener(message, holder.voiceIcon, holder.unreadDot,
                this, activity, username));
        holder.voiceBubble.setOnLongClickListener(new VoiceMessageLongClickListener(this, position));

        // The playing animation is shown only while VoicePlayClickListener.playing is set and the
        // message id equals the activity's chatAccount; any other activity gives null, which
        // matches no id.
        String playingId = activity instanceof HXFeedbackActivity ? ((HXFeedbackActivity) activity).chatAccount : null;
        boolean received = message.direct == EMMessage.Direct.RECEIVE;
        if (VoicePlayClickListener.playing && message.getMsgId().equals(playingId)) {
            holder.voiceIcon.setImageResource(received ? R.anim.voice_from_icon : R.anim.voice_to_icon);
            ((AnimationDrawable) holder.voiceIcon.getDrawable()).start();
        } else {
            holder.voiceIcon.setImageResource(received ? R.drawable.ic_voice_left4 : R.drawable.ic_voice_right4);
        }

        // Received voice rows show the unread dot until the message is listened to, and the
        // progress bar while its status is INPROGRESS; they never enter bindSendState.
        if (received) {
            holder.unreadDot.setVisibility(message.isListened() ? View.INVISIBLE : View.VISIBLE);
            holder.progressBar.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE
                    : View.INVISIBLE);
            return;
        }
        // Sent voice rows follow the same send state as text, so a voice message in CREATE is also
        // sent when its row is drawn.
        bindSendState(message, holder);
    }

    /**
     * The views of one row; a kind of row lacks the views it does not show (null here).
     */
    public static class ViewHolder {
        TextView timestamp;
        ImageView avatar;
        TextView content;
        ImageView image;
        View voiceBubble;
        ImageView voiceIcon;
        TextView voiceLength;
        ImageView unreadDot;
        ProgressBar progressBar;
        TextView progressText;
        ImageView failImage;

        /**
         * Each lookup returns null when the row's layout lacks that view, so bind code may only
         * use the views of its own row kind.
         */
        ViewHolder(View row) {
            timestamp = (TextView) row.findViewById(R.id.hx_timestamp);
            avatar = (ImageView) row.findViewById(R.id.hx_avatar);
            content = (TextView) row.findViewById(R.id.hx_content);
            image = (ImageView) row.findViewById(R.id.hx_picture);
            voiceBubble = row.findViewById(R.id.hx_voice_bubble);
            voiceIcon = (ImageView) row.findViewById(R.id.hx_voice_icon);
            voiceLength = (TextView) row.findViewById(R.id.hx_voice_length);
            unreadDot = (ImageView) row.findViewById(R.id.hx_unread);
            progressBar = (ProgressBar) row.findViewById(R.id.hx_progress);
            progressText = (TextView) row.findViewById(R.id.hx_percentage);
            failImage = (ImageView) row.findViewById(R.id.hx_msg_status);
        }
    }
}
