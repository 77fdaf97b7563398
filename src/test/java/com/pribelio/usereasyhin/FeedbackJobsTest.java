/*
 * Exercises the help and feedback chat, HXFeedbackActivity, against StubServers and the chat SDK's
 * EMLocalServer, which tests use to deliver service messages and to inspect the stored
 * conversation. Every test logs in, then openFeedback walks from the home page's tab 4 to the
 * chat. openFeedback stores the home page and the chat controller in fields that later steps
 * reuse, so it must run before those fields are read. The static helpers send texts, pick gallery
 * pictures, map conversation indexes to list rows, and play a for-result screen through its own
 * button (answer).
 */
package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bbmm.share.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMLocalServer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.pribelio.common.utils.EmotionUtil;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.hx.activity.HXAlertDialogActivity;
import com.pribelio.usereasyhin.hx.activity.HXContextMenuActivity;
import com.pribelio.usereasyhin.hx.activity.HXFeedbackActivity;
import com.pribelio.usereasyhin.hx.activity.ShowBigImageActivity;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

/** Help and feedback chat on the chat SDK stand-in, opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * Started once for the class; logIn hands it to Jobs.logIn.
     */
    private static StubServers servers;

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /**
     * Logs in through Jobs.logIn and settles for 20 before returning the phone. Tests compare that
     * phone with the chat SDK's current user.
     */
    private static String logIn() throws Exception {
        String phone = Jobs.logIn(servers, "139");
        settle(20);
        return phone;
    }

    /** The "me" tab's help and feedback row, then the chat screen it starts, run until its list is up. */
    private HXFeedbackActivity openFeedback() throws Exception {
        // key_tab 4 opens the home page on the "me" tab, whose rl_feedback row starts the chat.
        // Robolectric only records that start, so the chat is built from the started intent by
        // hand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("key_tab", 4);
        home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        settle(5);
        home.findViewById(R.id.rl_feedback).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HXFeedbackActivity.class.getName(), next.getComponent().getClassName());
        chatController = Robolectric.buildActivity(HXFeedbackActivity.class, next).setup();
        settle(10);
        return chatController.get();
    }

    /**
     * JUnit makes a fresh instance for each test, so both fields are null until openFeedback sets
     * them. The notification test reads home for the red dot and drives chatController's
     * lifecycle.
     */
    private HomePageActivity home;
    private ActivityController<HXFeedbackActivity> chatController;

    /**
     * Returns the newest message of the service conversation, at index getMsgCount() - 1. Callers
     * use it only after at least one message exists.
     */
    private static EMMessage last() {
        EMConversation conversation = service();
        return conversation.getMessage(conversation.getMsgCount() - 1);
    }

    /** The row of the conversation's message at index, as the list shows it (after its welcome header). */
    private static View row(HXFeedbackActivity chat, int index) {
        // Turns a conversation index into a child index of the ListView: add the header rows, then
        // subtract the first visible position. For example, with one header and the list at the
        // top, message 1 is child 2. A row outside the laid-out children gives null from
        // getChildAt.
        ListView list = chat.findViewById(R.id.mListView);
        return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static void send(HXFeedbackActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText(text);
        chat.findViewById(R.id.chat_page_send_btn).performClick();
        settle(10);
    }

    /** Follows a started screen for result, lets it finish with its own button, and hands the result back. */
    private static <T extends Activity> void answer(Activity from, Class<T> screen, int button) {
        // Takes the next for-result start and checks that it targets the expected screen. It then
        // builds that screen from the same intent and clicks the button that finishes it. Finally
        // it passes the screen's recorded result code and data back through receiveResult, as the
        // system would on return.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        opened.findViewById(button).performClick();
        shadowOf(from).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    @Test
    public void openingTheChatCreatesAndLogsInTheChatAccount() throws Exception {
        String phone = logIn();
        HXFeedbackActivity chat = openFeedback();
        // After the chat opens, the SDK's current user is the app's login phone, the list has an
        // adapter, and the loading dialog is dismissed.
        assertEquals(phone, EMChatManager.getInstance().getCurrentUser());
        assertNotNull(((ListView) chat.findViewById(R.id.mListView)).getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChatLoginRefusedShowsItsErrorAndEndsTheLoading() throws Exception {
        String phone = logIn();
        // Logging out and then creating the same account with another password makes the chat's
        // own login fail. The test expects no current user, the network_exception toast, and the
        // loading dialog closed.
        ChatBaseManager.getInstance().logout(null);
        EMChatManager.getInstance().createAccountOnServer(phone, "another-password");
        openFeedback();
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_exception),
                ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theHistoryShowsItsNewestPageAndLoadsTheOlderAtTheTop() throws Exception {
        String phone = logIn();
        // Delivers 25 service replies before the chat opens; the first page holds the newest 20.
        for (int i = 1; i <= 25; i++) EMLocalServer.deliver("customer_service", phone, new TextMessageBody("回复" + i));
        HXFeedbackActivity chat = openFeedback();
        ListView list = chat.findViewById(R.id.mListView);
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount());
        list.setSelection(0);
        settle(2);
        // The list's scroll listener is read from AbsListView's private mOnScrollListener and told
        // the scroll went idle while position 0 is selected, which loads the older page.
        // Afterwards all 25 are listed, and message 0 of the conversation is 回复1.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener history = (AbsListView.OnScrollListener) field.get(list);
        history.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle(2);
        assertEquals(25, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("回复1", ((TextMessageBody) service().getMessage(0).getBody()).getMessage());
    }

    @Test
    public void anEmptyTextIsNotSentAndASentTextReachesTheStandIn() throws Exception {
        logIn();
        HXFeedbackActivity chat = openFeedback();
        // An empty text leaves the conversation at 0 messages. A real text is stored with status
        // SUCCESS and shows among the visible texts.
        send(chat, "");
        assertEquals(0, service().getMsgCount());
        send(chat, "宝宝发烧怎么办");
        assertEquals("宝宝发烧怎么办", ((TextMessageBody) last().getBody()).getMessage());
        assertSame(EMMessage.Status.SUCCESS, last().status);
        assertTrue(visibleTexts(chat).contains("宝宝发烧怎么办"));
    }

    @Test
    public void anEmoticonFromThePanelGoesIntoTheText() throws Exception {
        logIn();
        HXFeedbackActivity chat = openFeedback();
        // The emoticon button shows the bottom fragment host. Clicking grid item 0 fills the empty
        // edit field with exactly EmotionUtil.emotion_strs[0].
        chat.findViewById(R.id.chat_emotion_btn).performClick();
        settle(3);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_bottom_fragment_host).getVisibility());
        GridView grid = chat.findViewById(R.id.grid_fragment_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(EmotionUtil.emotion_strs[0], ((EditText) chat.findViewById(R.id.chat_edit_text)).getText().toString());
    }

    /** Opens the chat's media panel and its album button; returns the gallery request. */
    private static ShadowActivity.IntentForResult galleryPick(HXFeedbackActivity chat) throws InterruptedException {
        // The album button sits in the media panel, so the add button is clicked and settled
        // first.
        chat.findViewById(R.id.chat_page_btn_add).performClick();
        settle(3);
        chat.findViewById(R.id.chat_media_album_btn).performClick();
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    @Test
    public void aPictureFromTheGallerySendsAndOpensFullScreen() throws Exception {
        logIn();
        HXFeedbackActivity chat = openFeedback();
        ShadowActivity.IntentForResult pick = galleryPick(chat);
        // The feedback chat asks the gallery with ACTION_PICK and reads the picture from the
        // returned data URI, here a file URI of the JPEG from jpeg().
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = jpeg();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle(10);
        assertSame(EMMessage.Type.IMAGE, last().getType());
        assertSame(EMMessage.Status.SUCCESS, last().status);
        // The picture is the only message, so it is row 0. Its thumbnail starts
        // ShowBigImageActivity, which is then built with that intent so its setup runs too.
        row(chat, 0).findViewById(R.id.hx_picture).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowBigImageActivity.class.getName(), big.getComponent().getClassName());
        Robolectric.buildActivity(ShowBigImageActivity.class, big).setup();
    }

    @Test
    public void aGalleryPictureWithoutAFilePathIsReportedNotFound() throws Exception {
        // Registers NamesOnlyGallery under the gallery.example authority before the chat opens, so
        // the content URI returned later resolves to it.
        Robolectric.setupContentProvider(NamesOnlyGallery.class, "gallery.example");
        logIn();
        HXFeedbackActivity chat = openFeedback();
        ShadowActivity.IntentForResult pick = galleryPick(chat);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/images/1")));
        // Without a file path the chat shows 找不到图片 and stays open.
        assertEquals("找不到图片", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());
    }

    /** A gallery that names its pictures but gives no "_data" file path. */
    public static class NamesOnlyGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection. Every query returns one row that holds only
         * DISPLAY_NAME, photo.jpg, so the cursor has no _data column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {"photo.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aMessageIsCopiedAndDeletedFromItsMenu() throws Exception {
        logIn();
        HXFeedbackActivity chat = openFeedback();
        send(chat, "第一条消息");
        send(chat, "第二条消息");
        // Row 1 is the second message. Its context menu is a for-result screen, and its copy
        // button, played through answer, puts 第二条消息 on the clipboard. Deleting row 0 afterwards
        // leaves one message, the second.
        row(chat, 1).findViewById(R.id.hx_content).performLongClick();
        answer(chat, HXContextMenuActivity.class, R.id.hx_menu_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第二条消息", clipboard.getText().toString());
        row(chat, 0).findViewById(R.id.hx_content).performLongClick();
        answer(chat, HXContextMenuActivity.class, R.id.hx_menu_delete);
        settle(3);
        assertEquals(1, service().getMsgCount());
        assertEquals("第二条消息", ((TextMessageBody) last().getBody()).getMessage());
    }

    @Test
    public void aFailedPictureIsResentAtItsOwnPosition() throws Exception {
        logIn();
        HXFeedbackActivity chat = openFeedback();
        send(chat, "先发一条文字");
        File photo = jpeg();
        // The photo is moved to this path after the pick is returned but before settling, so the
        // upload finds no file and the message ends as FAIL. Moving it back lets the resend
        // succeed.
        File away = new File(photo.getPath() + ".away");
        ShadowActivity.IntentForResult pick = galleryPick(chat);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(photo.renameTo(away)); // gone before the upload
        settle(10);
        assertSame(EMMessage.Status.FAIL, last().status);
        assertTrue(away.renameTo(photo));
        // Row 1 is the failed picture after the first text. Its visible status icon opens an alert
        // whose OK button resends it. The count stays at 2, with the text still at index 0 and the
        // picture last, so the resend reuses the message instead of adding one.
        View status = row(chat, 1).findViewById(R.id.hx_msg_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        status.performClick();
        answer(chat, HXAlertDialogActivity.class, R.id.hx_alert_ok);
        settle(10);
        assertSame(EMMessage.Status.SUCCESS, last().status);
        assertSame(EMMessage.Type.TXT, service().getMessage(0).getType());
        assertEquals(2, service().getMsgCount());
    }

    @Test
    public void aMessageFromTheServiceShowsLiveWithANotificationAndTheRedDot() throws Exception {
        String phone = logIn();
        HXFeedbackActivity chat = openFeedback();
        // Pausing and stopping the chat puts it in the background before the service's message
        // arrives. The test still expects the text in the list and exactly one notification, whose
        // tap intent opens the home page on tab 4. It also expects the home page's red dot, which
        // starting the chat again hides.
        chatController.pause().stop();
        EMLocalServer.deliver("customer_service", phone, new TextMessageBody("您好，请描述问题"));
        settle(10);
        assertTrue(visibleTexts(chat).contains("您好，请描述问题"));
        NotificationManager manager = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("示例健康客服", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomePageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(4, tap.getIntExtra("key_tab", -1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_notification).getVisibility());
        chatController.start();
        settle(3);
        assertEquals(View.GONE, home.findViewById(R.id.iv_notification).getVisibility());
    }

    @Test
    public void aReceivedPictureThatCannotBeFetchedEndsItsProgressAndIsFetchedAtTheNextDrawing() throws Exception {
        String phone = logIn();
        HXFeedbackActivity chat = openFeedback();
        EMLocalServer.deliver("customer_service", phone, new ImageMessageBody(jpeg()));
        // The body's remote URL is a file path on the local server, so its bytes can be saved and
        // written back later. Deleting both the phone's copy and the server's copy makes the fetch
        // fail, and the row's progress bar must then be gone.
        ImageMessageBody body = (ImageMessageBody) last().getBody();
        File onServer = new File(body.getRemoteUrl());
        byte[] picture = Files.readAllBytes(onServer.toPath());
        // neither the phone's copy nor the server's: the fetch fails
        new File(body.getLocalUrl()).delete();
        onServer.delete();
        settle(10);
        int index = service().getMsgCount() - 1;
        assertEquals(View.GONE, row(chat, index).findViewById(R.id.hx_progress).getVisibility());
        // Once the server copy is restored, sending a text redraws the list, and that drawing
        // fetches the picture again; afterwards its local file exists.
        Files.write(onServer.toPath(), picture);
        send(chat, "图片呢");
        assertTrue(new File(body.getLocalUrl()).exists());
    }

    @Test
    public void afterAChatLogoutTheChatCreatesTheAccountAndLogsIn() throws Exception {
        String phone = logIn();
        // After the logout the SDK has no current user. Opening the chat creates the account and
        // logs in, and creating the same account again throws EaseMobException.
        ChatBaseManager.getInstance().logout(null);
        settle(3);
        assertNull(EMChatManager.getInstance().getCurrentUser());
        openFeedback();
        assertEquals(phone, EMChatManager.getInstance().getCurrentUser());
        assertThrows(EaseMobException.class, () -> EMChatManager.getInstance().createAccountOnServer(phone, "x"));
    }
}
