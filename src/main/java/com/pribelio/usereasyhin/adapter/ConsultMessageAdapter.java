/*
 * Renders a consultation chat by mapping each ConsultMessage to one of seven view types. getView
 * picks the matching layout, or hands failed image and voice messages to ImageFailedHolder and
 * VoiceFailedHolder. Text, image, voice, reward and system rows go through inflateMessage, which
 * builds or reuses a MessageViewHolder and then calls bindMessage to fill it by type, direction
 * and send state. Clicks leave through small listener classes that call back into package-private
 * methods here. setTextProcessor must be called before the first row is built.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.EmotionUtil;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.usereasyhin.adapter.failed.ImageFailedHolder;
import com.pribelio.usereasyhin.adapter.failed.VoiceFailedHolder;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.popup.ClipboardWindow;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.voice.VoiceMessageClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询消息列表适配器
 */
public class ConsultMessageAdapter extends BaseListAdapter<ConsultMessage> {

    /**
     * Attaches long-click handling to each new row's text view. inflateMessage uses it without a
     * null check.
     */
    private ClipboardWindow textProcessor;

    /**
     * Name shown on the user's own messages and on reward rows.
     */
    private String selfName = "";
    private ResendListener resendListener;
    private View.OnClickListener messageClickListener;

    private VoiceMessageClickListener actionListener;
    /**
     * The field initializers hand this adapter to the listeners, which read its state only when
     * clicked, so a tag listener set later still applies.
     */
    private View.OnClickListener imageClickListener = new TagClickListener(this);
    private View.OnClickListener typeFourClickListener = TypeFourClickListener.create(this);
    private View.OnClickListener typeFiveClickListener = TypeFiveClickListener.create(this);

    /**
     * Package-private so that TagClickListener can read it at click time.
     */
    MessageTagListener tagListener;


    public ConsultMessageAdapter(Context context, List<ConsultMessage> messageList, VoiceMessageClickListener actionListener, String selfName) {
        super(context, messageList);
        this.context = context;
        this.actionListener = actionListener;
        this.selfName = selfName;
    }

    public void setTextProcessor(ClipboardWindow textProcessor) {
        this.textProcessor = textProcessor;
    }

    public void setSelfName(String selfName){
        this.selfName = selfName;
    }

    public void setResendListener(ResendListener resendListener){
        this.resendListener = resendListener;
    }

    public void setTagListener(MessageTagListener tagListener){
        this.tagListener = tagListener;
    }

    public void setMessageClickListener(View.OnClickListener listener){
        this.messageClickListener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 through 6.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        ConsultMessage msgEntity = getItem(position);
        int msgType = msgEntity.getMsgType();
        // Types 1 to 5 map to 0 to 4, so msgType 3 gives 2. msgType 7 with content type 5 gives 5,
        // and everything else gives 6. getView must branch the same way, because ListView only
        // hands back a convertView of the same view type.
        if (msgType >= 1 && msgType <= 5) {
            return msgType - 1;
        } else if(msgType == 7 && msgEntity.getContentType() == 5) {
            return 5;
        } else {
            return 6;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultMessage msgEntity = getItem(position);
        int msgType = msgEntity.getMsgType();
        View contentView = null;
        // The branch order mirrors getItemViewType, so each layout only ever receives a
        // convertView it inflated itself.
        if (msgType == 1) {
            contentView = inflateMessage(R.layout.item_msg_text, convertView, msgEntity, msgType);
        } else if (msgType == 2) {
            contentView = inflateMessage(R.layout.item_msg_img, convertView, msgEntity, msgType);
        } else if (msgType == 3) {
            contentView = inflateMessage(R.layout.item_msg_voice, convertView, msgEntity, msgType);
        } else if (msgType == 4) {
            contentView = ImageFailedHolder.getView(context, convertView, msgEntity, typeFourClickListener);
        } else if (msgType == 5) {
            contentView = VoiceFailedHolder.getView(context, convertView, msgEntity, typeFiveClickListener);
        } else if(msgType == 7 && msgEntity.getContentType() == 5) { //打赏
            contentView = inflateMessage(R.layout.item_msg_reward, convertView, msgEntity, msgType);
        } else {
            contentView = inflateMessage(R.layout.item_msg_system, convertView, msgEntity, msgType);
        }
        return contentView;
    }

    /**
     * Called by TypeFourClickListener; the retry goes through ImageFailedHolder.
     */
    void  bindTypeFour(View view){
        ImageFailedHolder.retryImageSend(view, context);
    }

    /**
     * Called by TypeFiveClickListener; the retry goes through VoiceFailedHolder.
     */
    void bindTypeFive(View view){
        VoiceFailedHolder.retryVoiceSend(view, context);
    }

    /**
     * Fills a holder whose views came from whichever layout inflateMessage used. Each branch must
     * touch only views its layout holds, since findViewById leaves missing ones null.
     */
    private void bindMessage(ConsultMessage msg, int msgType, MessageViewHolder holder, View view) {
        String msgContent = msg.getContent();
        int identity = msg.getMsgDirect();
        long timestamp = msg.getTime();
        String msgName = msg.getName();
        int sendStatus = msg.getSendState();

        String time = Tools.getMsgTime(timestamp , "yyyy年M月d日 HH:mm");
        holder.timeText.setText(time);
        if (msgType >= 1 && msgType <= 3) {
            if (msgType == 1) {
                Spannable span = EmotionUtil.transferToSpannable(context, msgContent);
                holder.contentText.setText(span);
            } else if (msgType == 2) {
                // The image URL goes into the tag so TagClickListener can pass it to tagListener.
                holder.imageView.setTag(msgContent);
                holder.imageView.setOnClickListener(imageClickListener);
                ImageLoaderUtils.loaderImage(msgContent, holder.imageView, R.mipmap.pic_loading);
            } else {
                // actionListener receives taps on the voice view, which carries the content as its
                // tag.
                holder.voiceLayout.setOnClickListener(actionListener);
                holder.voiceLayout.setTag(msgContent);
                holder.voiceDurationText.setText(msg.getVoiceDuration());
            }

            // Direction 1 shows the message's name in red with the doctor avatar and hides
            // progress and failure views. Any other direction is the user's own message.
            if (identity == 1) {
                holder.headImage.setOnClickListener(messageClickListener);

                holder.nameText.setText(msgName);
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.eh_red));
                holder.progressBar.setVisibility(View.GONE);
                holder.sendFailIcon.setVisibility(View.GONE);
                ImageLoaderUtils.loaderAvatar(msg.getDoctorHeadImg(), holder.headImage, R.mipmap.default_doctor_head);
            } else {
                // Cleared so that a listener left on a recycled incoming row doesn't stay on
                // outgoing rows.
                holder.headImage.setOnClickListener(null);

                holder.nameText.setText(selfName);
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                ImageLoaderUtils.loaderAvatar(UserSession.getPersonalInfo().getHeadUrl(), holder.headImage, R.mipmap.ic_mom_default);
                // Send state 0 shows progress and 1 shows neither view. Any other value shows the
                // failure icon with a new resend listener carrying this message's content and
                // time.
                if (sendStatus == 0) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else if (sendStatus == 1) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.sendFailIcon.setVisibility(View.VISIBLE);
                    holder.sendFailIcon.setOnClickListener(ResendClickListener.create(this, msgType, msgContent, timestamp));

                }
            }
        } else {
            // msgType 7 with content type 5 fills the reward layout, other msgType 7 content is
            // shown as text with emotions, and any other type shows the not-supported string.
            if(msg.getMsgType() == 7) {
                if(msg.getContentType() == 5) { //打赏
                    holder.nameText.setText(selfName);
                    ImageLoaderUtils.loaderAvatar(UserSession.getPersonalInfo().getHeadUrl(), holder.headImage, R.mipmap.ic_mom_default);
                    bindReward(view, msg);
                } else {
                    Spannable span = EmotionUtil.transferToSpannable(context, msgContent);
                    holder.contentText.setText(span);
                }
            } else {
                holder.contentText.setText(R.string.does_not_support_the_message_type);
            }
            // Reward and system rows never respond to avatar clicks.
            holder.headImage.setOnClickListener(null);
        }
    }

    /**
     * Reached from ResendClickListener. Nothing happens when no resend listener is set.
     */
    void  dispatchResend(int position, String msgContent, long timestamp,  View view){
        if(resendListener != null){
            resendListener.onResend(position, msgContent, timestamp);
        }
    }

    private void bindReward(View view, ConsultMessage msg) {
        // Expects JSON content with an integer reward_type and a string reward_text. Types 2 and 1
        // each pick their own image, and any other value picks the third. On a JSONException the
        // stack trace is printed, and the image and text keep whatever the recycled row showed
        // before.
        try {
            String msgContent = msg.getContent();
            JSONObject contentObj = new JSONObject(msgContent);
            // getInt and getString throw JSONException when the key is missing.
            int type = contentObj.getInt("reward_type");
            String desc = contentObj.getString("reward_text");
            ImageView image = (ImageView) view.findViewById(R.id.img_reward);
            if (type == 2) { //红旗
                image.setImageResource(R.mipmap.ic_reward_flag);
            } else if (type == 1) { //鲜花
                image.setImageResource(R.mipmap.ic_reward_flower);
            } else { //表扬信
                image.setImageResource(R.mipmap.ic_reward_letter);
            }
            ((TextView) view.findViewById(R.id.msg_text_tv)).setText(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View inflateMessage(int messageLayout, View view, ConsultMessage msg, int messageType) {
        MessageViewHolder viewHolder = null;
        // A null view means a fresh row: inflate it, look up every holder view once and tag the
        // row with the holder. Otherwise the tag is reused, and it is a MessageViewHolder because
        // the view type matched.
        if (view == null) {
            viewHolder = new MessageViewHolder();
            view = View.inflate(context, messageLayout, null);
            viewHolder.headImage = (CircleImageView) view.findViewById(R.id.msg_head);
            viewHolder.nameText = (TextView) view.findViewById(R.id.msg_name_tv);
            viewHolder.timeText = (TextView) view.findViewById(R.id.msg_time_tv);
            viewHolder.sendFailIcon = (ImageView) view.findViewById(R.id.msg_sendFail_tv);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.msg_progress);
            viewHolder.contentText = (TextView) view.findViewById(R.id.msg_text_tv);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.msg_img_iv);
            viewHolder.voiceLayout = view.findViewById(R.id.msg_voice_rl);
            viewHolder.voiceDurationText = (TextView) view.findViewById(R.id.msg_voiceDuration_tv);
            // textProcessor is dereferenced here, so setTextProcessor must be called before the
            // first row is built.
            textProcessor.attachLongClick(viewHolder.contentText);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) view.getTag();
        }
        bindMessage(msg, messageType, viewHolder, view);
        return view;
    }

    /**
     * Starts NewMsgNotifyReceiverService with a reload action and the message as an extra.
     * putExtra requires ConsultMessage to be Serializable or Parcelable.
     */
    public static void reloadMessage(Context context, ConsultMessage message) {
        Intent intent = new Intent(context, NewMsgNotifyReceiverService.class);
        intent.setAction("com.pribelio.common.service.RELOAD_MSG");
        intent.putExtra("reload_msg", message);
        context.startService(intent);
    }

    /**
     * One holder type serves every layout inflateMessage builds; fields absent from a layout stay
     * null.
     */
    class MessageViewHolder {
        CircleImageView headImage;                //头像
        TextView nameText;                //姓名或是系统
        TextView contentText;            //文字信息
        ImageView imageView;            //图片信息
        View voiceLayout;                //语音信息
        TextView voiceDurationText;        //语音时长
        TextView timeText;                //时间
        ImageView sendFailIcon;                //重发按钮
        ProgressBar progressBar;        //发送进度
    }

    /**
     * Receives the tag of a tapped image, as a string.
     */
    public interface MessageTagListener {
        void  onTagClicked(String tag);
    }

    /**
     * Receives the values stored in a ResendClickListener when its failure icon is tapped.
     */
    public interface  ResendListener{
        void  onResend(int position, String msgContent, long timestamp);
    }
}
