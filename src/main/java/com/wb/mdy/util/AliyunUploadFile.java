/*
 * Puts one local file into an OSS bucket and hands the outcome to the AliyunUploadView given at
 * construction. Each call builds a client from the temporary credentials passed to it. The SDK
 * calls back off the main thread, so both outcomes are posted through the activity's runOnUiThread
 * before the view sees them. The static endpoint and bucket only hold saved settings; the upload
 * itself uses the endpoint and bucket passed to UploadFile.
 */
package com.wb.mdy.util;

import android.app.Activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.wb.mdy.MyApp;

/**
 * Uploads one file to OSS with temporary (STS) credentials and reports the file's URL, or the
 * error, on the main thread. endpoint and bucket are the ones get_configuration_v2 handed out.
 */
public class AliyunUploadFile {

    /**
     * Read from SPUtils once, when the class is first loaded; later changes to the saved values do
     * not reach these fields.
     */
    public static String endpoint = SPUtils.getString(MyApp.getApp(), "oss_endpoint");
    public static String bucket = SPUtils.getString(MyApp.getApp(), "oss_bucketName");

    public interface AliyunUploadView {
        void UploadSuccess(String url);

        void Uploaddefeated(String msg);
    }

    private AliyunUploadView view;

    public AliyunUploadFile(AliyunUploadView view) {
        this.view = view;
    }

    /**
     * key is the object name in the bucket and path the local file. These endpoint and bucket
     * parameters hide the static fields of the same names.
     */
    public void UploadFile(final Activity activity, String accessKeyId, String secretKeyId, String securityToken,
                           String endpoint, final String bucket, final String key, String path) {
        // Only the application context goes to the client; the activity itself is kept for posting
        // results.
        final OSS oss = new OSSClient(activity.getApplicationContext(), endpoint,
                new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken));
        oss.asyncPutObject(new PutObjectRequest(bucket, key, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Built from the same bucket and key as the request, so it points at the object
                // just written.
                final String url = oss.presignPublicObjectURL(bucket, key);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.UploadSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A server error's raw message wins over a client error's message; with neither,
                // the fixed text is used.
                final String msg = serviceException != null ? serviceException.getRawMessage()
                        : clientException != null ? clientException.getMessage() : "上传失败";
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.Uploaddefeated(msg);
                    }
                });
            }
        });
    }
}
