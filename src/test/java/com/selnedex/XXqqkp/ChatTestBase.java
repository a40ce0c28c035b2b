/*
 * Stands in for Unity in the chat tests. Before each test it builds a BaseUnityActivity, sends
 * ChatSDKInit and empties UnityPlayer.messages, so answers() later sees only the test's own calls.
 * Each call goes through ChatMgr.CallChatMethod with the enum ordinal as the method number, then
 * idles the main looper so work posted there has run before anything is asserted. Answers are read
 * back by matching their funId to that ordinal. The nested provider and answerGallery play the
 * media store and gallery for picture picking.
 */
package com.selnedex.XXqqkp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.selnedex.XXqqkp.utils.eMethodCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Plays Unity's part for the chat tests: one BaseUnityActivity, ChatSDKInit, then numbered calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatTestBase {
    /** The manifest's JPUSH_APPKEY. */
    protected static final String KEY = "c0ffee0000selnedex0chat1";
    protected BaseUnityActivity activity;

    @Before
    public void startUnity() {
        activity = Robolectric.buildActivity(BaseUnityActivity.class).setup().get();
        call(eMethodCode.ChatSDKInit, "{}");
        // UnityPlayer.messages is shared static state, so subclass helpers clear it again before
        // calls whose answers they count.
        UnityPlayer.messages.clear();
    }

    /** A JSON object text of the key, value pairs. */
    protected static String j(String... kv) throws Exception {
        JSONObject o = new JSONObject();
        // Reads the arguments in pairs: j("A","1","B","2") gives {"A":"1","B":"2"}. Every value is
        // stored as a string, and an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o.toString();
    }

    /** Makes the call as Unity does and lets the main looper run what it posted. */
    protected void call(eMethodCode code, String json) {
        // The method number is the constant's position in eMethodCode, so reordering the enum
        // changes which method each call reaches.
        ChatMgr.CallChatMethod(activity, code.ordinal(), json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void login(String user) {
        // Logging out first lets tests switch users. The name is spliced into the JSON unescaped,
        // so it must not contain quotes.
        call(eMethodCode.ChatLogOut, "{}");
        call(eMethodCode.ChatLogin, "{\"UserName\":\"" + user + "\",\"PassWord\":\"pw\"}");
    }

    /** Registers each user with password "pw". */
    protected void register(String... users) {
        for (String user : users) {
            call(eMethodCode.ChatRegist, "{\"UserName\":\"" + user + "\",\"PassWord\":\"pw\"}");
        }
    }

    /** The answers that reached Unity with the funId of code, oldest first. */
    protected List<JSONObject> answers(eMethodCode code) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            JSONObject json = new JSONObject(m[2]);
            // funId is compared as text with the decimal ordinal. m[2] must be JSON holding a
            // funId, or the test fails with JSONException.
            if (json.getString("funId").equals(String.valueOf(code.ordinal()))) {
                list.add(json);
            }
        }
        return list;
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The media store's part: the DATA column of content://media/external/images/media/N is the N-th picked file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the instance Robolectric creates reads what answerGallery appends. Entries
         * stay for the life of the class, which is why indexes are taken from the current size.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The last path segment is the index, e.g. .../media/3 answers paths.get(3). The row
            // holds one value, so exactly one column must be asked for.
            cursor.addRow(new Object[] {paths.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The gallery's part: SettingMainActivity is started, asks the gallery, gets the picture (null: cancelled). */
    public static SettingMainActivity answerGallery(Intent settingIntent, String picture) {
        Assert.assertEquals(SettingMainActivity.class.getName(), settingIntent.getComponent().getClassName());
        SettingMainActivity setting = Robolectric.buildActivity(SettingMainActivity.class, settingIntent).setup().get();
        // The setting activity must start an ACTION_PICK intent while it is being set up; the
        // result is delivered against that captured intent.
        Intent pick = shadowOf(setting).getNextStartedActivity();
        Assert.assertEquals(Intent.ACTION_PICK, pick.getAction());
        if (picture == null) {
            shadowOf(setting).receiveResult(pick, Activity.RESULT_CANCELED, null);
            return setting;
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.paths.add(new File(picture).getAbsolutePath());
        // The URI ends in size minus one, which is the entry just added: the first picture gives
        // .../media/0, the second .../media/1.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://media/external/images/media/" + (MediaStoreProvider.paths.size() - 1))));
        return setting;
    }
}
