/*
 * Drives the app's media screens under Robolectric against StubServers started once per class.
 * Each test logs in, opens a screen and taps its views. When one screen starts another for a
 * result, the test builds the started activity from the recorded intent and hands its result back
 * by hand. DeviceImages acts as the MediaStore provider, filled by sevenDeviceImages through a
 * static path list, so the picture grids have seven rows to show. The helpers run in a fixed
 * order: started pops the next recorded start-for-result, the test builds that activity, and
 * returnTo requires it to be finishing before delivering its result code and intent.
 */
package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import android.support.v4.view.ViewPager;

import com.bbmm.share.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.pribelio.usereasyhin.activity.AlbumActivity;
import com.pribelio.usereasyhin.activity.ConsultDescActivity;
import com.pribelio.usereasyhin.activity.CustomCameraActivity;
import com.pribelio.usereasyhin.activity.CustomCameraConfirmActivity;
import com.pribelio.usereasyhin.activity.ImageBrowseActivity;
import com.pribelio.usereasyhin.activity.QuestionActivity;
import com.pribelio.usereasyhin.activity.UserInfoActivity;
import com.pribelio.usereasyhin.hx.activity.HXFeedbackActivity;
import com.pribelio.usereasyhin.hx.adapter.VoicePlayClickListener;
import com.pribelio.usereasyhin.view.camera.CameraSurfaceView;
import com.pribelio.usereasyhin.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StubServers;

/** Media: album, image selector, custom camera, image browser, voice recording, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * Started once for the whole class and shared by every test; logIn hands it to Jobs.logIn.
     */
    private static StubServers servers;

    /**
     * Runs once before the first test, so every test in the class talks to the same started
     * servers.
     */
    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /** The device's image store: seven pictures (newest first), as MediaStore serves them. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static so a test can fill it before Robolectric creates the provider instance. query
         * reads it on every call, so clearing and refilling it changes what the next query
         * returns.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores projection, selection, arguments and order. It returns the same three columns
         * every time, one row per path in list order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            // Ids are position plus one, so seven paths get ids 1 to 7, and every row carries the
            // same bucket name.
            for (int i = 0; i < paths.size(); i++) cursor.addRow(new Object[] {i + 1, paths.get(i), "Camera"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not served: insert yields null, and delete and update report zero rows
         * changed.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Clears the list first so a second call in the same run doesn't stack paths. It then adds
     * seven new files from Jobs.jpeg and registers DeviceImages under the MediaStore authority.
     * The returned list is the same static list the provider reads, in row order.
     */
    private static List<String> sevenDeviceImages() throws Exception {
        DeviceImages.paths.clear();
        for (int i = 0; i < 7; i++) DeviceImages.paths.add(jpeg().getAbsolutePath());
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        return DeviceImages.paths;
    }

    /**
     * Logs in through Jobs.logIn with the shared servers and the given argument, then calls
     * settle(20) before any screen is built.
     */
    private static void logIn() throws Exception {
        Jobs.logIn(servers, "136");
        settle(20);
    }

    /** The question's photo grid: its first cell opens the photo chooser dialog; then one of its two rows. */
    private static void choosePhotoBy(QuestionActivity q, int row) {
        GridView grid = q.findViewById(R.id.question_photo_gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    /** Ticks the check box of picture i of a picture grid. */
    private static void tick(GridView grid, int i) {
        // Builds a new view for position i from the adapter rather than taking an on-screen child,
        // so it works whether or not the grid has laid out. The click goes to the check box inside
        // that cell.
        View cell = grid.getAdapter().getView(i, null, grid);
        cell.findViewById(R.id.select_pic_check).performClick();
    }

    /**
     * Pops the next start-for-result recorded on from and fails unless its component class is
     * screen. Because it pops, two calls expect two separate starts.
     */
    private static ShadowActivity.IntentForResult started(Activity from, Class<?> screen) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnTo(Activity from, ShadowActivity.IntentForResult started, Activity finished) {
        // Asserting finishing first makes a screen that never called finish fail here, instead of
        // delivering an empty result. The result reaches from matched by the intent it was started
        // with.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void sixImagesChosenInTheSelectorComeBackToTheQuestionScreen() throws Exception {
        List<String> device = sevenDeviceImages();
        logIn();
        QuestionActivity q = questionScreen(null);
        choosePhotoBy(q, R.id.dialogPhoto_photo_tv);
        ShadowActivity.IntentForResult pick = started(q, MultiImageSelectorActivity.class);
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent)
                .setup().get();
        settle(5);
        GridView grid = selector.findViewById(R.id.image_selector_grid);
        // Seven because DeviceImages serves seven paths.
        assertEquals(7, grid.getAdapter().getCount());
        // Ticking all seven goes one past the limit; the seventh tick must raise the max-count
        // toast formatted with 6.
        for (int i = 0; i < 7; i++) tick(grid, i);
        assertEquals(selector.getString(R.string.image_selector_max_count, 6), ShadowToast.getTextOfLatestToast());
        selector.findViewById(R.id.image_selector_commit).performClick();
        returnTo(q, pick, selector);
        settle(5);
        GridView photos = q.findViewById(R.id.question_photo_gv);
        // Six come back and, as a set, equal the first six device paths. Only membership is
        // checked, not order, and the seventh path must be absent.
        assertEquals(6, photos.getAdapter().getCount());
        List<Object> back = new ArrayList<>();
        for (int i = 0; i < 6; i++) back.add(photos.getAdapter().getItem(i));
        assertEquals(new HashSet<Object>(device.subList(0, 6)), new HashSet<>(back));
    }

    @Test
    public void theAlbumFromTheAvatarRowTakesAtMostSixAndReturnsTheChosen() throws Exception {
        List<String> device = sevenDeviceImages();
        logIn();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.title_right_btn).performClick();
        info.findViewById(R.id.layout_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPhoto_select).performClick();
        ShadowActivity.IntentForResult pick = started(info, AlbumActivity.class);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick.intent).setup().get();
        GridView grid = album.findViewById(R.id.album_gv);
        for (int i = 0; i < 7; i++) tick(grid, i);
        // The seventh tick is refused with this exact toast text, and the strip of chosen
        // thumbnails stays at six.
        assertEquals("只能选择6张图片", ShadowToast.getTextOfLatestToast());
        LinearLayout strip = album.findViewById(R.id.selected_image_layout);
        assertEquals(6, strip.getChildCount());
        strip.getChildAt(0).performClick(); // a tap on a chosen thumbnail takes it out
        assertEquals(5, strip.getChildCount());
        album.findViewById(R.id.album_complete_tv).performClick();
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(album).getResultIntent().getSerializableExtra("selectedList");
        // Removing the first thumbnail drops device path 0, so the list in the result intent must
        // be paths 1 to 5 in order: five entries, compared as an ordered list.
        assertEquals(device.subList(1, 6), chosen);
        returnTo(info, pick, album);
        // After the result is delivered, the avatar image view must hold a drawable.
        assertNotNull(((android.widget.ImageView) info.findViewById(R.id.img_avatar)).getDrawable());
    }

    /** The custom camera the screen started: its surface comes up, the shutter, the confirm; the result goes back. */
    private static String shootAndConfirm(Activity from) throws Exception {
        ShadowActivity.IntentForResult shoot = started(from, CustomCameraActivity.class);
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, shoot.intent).setup().get();
        settle(3);
        CameraSurfaceView surface = camera.findViewById(R.id.camera_surfaceview);
        // Each callback registered on the fake holder is sent surfaceCreated here. The callbacks
        // are copied into a new list first, so a callback that registers or removes callbacks
        // doesn't disturb the loop.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        camera.findViewById(R.id.btn_shutter).performClick();
        settle(2);
        // The shutter must make the camera start the confirm screen for a result. That result goes
        // back to the camera before the camera's own result goes back to from, matching the
        // nesting of the two starts.
        ShadowActivity.IntentForResult confirmIntent = started(camera, CustomCameraConfirmActivity.class);
        CustomCameraConfirmActivity confirm = Robolectric.buildActivity(CustomCameraConfirmActivity.class,
                confirmIntent.intent).setup().get();
        confirm.findViewById(R.id.btn_camera_confirm).performClick();
        returnTo(camera, confirmIntent, confirm);
        // The output path comes from the intent that started the camera, and the file there must
        // be non-empty once the shot is confirmed.
        String path = shoot.intent.getStringExtra("filePath");
        assertTrue(new File(path).length() > 0);
        returnTo(from, shoot, camera);
        settle(10);
        return path;
    }

    @Test
    public void aPhotoTakenWithTheCustomCameraAndConfirmedJoinsTheQuestion() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        // The camera row of the chooser dialog, unlike the photo row, must lead to the custom
        // camera.
        choosePhotoBy(q, R.id.dialogPhoto_camera_tv);
        String path = shootAndConfirm(q);
        GridView photos = q.findViewById(R.id.question_photo_gv);
        // The new photo must be the grid's first item.
        assertEquals(path, photos.getAdapter().getItem(0));
    }

    @Test
    public void aPhotoTakenFromTheFeedbackChatsMediaPanelIsSent() throws Exception {
        HXFeedbackActivity chat = feedbackChat();
        chat.findViewById(R.id.chat_page_btn_add).performClick();
        settle(3);
        // With external storage reported as removed, the take-picture button must only raise this
        // toast. Storage is then reported mounted again and the same button is pressed to start
        // the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        chat.findViewById(R.id.chat_media_takepic_btn).performClick();
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat.findViewById(R.id.chat_media_takepic_btn).performClick();
        String path = shootAndConfirm(chat);
        // The newest message sits at count minus one. It must be an image whose local path is the
        // shot file and whose status is success.
        EMMessage sent = service().getMessage(service().getMsgCount() - 1);
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertEquals(path, ((ImageMessageBody) sent.getBody()).getLocalUrl());
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
    }

    @Test
    public void aQuestionsPictureOpensInTheImageBrowser() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        choosePhotoBy(q, R.id.dialogPhoto_photo_tv);
        ShadowActivity.IntentForResult pick = started(q, MultiImageSelectorActivity.class);
        // Skips the selector screen: one picture path is delivered under the select_result key
        // straight to the question screen as an OK result.
        ArrayList<String> one = new ArrayList<>();
        one.add(jpeg().getAbsolutePath());
        shadowOf(q).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", one));
        // Jobs.ask submits the question text and yields the intent used here to build the details
        // screen.
        Intent details = ask(q, "宝宝发烧三天了，怎么办才好呢");
        ConsultDescActivity screen = Robolectric.buildActivity(ConsultDescActivity.class, details).setup().get();
        settle(10);
        LinearLayout pictures = screen.findViewById(R.id.problemDesc_pic_ll);
        // One chosen picture gives one child in the details picture row. Tapping it must start the
        // browser, whose pager then holds one page.
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, browse).setup().get();
        assertFalse(browser.isFinishing());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    /** The feedback chat as the "me" tab starts it (HXFeedbackActivity.startChat). */
    private static HXFeedbackActivity feedbackChat() throws Exception {
        logIn();
        // Built from an explicit intent with no extras.
        HXFeedbackActivity chat = Robolectric.buildActivity(HXFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HXFeedbackActivity.class)).setup().get();
        settle(10);
        return chat;
    }

    /** The feedback chat switched to talking. */
    private static HXFeedbackActivity voiceChat() throws Exception {
        HXFeedbackActivity chat = feedbackChat();
        // The switch button must reveal the talk button, whose visibility holdToTalk asserts.
        chat.findViewById(R.id.chat_switch_btn).performClick();
        return chat;
    }

    /**
     * Holds the talk button for a while. With {@code sound} the microphone's recording is there, its length known to
     * the player too.
     */
    private static void holdToTalk(Activity chat, long millis, boolean sound) throws Exception {
        View talk = chat.findViewById(R.id.btn_talking);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // Both touch events share down time t, and the up event's time is t plus millis. The main
        // looper is advanced by millis between them, so the looper clock and the event times agree
        // on how long the button was held.
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        if (sound) {
            // Jobs.recording supplies the file. Registering its duration with ShadowMediaPlayer
            // lets a player opened on that path report millis as its length; without sound no file
            // is registered.
            File file = recording(talk, millis);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo((int) millis, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 5, 5, 0));
        settle(10);
    }

    @Test
    public void aVoiceShorterThanASecondIsRefused() throws Exception {
        HXFeedbackActivity chat = voiceChat();
        // 600 ms is under the one-second minimum in the test's name, so the refusal toast must
        // show and no message is stored.
        holdToTalk(chat, 600, true);
        assertEquals("长按时间小于1秒", ShadowToast.getTextOfLatestToast());
        assertEquals(0, service().getMsgCount());
    }

    @Test
    public void aVoiceWhoseRecordingIsEmptyIsRefused() throws Exception {
        HXFeedbackActivity chat = voiceChat();
        // A two-second hold without a recording file must end in the recording-failure toast, with
        // no message stored.
        holdToTalk(chat, 2000, false);
        assertEquals("录音异常，请检查是否开启麦克风权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, service().getMsgCount());
    }

    @Test
    public void voicesAreRecordedSentAndPlayedOneAfterAnother() throws Exception {
        HXFeedbackActivity chat = voiceChat();
        holdToTalk(chat, 2000, true);
        holdToTalk(chat, 3000, true);
        assertEquals(2, service().getMsgCount());
        EMMessage first = service().getMessage(0);
        EMMessage second = service().getMessage(1);
        assertEquals(EMMessage.Type.VOICE, second.getType());
        // The 3000 ms hold is stored with length 3, so the body length counts whole seconds.
        assertEquals(3, ((VoiceMessageBody) second.getBody()).getLength());
        assertEquals(EMMessage.Status.SUCCESS, second.status);

        ListView list = chat.findViewById(R.id.mListView);
        // ListView children are indexed from the first visible position. So header count minus
        // first visible picks the child for the first message row, and the next index picks the
        // second.
        int header = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        list.getChildAt(header).findViewById(R.id.hx_voice_bubble).performClick();
        // Each bubble tap sets the shared playing flag and puts the tapped message's id in the
        // chat's chatAccount field. Tapping the second bubble while the first plays switches to
        // it.
        assertTrue(VoicePlayClickListener.playing);
        assertEquals(first.getMsgId(), chat.chatAccount);
        list.getChildAt(header + 1).findViewById(R.id.hx_voice_bubble).performClick();
        assertTrue(VoicePlayClickListener.playing);
        assertEquals(second.getMsgId(), chat.chatAccount);
        // 3500 ms outlasts the 3000 ms registered for the second recording, so playback has ended
        // and the flag must be clear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(VoicePlayClickListener.playing);
    }
}
