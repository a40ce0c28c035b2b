package com.selnedex.PhotoLoad;

import java.util.HashMap;
import java.util.Map;

import com.selnedex.XXqqkp.utils.ChatUtils;
import com.selnedex.XXqqkp.utils.JsonParser;

/**
 * State shared by TakePhotoMain, PickPhoto and AliyunOSSUtil, and the one way their answers
 * reach Unity.
 */
public class CommonUtil {
	//操作类型: 0 文件, 1 头像 (最后一次设置的值)
	public static int m_nOperType = 0;
	//上传到 iOS 目录(true) 还是 Android 目录(false)
	public static boolean m_bIOSDIR = false;

	/**
	 * The last call wins; each operation copies the value when it starts.
	 */
	public static void SetOperType(int operType) {
		m_nOperType = operType;
	}

	public static void Log(String msg) {
		android.util.Log.d("PhotoLoad", msg);
	}

	/**
	 * 通知Unity: AndroidInterface.ReceivePhotoCallBack
	 * {"operType", "result" (success/fail/cancel), name (path 或 objectKey), "error" 仅失败时}
	 */
	public static void SendToUnity(int operType, String result, String name, String value, String error) {
		// The name argument picks the key: "path" for photos and "objectKey" for uploads. A null
		// value is sent as "" so that the key is always present.
		Map<String, String> map = new HashMap<String, String>();
		map.put("operType", String.valueOf(operType));
		map.put("result", result);
		map.put(name, value == null ? "" : value);
		// On success and cancel the "error" key is left out rather than sent as null.
		if (error != null) {
			map.put("error", error);
		}
		String json = JsonParser.stringMapToJson(map);
		Log("ReceivePhotoCallBack " + json);
		ChatUtils.SendMsgToUnity("AndroidInterface", "ReceivePhotoCallBack", json);
	}
}
