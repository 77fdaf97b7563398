/*
 * Plays one voice message when its row is tapped and keeps playback exclusive across all rows. The
 * static mediaPlayer, playing and current fields are shared by every instance, and the host
 * HXFeedbackActivity's chatAccount holds the id of the message now playing. onClick first stops
 * whatever is playing, then either plays a local file or reports the download state of a received
 * message. playVoice creates a fresh player, starts the icon animation and, for received messages,
 * marks them read and listened.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bbmm.share.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.pribelio.usereasyhin.hx.activity.HXFeedbackActivity;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {
    /**
     * Only one player is kept at a time; createPlayer releases the previous one before replacing
     * it.
     */
    static MediaPlayer mediaPlayer = null;
    public static boolean playing = false;
    /**
     * The instance whose playback is running; onClick calls stopPlayback on it whenever playing is
     * true, and playVoice sets both together.
     */
    public static VoicePlayClickListener current = null;
    private AnimationDrawable animation = null;
    EMMessage message;
    VoiceMessageBody voiceBody;
    ImageView unreadDot;
    BaseAdapter adapter;
    ImageView voiceIcon;
    Activity activity;
    private EMMessage.ChatType chatType;

    /**
     * The activity must be an HXFeedbackActivity because stopPlayback, playVoice and onClick cast
     * it, and the message body must be a VoiceMessageBody for the cast below.
     */
    public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, BaseAdapter adapter, Activity activity, String username) {
        this.message = message;
        this.voiceBody = (VoiceMessageBody) message.getBody();
        this.unreadDot = iv_read_status;
        this.adapter = adapter;
        this.voiceIcon = v;
        this.activity = activity;
        this.chatType = message.getChatType();
    }

    public void stopPlayback() {
        // animation is assigned only in startAnimation, so this must be called only on an instance
        // that started playing; the icon then goes back to the static frame for its direction.
        this.animation.stop();
        if (this.message.direct == EMMessage.Direct.RECEIVE) {
            this.voiceIcon.setImageResource(R.drawable.ic_voice_left4);
        } else {
            this.voiceIcon.setImageResource(R.drawable.ic_voice_right4);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Clearing playing and the activity's chatAccount makes the next onClick see nothing
        // playing, and the list refresh then redraws the rows.
        playing = false;
        ((HXFeedbackActivity) this.activity).chatAccount = null;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Needs no instance. Release errors are printed and ignored, and playing becomes false either
     * way, while current and chatAccount are left as they are.
     */
    public static void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        playing = false;
    }

    public void playVoice(String filePath) {
        // If the file is missing, the call does nothing: no player is created and no state
        // changes.
        if (new File(filePath).exists()) {
            ((HXFeedbackActivity) this.activity).chatAccount = this.message.getMsgId();
            mediaPlayer = createPlayer();
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
                // playing and current are set before start, so a tap on another row during
                // playback stops this one first.
                playing = true;
                current = this;
                mediaPlayer.start();
                startAnimation();
                if (this.message.direct == EMMessage.Direct.RECEIVE) {
                    try {
                        // isAcked is set before the read receipt is sent and reset in the catch if
                        // sending throws, so a later play tries again. Group chats only set the
                        // flag and send no receipt.
                        if (!this.message.isAcked) {
                            this.message.isAcked = true;
                            if (this.chatType != EMMessage.ChatType.GroupChat) {
                                EMChatManager.getInstance().ackMessageRead(this.message.getFrom(), this.message.getMsgId());
                            }
                        }
                    } catch (Exception e) {
                        this.message.isAcked = false;
                    }
                    // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. The dot is hidden and
                    // the message marked listened only when it is still unlistened and the dot is
                    // showing.
                    if (!this.message.isListened() && this.unreadDot != null && this.unreadDot.getVisibility() == 0) {
                        this.unreadDot.setVisibility(4);
                        EMChatManager.getInstance().setMessageListened(this.message);
                    }
                }
            } catch (Exception e2) {
                // Any exception while setting the source, preparing, starting or acknowledging
                // releases the player and clears playing.
                e2.printStackTrace();
                mediaPlayer.release();
                playing = false;
            }
        }
    }

    /**
     * Releases any earlier player before creating a new one and resets playing; the new player is
     * stored in the static field and also returned.
     */
    private static MediaPlayer createPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaPlayer = new MediaPlayer();
        playing = false;
        return mediaPlayer;
    }

    private void startAnimation() {
        if (this.message.direct == EMMessage.Direct.RECEIVE) {
            this.voiceIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            this.voiceIcon.setImageResource(R.anim.voice_to_icon);
        }
        // The resource set just above must be an AnimationDrawable, otherwise this cast throws.
        this.animation = (AnimationDrawable) this.voiceIcon.getDrawable();
        this.animation.start();
    }

    @Override
    public void onClick(View v) {
        // While something plays, the current instance is always stopped. If chatAccount equals
        // this message's id, the tap only stops it, so tapping the playing row toggles it off.
        if (playing) {
            if (((HXFeedbackActivity) this.activity).chatAccount == null || !((HXFeedbackActivity) this.activity).chatAccount.equals(this.message.getMsgId())) {
                current.stopPlayback();
            } else {
                current.stopPlayback();
                return;
            }
        }
        // Sent messages play straight from their local path; received ones depend on the download
        // status.
        if (this.message.direct == EMMessage.Direct.SEND) {
            playVoice(this.voiceBody.getLocalUrl());
        } else if (this.message.status == EMMessage.Status.SUCCESS) {
            File file = new File(this.voiceBody.getLocalUrl());
            // A received SUCCESS message plays only if its local path names an existing regular
            // file; otherwise only an error line is logged.
            if (file.exists() && file.isFile()) {
                playVoice(this.voiceBody.getLocalUrl());
            } else {
                EMLog.e("VoicePlayClickListener", "file not exist");
            }
        } else if (this.message.status == EMMessage.Status.INPROGRESS) {
            new String();
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, "正在下载语音，稍后点击", 0).show();
        } else if (this.message.status == EMMessage.Status.FAIL) {
            Toast.makeText(this.activity, "正在下载语音，稍后点击", 0).show();
            // A FAIL status shows the same waiting toast and starts a VoiceDownloadTask with this
            // listener; any other status does nothing.
            new VoiceDownloadTask(this).execute(new Void[0]);
        }
    }
}
