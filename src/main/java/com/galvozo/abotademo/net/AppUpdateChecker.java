/*
 * Checks for a newer app release on a background thread and reports the outcome on the main
 * thread. check fetches the latest-release JSON through ApiClient and decides whether it is newer.
 * It compares version_code with a fixed local code, or version_name with a fixed local name when
 * no positive code is given. It then packs the fields into a Release. absoluteDownloadUrl and
 * describe turn that Release into a full download address and dialog text.
 */
package com.galvozo.abotademo.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galvozo.abotademo.R;
import com.galvozo.abotademo.config.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 启动自动检查 App 新版本（GET /api/v1/app/latest）。
 * 请求附带 API Key（ApiClient 自动附加）。
 */
public final class AppUpdateChecker {

    /** 检查结果：已是最新。 */
    public static final int RESULT_UP_TO_DATE = 0;
    /** 检查结果：有新版本。 */
    public static final int RESULT_UPDATE_AVAILABLE = 1;
    /** 检查结果：请求或解析失败。 */
    public static final int RESULT_FAILED = 2;

    /** 有新版本时回传的发布信息。 */
    public static class Release {
        public final String versionName;
        public final int versionCode;
        public final String fileSizeText;
        public final String changelog;
        /** 可能为相对路径，见 absoluteDownloadUrl。 */
        public final String downloadUrl;
        public final String publishedAt;

        Release(String versionName, int versionCode, String fileSizeText,
                String changelog, String downloadUrl, String publishedAt) {
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.fileSizeText = fileSizeText;
            this.changelog = changelog;
            this.downloadUrl = downloadUrl;
            this.publishedAt = publishedAt;
        }
    }

    public interface Callback {
        /** 在主线程回调；release 仅 RESULT_UPDATE_AVAILABLE 时非空。 */
        void onResult(int result, @Nullable Release release);
    }

    /**
     * A single daemon thread runs the checks one at a time in submission order and does not block
     * JVM exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "app-update-check");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppUpdateChecker() {
    }

    public static void check(Context context, Callback callback) {
        // Only the application context is used inside the task, so the background thread never
        // references the caller's context.
        Context app = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            // Starts as RESULT_FAILED, which is what remains after any exception or after an error
            // status other than 404.
            int result = RESULT_FAILED;
            Release release = null;
            // try-with-resources closes the response on every path, including when reading or
            // parsing the body throws.
            try (Response response = ApiClient.api(app).newCall(
                    ApiClient.request(app, "/api/v1/app/latest").build()).execute()) {
                if (response.isSuccessful()) {
                    JSONObject data = new JSONObject(ApiClient.readBody(response));
                    // optInt returns 0 when version_code is missing or cannot be read as a number.
                    // Any value of 0 or less sends the decision to the version_name comparison.
                    int remoteCode = data.optInt("version_code");
                    // 本地版本号 24093001
                    boolean newer = remoteCode > 0
                            ? remoteCode > 24093001
                            : isNewerVersionName(data.optString("version_name"));
                    if (newer) {
                        result = RESULT_UPDATE_AVAILABLE;
                        release = new Release(
                                data.optString("version_name"),
                                remoteCode,
                                data.optString("file_size_text"),
                                data.optString("changelog"),
                                data.optString("download_url"),
                                data.optString("published_at"));
                    } else {
                        result = RESULT_UP_TO_DATE;
                    }
                } else if (response.code() == 404) {
                    // 404 视为"已是最新"
                    result = RESULT_UP_TO_DATE;
                }
            } catch (Exception ignored) {
                // 自动检查静默失败
            }
            // Copies into effectively final locals so the lambda posted to the main thread can
            // capture them.
            Release finalRelease = release;
            int finalResult = result;
            // With a null callback the request still runs, but the result is dropped.
            if (callback != null) {
                MAIN.post(() -> callback.onResult(finalResult, finalRelease));
            }
        });
    }

    /** version_code 缺失时的兜底：按版本号点分逐段比较。 */
    private static boolean isNewerVersionName(@Nullable String remote) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        // Splits on literal dots; a missing segment counts as 0, and toInt also turns a
        // non-numeric segment into 0. For example, remote 1.3 against 1.29 compares 3 with 29 and
        // returns false, while 1.29.1 returns true at the third segment.
        String[] remoteParts = remote.split("\\.");
        String[] localParts = "1.29".split("\\.");
        int length = Math.max(remoteParts.length, localParts.length);
        for (int i = 0; i < length; i++) {
            int remotePart = i < remoteParts.length ? toInt(remoteParts[i]) : 0;
            int localPart = i < localParts.length ? toInt(localParts[i]) : 0;
            if (remotePart != localPart) {
                return remotePart > localPart;
            }
        }
        // Equal versions, such as 1.29.0, are not counted as newer.
        return false;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 完整 APK 地址（相对路径已拼接配置的服务器地址）。 */
    public static String absoluteDownloadUrl(Context context, Release release) {
        return AppConfig.get(context).absoluteUrl(release.downloadUrl);
    }

    /** 弹窗展示用的更新说明（含大小）。 */
    public static String describe(Context context, Release release) {
        StringBuilder sb = new StringBuilder();
        // A non-empty changelog is followed by a blank line before the size line.
        if (!TextUtils.isEmpty(release.changelog)) {
            sb.append(release.changelog).append("\n\n");
        }
        sb.append(context.getString(R.string.update_size, release.fileSizeText));
        return sb.toString();
    }
}
