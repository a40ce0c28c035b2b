/*
 * Uploads one local file to Aliyun OSS and reports the outcome to Unity through
 * CommonUtil.SendToUnity, keyed by the object key. Both public entry points lead into UpLoad,
 * which reads the oper type and the folder flag from CommonUtil at the moment of the call, so
 * callers must set those first. A missing file or unreadable configuration is answered at once on
 * the calling thread; an attempted put is answered later from the SDK callback.
 */
package com.selnedex.PhotoLoad;

import java.io.File;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * OSS 上传: puts a local file into the bucket as ios/<serverName> or android/<serverName>
 * (CommonUtil.m_bIOSDIR). Endpoint, bucket and keys are the manifest meta-data OSS_ENDPOINT,
 * OSS_BUCKET, OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET. The answer reaches Unity later, from
 * the SDK's own thread.
 */
public class AliyunOSSUtil {

	public static void UpLoadFile(Context context, String serverName, String localFile) {
		UpLoad(context, serverName, localFile);
	}

	/**
	 * Takes the same path as UpLoadFile; the oper type in the answer comes from CommonUtil, not
	 * from which entry point was called.
	 */
	public static void UpLoadHeadIcon(Context context, String serverName, String localFile) {
		UpLoad(context, serverName, localFile);
	}

	private static void UpLoad(Context context, String serverName, String localFile) {
		// Read now because the callbacks run later, and by then the shared static may hold another
		// call's value.
		final int operType = CommonUtil.m_nOperType;
		final String objectKey = (CommonUtil.m_bIOSDIR ? "ios/" : "android/") + serverName;
		// A null path, a missing file or a directory fails here without building a client; the
		// error text begins with "no such file".
		if (localFile == null || !new File(localFile).isFile()) {
			CommonUtil.SendToUnity(operType, "fail", "objectKey", objectKey, "no such file: " + localFile);
			return;
		}
		try {
			// getApplicationInfo throws when the package is not found, and metaData is null when
			// the manifest has none, which gives a NullPointerException; the catch below turns
			// either case into a fail answer.
			Bundle meta = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			OSSClient oss = new OSSClient(context, meta.getString("OSS_ENDPOINT"),
					new OSSPlainTextAKSKCredentialProvider(
							meta.getString("OSS_ACCESS_KEY_ID"), meta.getString("OSS_ACCESS_KEY_SECRET")));
			PutObjectRequest put = new PutObjectRequest(meta.getString("OSS_BUCKET"), objectKey, localFile);
			oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					CommonUtil.SendToUnity(operType, "success", "objectKey", objectKey, null);
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientException,
						ServiceException serviceException) {
					// A service error is reported as its status code and OSS error code, such as
					// NoSuchBucket. Otherwise the client exception's text is used, or "null" when
					// neither exception is given.
					String error = serviceException != null
							? serviceException.getStatusCode() + " " + serviceException.getErrorCode()
							: String.valueOf(clientException);
					CommonUtil.SendToUnity(operType, "fail", "objectKey", objectKey, error);
				}
			});
		} catch (Exception e) { //没有配置
			CommonUtil.SendToUnity(operType, "fail", "objectKey", objectKey, e.toString());
		}
	}
}
