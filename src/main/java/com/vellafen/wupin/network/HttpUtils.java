/*
 * Wraps a single shared OkHttp client to send asynchronous form GET/POST requests, multipart
 * uploads and file downloads, reporting each outcome to an HttpListener or DownloadListener
 * together with the caller's integer tag. Each public method builds a Request, enqueues it and
 * returns the Call at once, so the caller can cancel it. Successful replies reach listeners as
 * ResultData built from the body text and the Response, while transport errors map to
 * ResultData.NETWORK_ERROR and non-2xx replies to their HTTP status code. Callbacks run on
 * OkHttp's worker threads, so listeners must move any UI work to the main thread themselves.
 */
package com.vellafen.wupin.network;

import android.net.Uri;
import android.text.TextUtils;

import com.vellafen.wupin.network.listener.DownloadListener;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpUtils {
    /**
     * Created lazily by getInstance and shared by every HttpUtils instance; volatile makes the
     * double-checked locking publish a fully built client to other threads.
     */
    private static volatile OkHttpClient mOkHttpClient;
    private static final String KEY_CODE = "resultCode";
    private static final String KEY_MESSAGE = "resultMsg";
    private static final String KEY_RESULT = "data";

    private boolean isShowMsgNotice = true;

    public void setShowMsgNotice(boolean isShowMsgNotice) {
        this.isShowMsgNotice = isShowMsgNotice;
    }

    public HttpUtils() {
        // The request methods read mOkHttpClient directly, so this call guarantees the shared
        // client exists before any request is built.
        getInstance();
    }

    public static OkHttpClient getInstance() {
        if (mOkHttpClient == null) {
            synchronized (HttpUtils.class) {
                // The second null check under the lock stops two threads that both passed the
                // first check from building two clients.
                if (mOkHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Reads may wait up to 100 s, connects and writes up to 60 s; the pool keeps
                    // at most 32 idle connections, each for up to 5 minutes.
                    builder.readTimeout(100, TimeUnit.SECONDS);
                    builder.connectTimeout(60, TimeUnit.SECONDS);
                    builder.writeTimeout(60, TimeUnit.SECONDS);
                    builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));
                    mOkHttpClient = builder.build();
                }
            }
        }
        return mOkHttpClient;
    }

    public Call get(String url, HttpListener listener, Map<String, String> params, int tag) {
        return send(HttpMethod.GET, url, listener, params, tag);
    }

    public Call post(String url, HttpListener listener, Map<String, String> params, int tag) {
        return send(HttpMethod.POST, url, listener, params, tag);
    }

    public Call upload(String url, HttpListener listener, File[] files, String[] filekeys, Map<String, String> params, int tag) {
        return uploadFile(url, listener, files, filekeys, params, tag);
    }

    public Call download(String url, String destFileDir, DownloadListener listener, int tag) {
        return downloadFile(url, destFileDir, listener, tag);
    }

    /**
     * 函数：请求
     *
     * @param method
     * @param url
     * @param listener
     * @param params
     * @param tag
     */
    private Call send(final HttpMethod method, String url, final HttpListener listener, Map<String, String> params, final int tag) {
        final Request request = FormatParamsToRequest(method, params, url, tag);
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as no connection, a timeout or a cancelled call report
                // the request as built here.
                listener.onFailure(ResultData.NETWORK_ERROR,request,tag);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status outside 200–299 is passed on as its raw code, e.g. 404, so listeners
                // receive HTTP codes and ResultData constants through the same int parameter.
                if (!response.isSuccessful()) {
                    // Closing releases the connection back to the pool; code() and request() stay
                    // readable afterwards.
                    response.close();
                    listener.onFailure(response.code(),response.request(),tag);
                    return;
                }
                // string() reads the whole body into memory and closes it, so it can be called
                // only once per response.
                String res = response.body().string();
                // TextUtils.isEmpty is true for null or zero length, so an empty reply becomes
                // UNKNOWN_ERROR instead of reaching ResultData.
                if (TextUtils.isEmpty(res)) {
                    listener.onFailure(ResultData.UNKNOWN_ERROR,response.request(),tag);
                    return;
                }
                ResultData data = new ResultData(res, response);
                listener.onSuccess(data, tag);
            }
        });
        return call;
    }

    /**
     * 函数：请求转request
     *
     * @param method
     * @param params
     * @param url
     * @param tag
     */
    private Request FormatParamsToRequest(HttpMethod method, Map<String, String> params, String url, int tag) {
        // A form body is built for every method; the GET branch passes it along, but
        // buildGetRequest ignores it.
        RequestBody body = getFormBody(params);
        Request request;
        if (method == HttpMethod.POST) {
            request = buildPostRequest(url, body, tag);
        } else if (method == HttpMethod.GET) {
            // Only values are escaped with Uri.encode, keys are appended raw; the first pair opens
            // with "?" and the rest join with "&". E.g. ".../search" with {q: "a b", n: "2"}
            // becomes ".../search?q=a%20b&n=2", in the map's iteration order. The url must carry
            // no query string already, or a second "?" is added.
            if (params != null && params.size() > 0) {
                int i = 0;
                for (String key : params.keySet()) {
                    String value = Uri.encode(params.get(key));
                    if (i == 0) {
                        url += "?" + key + "=" + value;
                        i++;
                    } else
                        url += "&" + key + "=" + value;
                }
            }
            request = buildGetRequest(url, body, tag);
        } else
            throw new IllegalArgumentException("There is no way such a request");
        return request;
    }

    /**
     * 函数：Post请求
     *
     * @param url
     * @param body
     * @param tag
     * @return
     */
    private Request buildPostRequest(String url, RequestBody body, int tag) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        // The int tag is boxed to Integer and stored on the Request, where request.tag() can read
        // it back.
        builder.tag(tag);
        return builder.build();
    }

    /**
     * 函数：Get请求
     *
     * @param url
     * @param body
     * @param tag
     * @return
     */
    private Request buildGetRequest(String url, RequestBody body, int tag) {
        Request.Builder builder = new Request.Builder().url(url).get();
        builder.tag(tag);
        return builder.build();
    }

    /**
     * 函数：获取请求时的请求体
     *
     * @param params
     */
    private RequestBody getFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map yields an empty form body rather than null, so a POST always has a body.
        if (params == null) return builder.build();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 函数：文件下载
     *
     * @param url
     * @param destFileDir
     * @param listener
     * @param tag
     */
    private Call downloadFile(String url, final String destFileDir, final DownloadListener listener, final int tag) {
        // No method is set, so the download is a plain GET.
        final Request request = new Request.Builder().url(url).tag(tag).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(ResultData.NETWORK_ERROR,call.request(),tag);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure(response.code(),response.request(),tag);
                    return;
                }
                // Progress is reported after every read, and each read fills at most 2048 bytes of
                // this buffer.
                final byte[] buffer = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    is = response.body().byteStream();
                    // OkHttp returns -1 here when the server sends no length, so total is then not
                    // a usable size.
                    final long total = response.body().contentLength();
                    long current = 0;
                    File file = new File(destFileDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file is named after the URL's last "/" segment, and an existing file of
                    // that name is overwritten.
                    file = new File(file, getFileName(url));
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        current += len;
                        // Each chunk starts a new thread for onProgress, so progress calls can
                        // arrive out of order and on threads other than this one.
                        progressCallBack(total, current, listener);
                    }
                    fos.flush();
                    // Success is reported with the absolute path before the streams are closed in
                    // finally.
                    listener.onSuccess(file.getAbsolutePath(), response, tag);
                } catch (IOException e) {
                    // A read or write error is reported with the response's status code, which is
                    // a 2xx value at this point, not NETWORK_ERROR.
                    listener.onFailure(response.code(),response.request(),tag);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
        return call;
    }

    /**
     * 函数：下载回调
     *
     * @param total
     * @param current
     * @param listener
     */
    private <T> void progressCallBack(final long total, final long current, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(current, total);
                }
            }
        }).start();
    }

    /**
     * 函数：下载文件名
     *
     * @param path
     */
    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    /**
     * 函数：文件上传
     *
     * @param url
     * @param listener
     * @param files
     * @param filekeys
     * @param params
     * @param tag
     */
    private Call uploadFile(String url, final HttpListener listener, File[] files, String[] filekeys, Map<String, String> params, final int tag) {
        // A null map becomes an empty one, so keyVo is always sent, as "{}" in that case.
        if (params == null) {
            params = new HashMap<>();
        }
        MediaType type = MediaType.parse("multipart/form-data; charset=utf-8");
        JSONObject obj = new JSONObject(params);
        // All parameters travel as one JSON text in the part "keyVo" with an empty filename, not
        // as separate form fields.
        RequestBody body = RequestBody.create(type, obj.toString());

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("keyVo", "", body);
        // files must not be null; each file becomes its own part named "imgs" under the file's own
        // name, and every part carries the same multipart/form-data media type.
        for (File f : files) {
            builder.addFormDataPart("imgs", f.getName(), RequestBody.create(type, f));
        }
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder().url(url).post(multipartBody).tag(tag).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(ResultData.NETWORK_ERROR,call.request(),tag);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure(response.code(),response.request(),tag);
                    return;
                } else {
                    // Unlike send, an empty body is not checked here and still reaches onSuccess
                    // wrapped in ResultData.
                    ResultData data = new ResultData(response.body().string(), response);
                    listener.onSuccess(data, tag);
                }
            }
        });
        return call;
    }

    /**
     * 获取文件MimeType
     *
     * @param filename
     * @return
     */
    private String guessMimeType(String filename) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(filename);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}
