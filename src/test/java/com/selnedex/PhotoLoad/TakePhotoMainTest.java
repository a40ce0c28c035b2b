/*
 * Runs TakePhotoMain's camera and upload calls under Robolectric and checks the JSON answer that
 * lands in UnityPlayer.messages. For the camera, TakePhoto starts PickPhoto; the test builds that
 * activity from the started intent and then feeds it a fake camera result. For uploads, a local
 * OssServer listens on the port of the manifest's OSS_ENDPOINT, using a temporary folder as
 * storage, with a subfolder named after OSS_BUCKET as the bucket. Messages are cleared before each
 * test so answer() sees only that test's output, and the server is stopped after each test.
 */
package com.selnedex.PhotoLoad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.selnedex.XXqqkp.BaseUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.nio.file.Files;

import ossserver.OssServer;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoMainTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private BaseUnityActivity activity;

	@Before public void setUp() {
		// The message list is static and shared across tests, so without this clear, answer()'s
		// single-message check would fail.
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(BaseUnityActivity.class).setup().get();
	}

	@After public void tearDown() { OssServer.stop(); }

	// TakePhoto up to the camera's request; returns PickPhoto
	private PickPhoto takePhoto(File dir, int operType) {
		// TakePhoto does not open the camera itself; it starts PickPhoto, which the next line
		// checks.
		TakePhotoMain.TakePhoto(activity, dir.getPath(), "me.png", operType);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(PickPhoto.class.getName(), pick.getComponent().getClassName());
		// setup() runs onCreate with no saved state, so PickPhoto sends its camera request.
		return Robolectric.buildActivity(PickPhoto.class, pick).setup().get();
	}

	private void answerCamera(PickPhoto pickPhoto, int resultCode, Intent data) {
		// getNextStartedActivity consumes the intent, so each call sees the next request.
		Intent camera = shadowOf(pickPhoto).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(pickPhoto).receiveResult(camera, resultCode, data);
		// Runs the work posted to the main looper before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the one answer sent to Unity, waited for up to 10 s
	private JSONObject answer() throws Exception {
		// Polls up to 200 times at 50 ms, which is the 10 s limit, and stops at the first message.
		// It then asserts exactly one message so that duplicate answers fail.
		for (int i = 0; i < 200 && UnityPlayer.messages.isEmpty(); i++) Thread.sleep(50);
		assertEquals(1, UnityPlayer.messages.size());
		String[] m = UnityPlayer.messages.get(0);
		assertEquals("AndroidInterface", m[0]);
		assertEquals("ReceivePhotoCallBack", m[1]);
		return new JSONObject(m[2]);
	}

	// the replacement server on the manifest's endpoint port; returns its root
	private File startServer(boolean withBucket) throws Exception {
		// Reads the same meta-data that AliyunOSSUtil reads, so the server sits where the SDK will
		// connect.
		android.os.Bundle meta = activity.getPackageManager().getApplicationInfo(
				activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		File root = tmp.newFolder("oss");
		// Without this folder the server has no bucket, which the refusal test relies on.
		if (withBucket) new File(root, meta.getString("OSS_BUCKET")).mkdir();
		OssServer.start(Uri.parse(meta.getString("OSS_ENDPOINT")).getPort(), root);
		return new File(root, meta.getString("OSS_BUCKET"));
	}

	private File upload(boolean headIcon, boolean ios, byte[] bytes) throws Exception {
		File local = tmp.newFile();
		Files.write(local.toPath(), bytes);
		// Head icons are expected to report oper type 1 and files 0; the ios flag picks the ios/
		// or android/ folder.
		if (headIcon) TakePhotoMain.UpLoadHeadIcon(activity, local.getPath(), "u1/head.png", ios);
		else TakePhotoMain.UpLoadFile(activity, local.getPath(), "u1/a.txt", ios);
		return local;
	}

	@Test public void takePhoto_savesCameraPictureAsPathName() throws Exception {
		File picture = tmp.newFile("camera.png");
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(
				Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		assertTrue(picture.length() > 0);
		// The nested folder does not exist yet, so saving must create it.
		File dir = new File(tmp.getRoot(), "photos/new");
		PickPhoto pickPhoto = takePhoto(dir, 1);
		// Answering with a data Uri makes PickPhoto copy the file byte for byte, as the next
		// assertions check.
		answerCamera(pickPhoto, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		File saved = new File(dir, "me.png");
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved.toPath()));
		JSONObject a = answer();
		assertEquals("success", a.getString("result"));
		assertEquals("1", a.getString("operType"));
		assertEquals(saved.getAbsolutePath(), a.getString("path"));
		assertTrue(pickPhoto.isFinishing());
	}

	@Test public void takePhoto_savesThumbnailWhenCameraGivesBitmap() throws Exception {
		PickPhoto pickPhoto = takePhoto(tmp.getRoot(), 0);
		answerCamera(pickPhoto, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
		assertEquals("success", answer().getString("result"));
		assertTrue(new File(tmp.getRoot(), "me.png").length() > 0);
	}

	@Test public void takePhoto_cancelledOrEmptyCaptureIsTold() throws Exception {
		PickPhoto pickPhoto = takePhoto(tmp.getRoot(), 0);
		answerCamera(pickPhoto, Activity.RESULT_CANCELED, null);
		assertEquals("cancel", answer().getString("result"));
		assertTrue(pickPhoto.isFinishing());
		UnityPlayer.messages.clear();
		// RESULT_OK with an empty Intent makes Save throw before opening the output file, so no
		// me.png is left behind.
		answerCamera(takePhoto(tmp.getRoot(), 0), Activity.RESULT_OK, new Intent());
		assertEquals("fail", answer().getString("result"));
		assertFalse(new File(tmp.getRoot(), "me.png").exists());
	}

	@Test public void upLoadFile_putsFileIntoAndroidFolder() throws Exception {
		File bucket = startServer(true);
		upload(false, false, "hello oss".getBytes());
		JSONObject a = answer();
		assertEquals("success", a.getString("result"));
		assertEquals("0", a.getString("operType"));
		// The flag false puts the key under android/, and the server stores the object at that
		// path inside the bucket folder.
		assertEquals("android/u1/a.txt", a.getString("objectKey"));
		assertEquals("hello oss", new String(Files.readAllBytes(new File(bucket, "android/u1/a.txt").toPath())));
	}

	@Test public void upLoadHeadIcon_putsFileIntoIosFolder() throws Exception {
		File bucket = startServer(true);
		upload(true, true, new byte[] {1, 2, 3});
		JSONObject a = answer();
		assertEquals("success", a.getString("result"));
		assertEquals("1", a.getString("operType"));
		assertEquals("ios/u1/head.png", a.getString("objectKey"));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(bucket, "ios/u1/head.png").toPath()));
	}

	@Test public void upLoad_missingFileOrRefusingServerIsToldAsFailure() throws Exception {
		File bucket = startServer(false);
		// The missing file is answered at once, without any request to the server.
		TakePhotoMain.UpLoadFile(activity, new File(tmp.getRoot(), "none.txt").getPath(), "u1/a.txt", false);
		JSONObject a = answer();
		assertEquals("fail", a.getString("result"));
		assertEquals("android/u1/a.txt", a.getString("objectKey"));
		assertTrue(a.getString("error"), a.getString("error").contains("no such file"));
		UnityPlayer.messages.clear();
		upload(true, false, new byte[] {7});
		a = answer();
		assertEquals("fail", a.getString("result"));
		assertEquals("1", a.getString("operType"));
		// The bucket folder was never made, so the server refuses with NoSuchBucket and does not
		// create it.
		assertTrue(a.getString("error"), a.getString("error").contains("NoSuchBucket"));
		assertFalse(bucket.exists());
	}
}
