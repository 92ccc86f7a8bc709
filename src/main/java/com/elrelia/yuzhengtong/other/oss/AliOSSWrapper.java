/*
 * Builds one shared OSS client for uploads. The constructor points an OSSAuthCredentialsProvider
 * at the backend STS endpoint and installs OSSAuthDecoder, which reshapes that endpoint's reply
 * for the SDK. It then adds timeout and retry settings. Callers reach the client through
 * sharedWrapper().getClient(), and the bucket name and folder prefixes serve as parts of object
 * keys.
 */
package com.elrelia.yuzhengtong.other.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.elrelia.yuzhengtong.YZTApplication;
import com.elrelia.yuzhengtong.http.Url;

/**
 * Ali OSS Wrapper
 */
public class AliOSSWrapper {

    /**
     * Read once, when the class loads; setting the yzt.ossEndpoint system property later has no
     * effect.
     */
    public static final String OSS_ENDPOINT = System.getProperty("yzt.ossEndpoint", "https://oss-cn-beijing.aliyuncs.com");
    public static final String BUCKET_NAME = "yuzhengtong";        // 阿里 Bucket 名

    public static final String ALI_AVATAR_BUCKETPATH = "upload/avatar/";     // 头像上传路径
    public static final String ALI_EBIKE_BUCKETPATH = "upload/vehicle/";     // 电动车上传路径
    public static final String ALI_LIVE_BUCKETPATH = "upload/live/";     // 网络直播对象路径
    public static final String ALI_OTHER_BUCKETPATH = "upload/image/";     // 其它上传路径

    public OSSClient mClient = null;

    // Single instance
    public final static AliOSSWrapper WRAPPER = new AliOSSWrapper();

    /**
     * Runs for WRAPPER during class loading, so YZTApplication.getInstance() must already return
     * the application at that point.
     */
    public AliOSSWrapper() {

        String stsServer = Url.BASE_URL + "/api/sts/android";

        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        credentialProvider.setDecoder(new OSSAuthDecoder());
        ClientConfiguration conf = new ClientConfiguration();
        // Values are milliseconds, so 30 * 1000 gives 30 seconds; at most 5 requests run at once,
        // and each may be retried up to 3 times.
        conf.setConnectionTimeout(30 * 1000);
        conf.setSocketTimeout(30 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(3);
        mClient = new OSSClient(YZTApplication.getInstance(), OSS_ENDPOINT, credentialProvider, conf);
    }

    public static  AliOSSWrapper sharedWrapper() {
        return WRAPPER;
    }

    public OSSClient getClient() {
        return mClient;
    }


}
