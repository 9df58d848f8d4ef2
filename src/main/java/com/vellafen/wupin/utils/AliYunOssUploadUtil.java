/*
 * Uploads local images to object storage with short-lived credentials fetched from the app's
 * server, one file at a time, and reports the results through OnUploadFile. getToken asks
 * HttpManager for credentials, builds the client in initOss, then either compresses and uploads a
 * single path or starts updata for a list of paths. uploadFile sends one PutObjectRequest with a
 * server callback that carries the bean as JSON. Its completion callback drops the head of the
 * list and calls updata again until the list is empty, then hands sucessList to the listener. All
 * batch state (listData, hostUrl, filePath, sucessList, onUploadFile) lives in the single
 * instance, so a new getToken call replaces the state of any batch still running.
 */
package com.vellafen.wupin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.reqInfo.ReqInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 类名: AliYunOssUploadUtil
 * @description 描述: 单例模式文件上传
 *
 */
public class AliYunOssUploadUtil {
    /**
     * 回调参数: 回调内容的key
     */
    public static final String CALLBACK_BODY = "callbackBody";
    /**
     * 回调参数: 回调地址的key
     */
    public static final String CALLBACK_URL = "callbackUrl";

    /**
     * 调试tag
     */
    private static final String TAG = "Chb123";


    /**
     * 类成员变量:  oss远程连接地址
     */
    private static final String ENDPOINT = System.getProperty("wupin.host", "https://oss-cn-shenzhen.aliyuncs.com/").replaceAll("/$", "");

    /**
     * 类成员变量: 上下文句柄
     */
    private Context mContext = null;
    /**
     * 类成员变量: 连接配置类
     */
    private ClientConfiguration conf = null;
    /**
     * 类成员变量: OSS管理类
     */
    private OSS oss = null;
    /**
     * 类成员变量: 上传请求类
     */
    private PutObjectRequest put = null;
    /**
     * 类成员变量: 执行请求任务类
     */
    private OSSAsyncTask task = null;

    /**
     * 类成员变量: 回调地址
     */
    private String mCallbackAddress = System.getProperty("wupin.host", "http://callback.example:8801/") + "items/ossCallBack2";

    /**
     * 类成员变量: bucket名字{阿里云oss的命名空间,类似硬盘}
     */
    private String bucket = "example-bucket";

    /**
     * 用户id
     */
    private String userid = "";
    /**
     * 上传的文件的在sd卡的路径
     */
    private String filePath = "";
    /**
     * 上传后的文件路径与文件名字
     */
    private String hostUrl = "";
    /**
     * 上传文件的监听类
     */
    private OnUploadFile onUploadFile;
    /**
     * 待上传的图片路径集合
     */
    private List<String> listData;

    /**
     * 单例
     */
    private static AliYunOssUploadUtil aliyunOssUploadFileUtil = null;

    /**
     * 上传阿里云成功后图片的信息集合
     */
    private static List<ItemsBeansBean> sucessList;

    /**
     * 类名: OnUploadFile
     * @description 描述: 图片上传结果回调接口
     */
    public interface OnUploadFile {

        /**
         * 方法: 上传结果回调
         */
        void onUploadFileSuccess(Object obj);

        /**
         * 方法: 上传失败回调
         */
        void onUploadFileFailed(String error);
    }

    /**
     * 构造函数：避免外界调用
     */
    private AliYunOssUploadUtil(Context context) {
        // The context is kept for the instance's whole life and is reused by initOss and by image
        // compression; only the context from the first getInstance call is ever stored.
        this.mContext = context;
    }

    /**
     * 静态创建单例
     */
    public static AliYunOssUploadUtil getInstance(Context context) {

        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two instances. Later
        // calls ignore their context argument.
        if (aliyunOssUploadFileUtil == null) {
            synchronized (AliYunOssUploadUtil.class) {
                if (aliyunOssUploadFileUtil == null) {
                    aliyunOssUploadFileUtil = new AliYunOssUploadUtil(context);
                }
            }
        }
        return aliyunOssUploadFileUtil;
    }

    /**
     * 获取token, 获取到token再去上传文件
     */
    public void getToken(final String dePath, List<String> listData, final ItemsBeansBean bean, final OnUploadFile onUploadFile) {
        // The user id is read once per batch and goes into every object key built by this batch.
        userid = PrefManager.getPrefString(Config.USER_ID, "");
        // The original single path is remembered so that a successful upload can delete it when
        // its file name contains "wupin".
        filePath = dePath;
        // The caller's list is stored by reference, and only when no single path is given. Its
        // empty entries are dropped first; updata and the upload callbacks remove the others as
        // files finish, so the caller's list is empty once the batch ends.
        this.listData = StringUtils.isEmpty(dePath) ? listData : null;
        if (this.listData != null) {
            this.listData.removeAll(Arrays.asList("", null));
        }
        // A fresh result list per batch, so results from an earlier batch are not reported again.
        sucessList = new ArrayList<>();
        this.onUploadFile = onUploadFile;
        HttpManager.getInstance().getOssToken(new HttpListener() {
            @Override
            public void onSuccess(ResultData result, int tag) {
                try {
                    // The data string must hold a "Credentials" object with the three fields read
                    // below; getString throws if any field is missing, and that exception is
                    // caught and reported as a failure.
                    if (result != null && !StringUtils.isEmpty(result.getDataStr())) {
                        JSONObject jsonObject = new JSONObject(result.getDataStr()).getJSONObject("Credentials");
                        if (jsonObject != null) {
                            String securityToken = jsonObject.getString("SecurityToken");
                            String accessKeyId = jsonObject.getString("AccessKeyId");
                            String accessKeySecret = jsonObject.getString("AccessKeySecret");

                            // The client must exist before any upload, because uploadFile calls
                            // oss directly.
                            initOss(accessKeyId, accessKeySecret, securityToken);
                            if (!StringUtils.isEmpty(dePath)) {
                                //获取token后，开始压缩
                                String stringFilePath = BitmapUtil.compressImage(mContext, dePath);
                                // Example: with userid "42" at time 123456 ms, the key is
                                // "pid1001/picture/42/123456.jpeg".
                                hostUrl = "pid1001/picture/" + userid + "/" + System.currentTimeMillis() + ".jpeg";
                                uploadFile(stringFilePath, bean);
                                return;
                            }else if(AliYunOssUploadUtil.this.listData != null && !AliYunOssUploadUtil.this.listData.isEmpty()){
                                updata(bean);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the result or its data is empty, when parsing throws, or when
                // neither upload branch ran.
                onUploadFile.onUploadFileFailed("上传失败");
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                LogUtil.d("chb1111", "--getOssToken-上传失败->");
                onUploadFile.onUploadFileFailed("上传失败");
            }
        });
    }

    private void updata(final ItemsBeansBean bean) {
        // Index 0 is always the next file to send, because both upload callbacks remove index 0
        // once that file finishes.
        String st = listData.get(0);
        if(TextUtils.isEmpty(st)){
            listData.remove(0);
            updata(bean);
            return;
        }

        //获取token后，开始压缩
        String stringFilePath = BitmapUtil.compressImage(mContext, st);
        // hostUrl must be set before uploadFile, which reads it for the object key and for the
        // bean's img_url.
        hostUrl = "pid1001/picture/" + userid + "/" + System.currentTimeMillis() + ".jpeg";
        uploadFile(stringFilePath, bean);
    }

    /**
     * 方法: oss对象实例化
     */
    private void initOss(String accessKeyId, String accessKeySecret, String securityToken) {

        // 配置类
        conf = new ClientConfiguration();
        // 5 * 60 * 1000 = 300000 ms, so connecting and socket reads each wait up to five minutes.
        conf.setConnectionTimeout(5 * 60 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // 可以输出日志，方便debug
        OSSLog.enableLog();

        // The client signs each request with these temporary credentials, which is why a new token
        // fetch goes before every batch.
        OSSStsTokenCredentialProvider stsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        // 实例化对象
        oss = new OSSClient(mContext, ENDPOINT, stsTokenCredentialProvider, conf);
    }

    /**
     * 方法: 上传文件
     *
     * @param dePath 本地待上传文件的路径
     * @param bean   类型，地址回传的bean
     */
    private void uploadFile(final String dePath, final ItemsBeansBean bean) {

        // The compressed file at dePath is stored in the bucket under the current hostUrl.
        put = new PutObjectRequest(bucket, hostUrl, dePath);

        // 指定文件上传的ContentType
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        put.setMetadata(metadata);

        // 开启CRC校验
        put.setCRC64(OSSRequest.CRC64Config.YES);

        //设置请求回调
        if (!TextUtils.isEmpty(mCallbackAddress)) {
            // Double-brace initialisation: an anonymous HashMap subclass fills itself in its
            // initializer, so put here is the map's own method, not the request field of the same
            // name.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put(CALLBACK_URL, mCallbackAddress);
                    //要传入到回调地址的参数
                    try {
                        ReqInfo req = new ReqInfo();
                        req.userid = PrefManager.getPrefString(Config.USER_ID, "");
                        req.beans.add(bean);
                        // The storage service replaces ${object} with the stored object's key, and
                        // param carries the user id and the bean as JSON.
                        put(CALLBACK_BODY, "filename=${object}&param=" + new Gson().toJson(req));

                        // This changes the caller's bean after it was serialised above, so the
                        // callback JSON still carries its earlier img_url. Example:
                        // "pid1001/picture/42/123456.jpeg" becomes
                        // "pid1001%2Fpicture%2F42%2F123456.jpeg".
                        bean.setImg_url(hostUrl.replace("/","%2F"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        //即时进度设置
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Each uploaded file joins sucessList as its own copy of the bean, with its own key.
                ItemsBeansBean uploaded = new Gson().fromJson(new Gson().toJson(bean), ItemsBeansBean.class);
                // The key comes from the finished request, not from hostUrl, so it stays correct
                // even if hostUrl has moved on to the next file.
                uploaded.setImg_url(request.getObjectKey().replace("/","%2F"));
                sucessList.add(uploaded);

                try {
                    // The original file is deleted only when its name contains "wupin"; the
                    // compressed copy at dePath is deleted unconditionally below.
                    if (!StringUtils.isEmpty(filePath)) {
                        File fl = new File(filePath);
                        if (fl != null && fl.exists()) {
                            if (fl.getName().contains("wupin")) {
                                fl.delete();
                            }
                        }
                    }
                    if (!StringUtils.isEmpty(dePath)) {
                        File fl = new File(dePath);
                        if (fl != null && fl.exists()) { //判断文件是否存在
                            fl.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Drops the file that just finished, so the next updata call reads the next path.
                if(listData != null && !listData.isEmpty()){
                    listData.remove(0);
                }

                if(onUploadFile != null){
                    // Example: a list of three paths gives three uploads in sequence, and
                    // onUploadFileSuccess is called once, after the third.
                    if(listData != null && !listData.isEmpty()){
                        updata(bean);
                    }else {
                        onUploadFile.onUploadFileSuccess(sucessList);
                    }
                }else{
                    Log.d(TAG, "no listener for the upload result");
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed file is also dropped, so the batch moves on to the remaining files; the
                // failed file adds no entry to sucessList.
                if(listData != null && !listData.isEmpty()){
                    listData.remove(0);
                }

                if(onUploadFile != null){
                    if(listData != null && !listData.isEmpty()){
                        updata(bean);
                    }else {
                        try {
                            if(serviceException != null){
                                onUploadFile.onUploadFileSuccess(sucessList);
                                try {
                                    if (!StringUtils.isEmpty(filePath)) {
                                        File fl = new File(filePath);
                                        if (fl != null && fl.exists()) {
                                            if (fl.getName().contains("wupin")) {
                                                fl.delete();
                                            }
                                        }
                                    }
                                    if (!StringUtils.isEmpty(dePath)) {
                                        File fl = new File(dePath);
                                        if (fl != null && fl.exists()) { //判断文件是否存在
                                            fl.delete();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else{
                                onUploadFile.onUploadFileFailed("上传失败");
                            }

                        } catch (Exception e) {
                            onUploadFile.onUploadFileFailed("上传失败");
                        }
                    }
                }

                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // The service error details are logged after the listener has already been told
                // the result.
                if (serviceException != null) {
                    // 服务异常
                    Log.d(TAG,"ErrorCode=" + serviceException.getErrorCode());
                    Log.d(TAG,"RequestId=" + serviceException.getRequestId());
                    Log.d(TAG,"HostId=" + serviceException.getHostId());
                    Log.d(TAG,"RawMessage=" + serviceException.getRawMessage());

                }
            }
        });
    }

    /**
     * 方法: 设置文件上传的监听
     */
    public void setOnUploadFile(OnUploadFile onUploadFile) {
        // getToken also sets the listener, so a listener set here before getToken is replaced by
        // the one passed to getToken.
        this.onUploadFile = onUploadFile;
    }
}
