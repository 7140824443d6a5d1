/*
 * Sends a multipart/form-data POST on whatever thread runs it, then hands the response text or the
 * failure to a callback on the main thread. run() builds the body from params and the request from
 * url and headers. It executes the request on one OkHttpClient shared by every task and reads the
 * whole body as a String. Every outcome, including a non-2xx status and any exception thrown while
 * building or sending, ends in exactly one call to deliver(). deliver() posts that call through a
 * Handler bound to the main looper.
 */
package io.dcloud.H57C07C86.App;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以 multipart/form-data 方式 POST 表单（可带文件），在子线程中运行：
 * new Thread(new MultipartDataRequestTask(url, headers, params, callBack)).start()。
 * params 中值为 File 的作为文件上传，其它值按 String.valueOf 作为文本字段。
 * 结果在主线程回调。
 */
public class MultipartDataRequestTask implements Runnable {

    /**
     * 请求结果回调，在主线程调用
     */
    public interface MultipartRequestCallBack<T> {
        void onSuccess(T result);

        void onError(Throwable ex);
    }

    /**
     * Static, so all tasks share one connection pool. Sending the body may take up to 60 seconds,
     * for example a large file, while connecting and each read wait at most 20 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, Object> params;
    private final MultipartRequestCallBack<String> callBack;
    /**
     * Bound to the main looper rather than the current thread's, so the task can be constructed on
     * any thread and still report on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param headers 额外的请求头，可为 null
     */
    public MultipartDataRequestTask(String url, Map<String, String> headers, Map<String, Object> params,
                                    MultipartRequestCallBack<String> callBack) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            // FORM sets the multipart/form-data content type that the server sees for the whole
            // body.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    // A File becomes a file part named after the map key, with the file's own name
                    // as its filename.
                    if (value instanceof File) {
                        File file = (File) value;
                        // The type is guessed only from the name's extension, so "a.png" gives
                        // image/png; an unknown extension gives null and falls back to
                        // application/octet-stream.
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        body.addFormDataPart(entry.getKey(), file.getName(),
                                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                    } else if (value != null) {
                        body.addFormDataPart(entry.getKey(), String.valueOf(value));
                    }
                }
            }
            // If params was null, empty or held only null values, no part was added and
            // MultipartBody's build() throws; the catch below reports that through onError.
            Request.Builder request = new Request.Builder().url(url).post(body.build());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // execute() blocks until the response headers arrive, which is why run() must be on a
            // worker thread; on Android a network call on the main thread throws.
            Response response = client.newCall(request.build()).execute();
            try {
                // A non-2xx status is turned into an IOException, for example "HTTP 404 " followed
                // by the url, so it reaches onError through the same catch as network failures.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                // string() reads the entire body into memory; a missing body is reported as
                // success with an empty string.
                final String result = response.body() != null ? response.body().string() : "";
                deliver(result, null);
            } finally {
                // Closing in finally releases the connection even when the status check or
                // string() throws.
                response.close();
            }
        } catch (final Exception e) {
            // Catches every Exception, including runtime ones from building the request, so the
            // caller always gets exactly one callback.
            deliver(null, e);
        }
    }

    /**
     * Success or failure is chosen only by whether error is null. When there is no callback,
     * nothing is posted and the result is dropped.
     */
    private void deliver(final String result, final Throwable error) {
        if (callBack == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onError(error);
                }
            }
        });
    }
}
