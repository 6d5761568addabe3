/*
 * Provides an object-storage client built from an endpoint and signing credentials that SPUtils
 * reads from stored preferences, or that are fetched from the server when any of them is missing.
 * The constructor picks one of the two paths. The server path is asynchronous, so getOSS returns
 * null until the response has arrived and initOSS has run. initOSS builds the client at most once
 * per instance, and requests are signed locally through a custom signer.
 */
package com.wb.mdy.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.OSSInfo;

public class OssUtils {
    private OSS mOSS;
    private String bucketName;
    private Context mContext;
    private OSSInfo ossInfo;

    public OSS getOSS() {
        return mOSS;
    }

    public void setOSS(OSS OSS) {
        mOSS = OSS;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * bucketName is taken from preferences even when other values are missing; a successful server
     * response then replaces it.
     */
    public OssUtils(Context context) {
        mContext=context;
        String oss_accessId = SPUtils.getString(context, "oss_accessId");
        String oss_accessKey = SPUtils.getString(context, "oss_accessKey");
        String oss_endpoint = SPUtils.getString(context, "oss_endpoint");
        bucketName = SPUtils.getString(context, "oss_bucketName");
        // If any one of the three values is null, the client waits on the server request instead
        // of being built now.
        if (oss_accessId==null||oss_accessKey==null||oss_endpoint==null){
            getOss_V2(context);
        }else{
            initOSS(context, oss_accessId, oss_accessKey, oss_endpoint);
        }
    }

    /**
     * Posts typeclass get_configuration_V2. On success, the bucket and the client come from the
     * response's OSSInfo; on failure, only a toast is shown and mOSS stays null.
     */
    public void getOss_V2(Context context) {
        mContext=context;
        HttpNetWorkUtils<DatamodelBeans<OSSInfo>> httpNetWorkUtils = new HttpNetWorkUtils<DatamodelBeans<OSSInfo>>(mContext, true);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass", "get_configuration_V2");
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                DatamodelBeans<OSSInfo> dataBean = new GsonResponsePasare<DatamodelBeans<OSSInfo>>() {
                }.deal(response);
                ossInfo = dataBean.getData();
                bucketName = ossInfo.getBucket();
                initOSS(mContext, ossInfo.getAccessId(), ossInfo.getAccessKey(), ossInfo.getEndpoint());
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * If a client already exists, it is returned and the new arguments are ignored, so a later id,
     * key or endpoint does not take effect in this instance.
     */
    public OSS initOSS(Context context, String id, String key, String endPoint) {
        if (mOSS == null) {
            OSSCredentialProvider credentialProvider =
                    newCustomSignerCredentialProvider(id, key);
            ClientConfiguration conf = new ClientConfiguration();
            // 30 * 1000 ms is a 30 second limit, used for both the connection and the socket.
            conf.setConnectionTimeout(30 * 1000); // 连接超时
            conf.setSocketTimeout(30 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            mOSS = new OSSClient(context, endPoint, credentialProvider, conf);
        }
        return mOSS;
    }

    /**
     * Each request's content is signed with id and key through OSSUtils.sign, so signing happens
     * on the device with the given values.
     */
    public OSSCredentialProvider newCustomSignerCredentialProvider(final String id,final String key) {
        return new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(id, key, content);
            }
        };
    }

}
