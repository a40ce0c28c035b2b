/*
 * Checks start-up wiring under Robolectric. The tests cover which application class and launcher
 * activity the app uses, that SDK events reach Unity as ReceiveMessage answers only until
 * OnDestroy, and that the loading dialog puts its message in its layout. The tests share the
 * activity and helpers of ChatTestBase.
 */
package com.selnedex.XXqqkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.selnedex.XXqqkp.application.IMDebugApplication;
import com.selnedex.XXqqkp.utils.ChatUtils;
import com.selnedex.XXqqkp.utils.MyResources;
import com.selnedex.XXqqkp.utils.eMethodCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends ChatTestBase {

    @Test
    public void applicationLaunchesBaseUnityActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IMDebugApplication);
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(BaseUnityActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void sdkInitRegistersEventsUntilOnDestroy() throws Exception {
        register("start_amy");
        login("start_amy");
        String update = "{\"NickName\":\"Amy\",\"Region\":\"\",\"Signature\":\"\",\"Birthday\":\"\",\"Address\":\"\",\"CheckedId\":\"1\"}";
        call(eMethodCode.UpdateUserInfo, update);
        // The user-info update comes back as an event, which shows that the event receiver is
        // active after login.
        assertTrue(answers(eMethodCode.ReceiveMessage).toString().contains("\"updateUserName\":\"start_amy\""));

        call(eMethodCode.OnDestroy, "{}");
        // Counting before the second update lets the check ignore answers that arrived earlier.
        int before = answers(eMethodCode.ReceiveMessage).size();
        call(eMethodCode.UpdateUserInfo, update);
        assertEquals(before, answers(eMethodCode.ReceiveMessage).size());
        // OnCreate brings the activity back from the OnDestroy above; the test does not check its
        // effect.
        call(eMethodCode.OnCreate, "{}");
    }

    @Test
    public void loadingDialogShowsItsMessageInItsLayout() {
        Dialog dialog = new ChatUtils().createLoadingDialog(activity, "加载中");
        dialog.show();
        TextView tip = dialog.findViewById(MyResources.getIdByName(activity, "id", "tipTextView"));
        assertEquals("加载中", tip.getText().toString());
        // Only checks that some animation is set on the img view, not which one.
        assertTrue(dialog.findViewById(MyResources.getIdByName(activity, "id", "img")).getAnimation() != null);
    }
}
