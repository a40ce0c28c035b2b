/*
 * Tests the account calls under Robolectric. Each test sends an eMethodCode with its JSON through
 * the call helper it inherits, then checks either the answers sent to Unity or the latest toast.
 * The register and login helpers give accounts the password "pw", which the AssertEquals and
 * UpdatePassWord tests depend on. Several tests log out on purpose to check that a call without a
 * session sends nothing to Unity.
 */
package com.selnedex.XXqqkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selnedex.XXqqkp.utils.FileUtils;
import com.selnedex.XXqqkp.utils.eMethodCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends ChatTestBase {

    /**
     * Logs out first, so the login that follows starts with no session and GetProfile reflects
     * only this attempt.
     */
    private void loginWith(String user, String pass) {
        call(eMethodCode.ChatLogOut, "{}");
        call(eMethodCode.ChatLogin, "{\"UserName\":\"" + user + "\",\"PassWord\":\"" + pass + "\"}");
    }

    /**
     * Counts log entries under the JMessage tag as login attempts. The logs build up over a test,
     * so callers compare a before and after difference.
     */
    private int loginAttempts() {
        return ShadowLog.getLogsForTag("JMessage").size();
    }

    /**
     * Clears the messages first, so get(0) is this call's answer.
     */
    private JSONObject selfInfo() throws Exception {
        UnityPlayer.messages.clear();
        call(eMethodCode.GetSelfInfo, "{}");
        return answers(eMethodCode.GetSelfInfo).get(0);
    }

    /**
     * A birthday of 19900215 is expected back as star "aquarius"; CheckedId "2" reads back as male
     * and "1" as female.
     */
    private String update(String checkedId) {
        return "{\"NickName\":\"Nick\",\"Region\":\"R\",\"Signature\":\"S\",\"Birthday\":\"19900215\","
                + "\"Address\":\"A\",\"CheckedId\":\"" + checkedId + "\"}";
    }

    @Test
    public void registAnswersNameAndTakenNameEndsQuietly() throws Exception {
        register("acc_reg");
        assertEquals("acc_reg", answers(eMethodCode.ChatRegist).get(0).getString("registUserName"));

        UnityPlayer.messages.clear();
        // Registering a name that is already taken ends without any message to Unity.
        register("acc_reg");
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void loginShowsInProfileUntilLogOut() throws Exception {
        register("acc_in");
        login("acc_in");
        call(eMethodCode.GetProfile, "{}");
        JSONObject profile = answers(eMethodCode.GetProfile).get(0);
        assertEquals("acc_in", profile.getString("getUserName"));
        assertEquals("c0ntss1931phhmiien7lmcc2", profile.getString("getAppKey"));

        call(eMethodCode.ChatLogOut, "{}");
        call(eMethodCode.GetProfile, "{}");
        // After logout, GetProfile sends no answer, so the count stays at the one from before.
        assertEquals(1, answers(eMethodCode.GetProfile).size());
    }

    @Test
    public void failedLoginRetriesStopAtLimitAndNobodyIsLoggedIn() throws Exception {
        register("acc_bad");
        login("acc_bad");
        int before = loginAttempts();
        loginWith("acc_bad", "wrong");
        // A wrong password is retried up to a fixed limit, seven attempts in all, and afterwards
        // no one is logged in.
        assertEquals(7, loginAttempts() - before);
        call(eMethodCode.GetProfile, "{}");
        assertTrue(answers(eMethodCode.GetProfile).isEmpty());

        login("acc_bad");
        before = loginAttempts();
        loginWith("acc_nobody", "pw");
        // An unknown user goes through the same seven attempts as a wrong password.
        assertEquals(7, loginAttempts() - before);
        call(eMethodCode.GetProfile, "{}");
        assertTrue(answers(eMethodCode.GetProfile).isEmpty());
        login("acc_bad");
    }

    @Test
    public void assertEqualsChecksCurrentPassword() {
        register("acc_eq");
        login("acc_eq");
        call(eMethodCode.AssertEquals, "{\"InputPassWord\":\"pw\"}");
        assertEquals("匹配正确", lastToast());
        call(eMethodCode.AssertEquals, "{\"InputPassWord\":\"px\"}");
        assertEquals("匹配失败", lastToast());
    }

    @Test
    public void updatePassWordNeedsOldPasswordAndNewOneLogsIn() throws Exception {
        register("acc_pass");
        login("acc_pass");
        // The wrong old password is refused and the password stays "pw"; the right one changes it
        // to "pw2".
        call(eMethodCode.UpdatePassWord, "{\"OldPassWord\":\"px\",\"NewPassword\":\"pw2\"}");
        assertEquals("更新失败", lastToast());
        call(eMethodCode.UpdatePassWord, "{\"OldPassWord\":\"pw\",\"NewPassword\":\"pw2\"}");
        assertEquals("更新成功", lastToast());

        // Logging in with the new password proves the change was stored.
        loginWith("acc_pass", "pw2");
        call(eMethodCode.GetProfile, "{}");
        assertEquals("acc_pass", answers(eMethodCode.GetProfile).get(0).getString("getUserName"));
    }

    @Test
    public void getSelfInfoAnswersLoggedInUserElseToast() throws Exception {
        register("acc_self");
        login("acc_self");
        assertEquals("acc_self", selfInfo().getString("getUserName"));

        call(eMethodCode.ChatLogOut, "{}");
        UnityPlayer.messages.clear();
        call(eMethodCode.GetSelfInfo, "{}");
        // Without a session, GetSelfInfo shows only a toast.
        assertTrue(UnityPlayer.messages.isEmpty());
        assertEquals("获取个人信息失败", lastToast());
    }

    @Test
    public void getUserInfoAnswersKnownUserElseToast() throws Exception {
        register("acc_me", "acc_other");
        login("acc_me");
        // An empty AppKey is sent for the other user. isFriend arrives as the string "false", not
        // a JSON boolean.
        call(eMethodCode.GetUserInfo, "{\"UserName\":\"acc_other\",\"AppKey\":\"\"}");
        JSONObject info = answers(eMethodCode.GetUserInfo).get(0);
        assertEquals("acc_other", info.getString("getUserName"));
        assertEquals("false", info.getString("isFriend"));

        call(eMethodCode.GetUserInfo, "{\"UserName\":\"acc_ghost\",\"AppKey\":\"\"}");
        // An unknown user adds no second answer and shows the failure toast instead.
        assertEquals(1, answers(eMethodCode.GetUserInfo).size());
        assertEquals("获取失败", lastToast());
    }

    @Test
    public void updateUserInfoStoresFieldsAndGenderOfThisCall() throws Exception {
        register("acc_upd");
        call(eMethodCode.ChatLogOut, "{}");
        UnityPlayer.messages.clear();
        // An update while logged out sends nothing to Unity.
        call(eMethodCode.UpdateUserInfo, update("2"));
        assertTrue(UnityPlayer.messages.isEmpty());

        login("acc_upd");
        call(eMethodCode.UpdateUserInfo, update("2"));
        assertEquals("更新性别成功", lastToast());
        JSONObject info = selfInfo();
        assertEquals("Nick", info.getString("getNickname"));
        assertEquals("R", info.getString("getRegion"));
        assertEquals("S", info.getString("getSignature"));
        assertEquals("A", info.getString("getAddress"));
        assertEquals("aquarius", info.getString("star"));
        assertEquals("male", info.getString("getGender"));

        call(eMethodCode.UpdateUserInfo, update("1"));
        assertEquals("female", selfInfo().getString("getGender"));
    }

    @Test
    public void updateUserAvatarNeedsExistingFile() throws Exception {
        register("acc_face");
        login("acc_face");
        // Copies the asset image to external storage, so a file exists at a real path.
        String path = FileUtils.writeImageInAssetsToSDCard(activity);
        call(eMethodCode.UpdateUserAvatar, "{\"PicturePath\":\"" + path + "\"}");
        assertEquals("修改成功", lastToast());
        assertTrue(selfInfo().getString("getAvatar").endsWith("Image/test.png"));

        // A path with no file behind it fails the update.
        call(eMethodCode.UpdateUserAvatar, "{\"PicturePath\":\"" + path + ".none\"}");
        assertEquals("修改失败", lastToast());
    }

    @Test
    public void getPicturePathTellsThePickedPictureAndShowsIt() throws Exception {
        String path = FileUtils.writeImageInAssetsToSDCard(activity);
        call(eMethodCode.GetPicturePath, "{}");
        // A gallery answered with no picture sends nothing to Unity, and the avatar keeps a
        // drawable that is not a bitmap.
        SettingMainActivity setting = answerGallery(shadowOf(activity).getNextStartedActivity(), null);
        assertTrue(answers(eMethodCode.GetPicturePath).isEmpty());
        ImageView avatar = setting.findViewById(R.id.setAvatar);
        assertTrue(avatar.getDrawable() != null && !(avatar.getDrawable() instanceof BitmapDrawable));

        call(eMethodCode.GetPicturePath, "{}");
        setting = answerGallery(shadowOf(activity).getNextStartedActivity(), path);
        assertEquals(path, answers(eMethodCode.GetPicturePath).get(0).getString("getPicturePath"));
        avatar = setting.findViewById(R.id.setAvatar);
        // After a real pick, the avatar shows the picked picture as a bitmap 32 pixels wide.
        assertEquals(32, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }
}
