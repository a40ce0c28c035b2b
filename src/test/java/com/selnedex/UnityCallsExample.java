package com.selnedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.selnedex.PhotoLoad.PickPhoto;
import com.selnedex.PhotoLoad.TakePhotoMain;
import com.selnedex.XXqqkp.BaseUnityActivity;
import com.selnedex.XXqqkp.ChatMgr;
import com.selnedex.XXqqkp.ChatTestBase;
import com.selnedex.XXqqkp.utils.eMethodCode;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The example: plays Unity's part. It launches BaseUnityActivity, reads the calls file named by
 * -Dcalls (one call a line: an eMethodCode name and its JSON, a TakePhotoMain call with its
 * arguments, or GetPicturePath with the picture the gallery answers with), makes each call as Unity
 * would, lets the main looper run, and prints every message that reached UnitySendMessage (and the
 * latest toast of each call). Not part of the default test run:
 * mvn -q test -Dtest=UnityCallsExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(BaseUnityActivity.class).setup().get();
        int printedMessages = 0;
        int printedToasts = 0;
        // Without -Dcalls, example/calls.txt is read.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A limit of 2 keeps the rest of the line whole, so JSON with spaces reaches
            // CallChatMethod intact; args splits it again for the positional calls.
            String[] words = line.split("\\s+", 2);
            String[] args = words.length > 1 ? words[1].split("\\s+") : new String[0];
            switch (words[0]) {
                case "TakePhoto":
                    // A TakePhoto line is: folder, name, oper type, picture file. A missing word
                    // throws and ends the run.
                    TakePhotoMain.TakePhoto(activity, args[0], args[1], Integer.parseInt(args[2]));
                    answerCamera(shadowOf(activity).getNextStartedActivity(), args[3]);
                    break;
                case "GetPicturePath":
                    // The line's JSON is ignored here, and "{}" is sent.
                    ChatMgr.CallChatMethod(activity, eMethodCode.GetPicturePath.ordinal(), "{}");
                    ChatTestBase.answerGallery(shadowOf(activity).getNextStartedActivity(), args[0]);
                    break;
                case "UpLoadFile":
                    TakePhotoMain.UpLoadFile(activity, args[0], args[1], Boolean.parseBoolean(args[2]));
                    // Uploads answer off the main thread, so the run waits before printing.
                    waitForAnswer(printedMessages);
                    break;
                case "UpLoadHeadIcon":
                    TakePhotoMain.UpLoadHeadIcon(activity, args[0], args[1], Boolean.parseBoolean(args[2]));
                    waitForAnswer(printedMessages);
                    break;
                default:
                    // Any other first word must be an eMethodCode name, or valueOf throws. Its
                    // ordinal is the code sent, so the enum order is what Unity relies on.
                    ChatMgr.CallChatMethod(activity, eMethodCode.valueOf(words[0]).ordinal(),
                            words.length > 1 ? words[1] : "{}");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The counter carries over between lines, so each message is printed once.
            for (; printedMessages < UnityPlayer.messages.size(); printedMessages++) {
                String[] m = UnityPlayer.messages.get(printedMessages);
                System.out.println("  " + m[0] + "." + m[1] + " " + m[2]);
            }
            // Only the latest toast is printed, even when a call showed several.
            if (printedToasts < ShadowToast.shownToastCount()) {
                printedToasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** The camera app's part: PickPhoto is started, asks the camera, and gets the picture file. */
    private void answerCamera(Intent pickPhotoIntent, String pictureFile) {
        PickPhoto pickPhoto = Robolectric.buildActivity(PickPhoto.class, pickPhotoIntent).setup().get();
        Intent cameraIntent = shadowOf(pickPhoto).getNextStartedActivity();
        shadowOf(pickPhoto).receiveResult(cameraIntent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(pictureFile))));
    }

    /** Uploads answer on the OSS SDK's own thread: wait for that answer, at most 10 s. */
    private void waitForAnswer(int seen) throws InterruptedException {
        // 100 waits of 100 ms make 10 s. It stops early once a message beyond seen arrives, and on
        // time-out it goes on without one.
        for (int i = 0; i < 100 && UnityPlayer.messages.size() <= seen; i++) {
            Thread.sleep(100);
        }
    }
}
