package com.selnedex.PhotoLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 拍照: asks the camera app for a picture and saves it as Path/Name (extras), then tells Unity
 * the saved path and the oper type, and finishes. The camera's answer is read from the result
 * Intent: its data Uri (the picture file, read through the ContentResolver) or, when there is
 * none, the "data" Bitmap that camera apps give back without EXTRA_OUTPUT.
 */
public class PickPhoto extends Activity {
	private static final int REQUEST_CAMERA = 1;
	private int m_nOperType;
	private File m_file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The type is copied at creation so the answer carries the type that launched this screen.
		m_nOperType = CommonUtil.m_nOperType;
		m_file = new File(getIntent().getStringExtra("Path"), getIntent().getStringExtra("Name"));
		// After recreation the camera request is still pending; asking again would open a second
		// camera and send a second answer.
		if (savedInstanceState != null) {
			return; //重建时相机已经打开
		}
		try {
			// No EXTRA_OUTPUT is passed, so Save takes the picture from the result Intent.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} catch (RuntimeException e) { //没有相机应用, 或没有相机权限
			Answer("fail", e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode != RESULT_OK) {
			Answer("cancel", null);
			return;
		}
		try {
			Save(data);
			Answer("success", null);
		} catch (Exception e) {
			Answer("fail", e.toString());
		}
	}

	//把相机返回的图片写到 Path/Name
	private void Save(Intent data) throws Exception {
		Uri uri = data == null ? null : data.getData();
		Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		// This throws before the output file is opened, so an empty capture leaves no Path/Name
		// file behind.
		if (uri == null && bitmap == null) {
			throw new IllegalStateException("the camera gave back no picture");
		}
		// getAbsoluteFile gives a relative Path a parent folder that can be created.
		File dir = m_file.getAbsoluteFile().getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IllegalStateException("cannot make folder " + dir);
		}
		OutputStream out = new FileOutputStream(m_file);
		try {
			if (uri != null) {
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				// The format follows Name: ".png" in any case gives PNG, and anything else gives
				// JPEG at quality 100.
				boolean png = m_file.getName().toLowerCase().endsWith(".png");
				bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			}
		} finally {
			out.close();
		}
	}

	private void Answer(String result, String error) {
		CommonUtil.SendToUnity(m_nOperType, result, "path", m_file.getAbsolutePath(), error);
		// Every answer also finishes the screen.
		finish();
	}
}
