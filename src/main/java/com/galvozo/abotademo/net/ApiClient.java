/*
 * Provides two shared OkHttp clients, one for JSON calls and one for file downloads. request
 * resolves a path through AppConfig and adds the API key and Accept headers. readBody and
 * toException turn a response into text or into an ApiException with a localised message chosen by
 * status code.
 */
package com.galvozo.abotademo.net;

import android.content.Context;

import androidx.annotation.Nullable;

import com.galvozo.abotademo.R;
import com.galvozo.abotademo.config.AppConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** 固件分发 API 的 HTTP 客户端单例。 */
public final class ApiClient {

    /** 普通请求超时（秒）。 */
    private static final int TIMEOUT_SECONDS = 15;
    /** 下载请求读超时（秒）。 */
    private static final int DOWNLOAD_TIMEOUT_SECONDS = 120;

    /**
     * volatile is required for the double-checked locking below, so a thread that sees a non-null
     * client also sees it fully built.
     */
    private static volatile OkHttpClient apiHttpClient;
    private static volatile OkHttpClient downloadHttpClient;

    private ApiClient() {
    }

    /** 普通 JSON 请求用的 client（短超时）。 */
    public static OkHttpClient api(Context context) {
        if (apiHttpClient == null) {
            synchronized (ApiClient.class) {
                if (apiHttpClient == null) {
                    apiHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return apiHttpClient;
    }

    /** 文件下载用的 client（仅读超时更长）。 */
    public static OkHttpClient download(Context context) {
        if (downloadHttpClient == null) {
            synchronized (ApiClient.class) {
                if (downloadHttpClient == null) {
                    // Built from the api client with newBuilder, so it shares that client's
                    // connection pool and keeps its 15-second connect and write timeouts. Calling
                    // api here while holding the class lock works because Java monitors are
                    // reentrant.
                    downloadHttpClient = api(context).newBuilder()
                            .readTimeout(DOWNLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return downloadHttpClient;
    }

    /** 构造一个带 API Key Header 的 Request.Builder。 */
    public static Request.Builder request(Context context, String path) {
        AppConfig config = AppConfig.get(context);
        return new Request.Builder()
                .url(config.absoluteUrl(path))
                .header("X-Api-Key", config.getApiKey())
                .header("Accept", "application/json, */*");
    }

    /** 统一错误提示（按 HTTP 状态码给出语义）。 */
    public static ApiException toException(Context context, Response response, String body) {
        int code = response.code();
        if (code == 401) {
            return new ApiException(context.getString(R.string.net_unauthorized));
        }
        if (code == 404) {
            String detail = extractDetail(body);
            return new ApiException(detail != null ? detail : context.getString(R.string.net_not_found));
        }
        // Any 5xx status ignores the body and reports only the code.
        if (code >= 500) {
            return new ApiException(context.getString(R.string.net_server_error, code));
        }
        // Remaining statuses, such as 400 or 403, prefer the server's detail text and fall back to
        // the generic message with the code.
        String detail = extractDetail(body);
        return new ApiException(detail != null ? detail : context.getString(R.string.net_server_error, code));
    }

    /** 从响应体取 {"detail": "..."} 错误描述。 */
    @Nullable
    private static String extractDetail(@Nullable String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            // A body that is not a JSON object, such as an HTML error page, throws JSONException
            // and yields null. A missing or empty detail also yields null.
            String detail = new JSONObject(body).optString("detail", "");
            return detail.isEmpty() ? null : detail;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String readBody(Response response) throws IOException {
        // OkHttp's string() reads the body to the end and closes it, so it can be called only once
        // per response.
        return response.body() == null ? "" : response.body().string();
    }

    /** 带语义信息的网络异常。 */
    public static class ApiException extends IOException {
        public ApiException(String message) {
            super(message);
        }
    }
}
