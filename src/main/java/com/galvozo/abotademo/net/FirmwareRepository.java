/*
 * Fetches firmware categories, models and firmware details from the HTTP API, keeps the latest
 * detail JSON and downloaded firmware files on the device, and hands every result back on the main
 * thread. Each public asynchronous method queues one task on a single daemon thread, so requests
 * run one at a time in the order they were submitted. Results and exceptions go through
 * postSuccess and postError, which turn any exception into display text with toUserMessage and
 * post it through the main-looper Handler. A download streams into a temporary file in the
 * firmware directory while hashing it, checks the MD5, then renames it onto the cache file name.
 */
package com.galvozo.abotademo.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvozo.abotademo.R;
import com.galvozo.abotademo.config.AppConfig;
import com.galvozo.abotademo.model.FirmwareCategory;
import com.galvozo.abotademo.model.FirmwareInfo;
import com.galvozo.abotademo.model.FirmwareModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 固件中心的数据与缓存逻辑，全部在后台线程执行，回调投递到主线程。 */
public class FirmwareRepository {
    /** 异步结果回调。失败时回退成可直接展示的文案。 */
    public interface Callback<T> {
        /**
         * Always invoked on the main thread, through mainHandler.
         */
        void onSuccess(T data);
        /**
         * Receives text already mapped by toUserMessage, never the raw exception.
         */
        void onError(String message);
    }

    /** 下载进度回调。始终在主线程触发。 */
    public interface ProgressListener {
        /**
         * Percent is whole numbers from 0 to 100, and is only sent when the body length is known.
         */
        void onProgress(int percent, long downloaded, long total);
    }

    /**
     * Subdirectory of the app's internal files directory that holds the firmware files and the
     * temporary download parts.
     */
    private static final String FIRMWARE_DIR = "firmware";
    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * A single worker makes all network and file tasks run serially; as a daemon thread it does
     * not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firmware-io");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The application context, so the repository can outlive the Activity that created it.
     */
    private final Context appContext;

    public FirmwareRepository(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** 停止后台线程，未执行的任务将被丢弃。 */
    public void shutdown() {
        // Interrupts a task that is running and drops queued ones, whose callbacks then never
        // fire; a standard executor rejects any work submitted after this.
        executor.shutdownNow();
    }

    /** 拉取全部固件列表类别。 */
    public void loadCategories(final Callback<List<FirmwareCategory>> callback) {
        // Fields that are missing in an item become 0 or an empty string through optInt and
        // optString; a body that is not a JSON array throws JSONException, which is reported as a
        // bad response.
        executor.execute(() -> {
            try {
                String body = get("/api/v1/categories");
                JSONArray array = new JSONArray(body);
                List<FirmwareCategory> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    result.add(new FirmwareCategory(
                            object.optInt("id"), object.optString("name"),
                            object.optString("remark"), object.optInt("model_count")));
                }
                postSuccess(callback, result);
            } catch (Exception e) {
                postError(callback, e);
            }
        });
    }

    /** 拉取指定类别下模型列表；模型可携带最新版本摘要。 */
    public void loadModels(final int categoryId, final Callback<List<FirmwareModel>> callback) {
        executor.execute(() -> {
            try {
                String body = get("/api/v1/categories/"
                        + categoryId + "/models");
                JSONArray array = new JSONArray(body);
                List<FirmwareModel> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    int modelId = object.optInt("id");
                    // isNull is also true when the key is absent, so a model with no firmware
                    // entry gets a null latest summary.
                    FirmwareInfo latest = object.isNull("firmware") ? null
                            : parseFirmware(object.getJSONObject("firmware"), modelId);
                    // The transport falls back to "ble" when the response has no transport key.
                    result.add(new FirmwareModel(
                            modelId, object.optString("name"), object.optString("code"),
                            object.optString("key_features"), object.optString("remark"),
                            object.optString("image_url"), object.optString("bt_name"),
                            object.optString("transport", "ble"), latest));
                }
                postSuccess(callback, result);
            } catch (Exception e) {
                postError(callback, e);
            }
        });
    }

    /** 拉取模型当前已发布的固件版本完整信息。 */
    public void loadFirmware(final int modelId, final Integer currentDeviceVersion,
                             final Callback<FirmwareInfo> callback) {
        executor.execute(() -> {
            try {
                // For example, model 7 with device version 120 requests
                // "/api/v1/models/7/firmware?device_version=120"; a null version sends no query at
                // all.
                String path = "/api/v1/models/" + modelId + "/firmware";
                if (currentDeviceVersion != null) {
                    path = path + "?device_version=" + currentDeviceVersion;
                }
                String body = get(path);
                // 在线成功后缓存，供请求失败时回退使用
                AppConfig.get(appContext).saveFirmwareInfo(modelId, body);
                postSuccess(callback, parseFirmwareDetail(new JSONObject(body)));
            } catch (Exception e) {
                // 在线失败但缓存可用：返回缓存并标记 fromCache
                FirmwareInfo cached = cachedFirmwareInfo(modelId);
                if (cached != null) {
                    cached.fromCache = true;
                    postSuccess(callback, cached);
                } else {
                    postError(callback, e);
                }
            }
        });
    }

    /** 读取上次缓存的固件信息；无缓存或解析失败返回 null。 */
    public FirmwareInfo cachedFirmwareInfo(int modelId) {
        String cached = AppConfig.get(appContext).getFirmwareInfo(modelId);
        // An empty stored value counts as no cache.
        if (cached.isEmpty()) {
            return null;
        }
        try {
            return parseFirmwareDetail(new JSONObject(cached));
        } catch (JSONException ignored) {
            return null;
        }
    }

    /** 本地已存在的固件缓存文件；不存在返回 null。 */
    public File cachedFile(FirmwareInfo firmware) {
        // Checks only that the file exists; unlike download, it does not verify the MD5.
        File file = new File(firmwareDir(), firmware.cacheFileName());
        return file.isFile() ? file : null;
    }

    /** 下载固件并校验 MD5。已有同名缓存且 MD5 一致时复用本地文件。 */
    public void download(final FirmwareInfo firmware, final ProgressListener progressListener,
                         final Callback<File> callback) {
        executor.execute(() -> {
            try {
                File target = new File(firmwareDir(), firmware.cacheFileName());
                // Shortcut: a file already saved under the cache name is returned without any
                // network call when its hash matches the expected MD5.
                if (target.isFile() && firmware.md5 != null
                        && firmware.md5.equalsIgnoreCase(md5Of(target))) {
                    postSuccess(callback, target);
                    return;
                }
                // Created in the same directory as the target, so the later renameTo stays on one
                // filesystem.
                File temp = File.createTempFile("fw_dl", ".part", firmwareDir());
                Request request = ApiClient.request(appContext, firmware.downloadUrl).build();
                try (Response response = ApiClient.download(appContext).newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // The error body is read so that ApiClient can build the message from it.
                        throw ApiClient.toException(appContext, response, ApiClient.readBody(response));
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new ApiClient.ApiException(
                                appContext.getString(R.string.net_download_empty));
                    }
                    // contentLength is -1 when the server sends no length; the total > 0 check
                    // below then suppresses all progress reports.
                    long total = body.contentLength();
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    long downloaded = 0;
                    int lastPercent = -1;
                    try (InputStream input = body.byteStream();
                         FileOutputStream output = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int read;
                        while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                            digest.update(buffer, 0, read);
                            downloaded += read;
                            if (progressListener != null && total > 0) {
                                // For example, 8,192 of 65,536 bytes gives 12. A report is posted
                                // only when this integer changes, so there are at most 101 posts
                                // per download.
                                int percent = (int) (downloaded * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    // downloaded keeps changing, so the lambda captures a final
                                    // copy of the value.
                                    final long reportedDownloaded = downloaded;
                                    mainHandler.post(() ->
                                            progressListener.onProgress(percent,
                                                    reportedDownloaded, total));
                                }
                            }
                        }
                        output.flush();
                    }
                    // The digest covers exactly the bytes written to the temporary file.
                    String actualMd5 = toHex(digest.digest());
                    // When the server supplied no MD5 (optString yields ""), verification is
                    // skipped.
                    if (firmware.md5 != null && !firmware.md5.isEmpty()
                            && !firmware.md5.equalsIgnoreCase(actualMd5)) {
                        throw new ApiClient.ApiException(
                                appContext.getString(R.string.net_download_md5));
                    }
                    // The existing target is replaced when it is missing, when there is no
                    // expected MD5, or when its hash differs. A matching file is kept, and the
                    // identical temporary copy is removed in the finally block.
                    if (!target.isFile() || firmware.md5 == null
                            || !firmware.md5.equalsIgnoreCase(md5Of(target))) {
                        if (target.exists() && !target.delete()) {
                            throw new ApiClient.ApiException(
                                    appContext.getString(R.string.net_download_save));
                        }
                        if (!temp.renameTo(target)) {
                            throw new ApiClient.ApiException(
                                    appContext.getString(R.string.net_download_save));
                        }
                    }
                } finally {
                    // 临时文件只在这里删除：失败时，或已有相同的 target 时；改名成功后它已不存在
                    temp.delete();
                }
                // The caller always receives the target path, never the temporary file.
                postSuccess(callback, target);
            } catch (Exception e) {
                postError(callback, e);
            }
        });
    }

    /** 清空本地固件缓存。 */
    public void clearCache() {
        // Runs synchronously on the calling thread, not on the executor. listFiles returns null
        // when the directory cannot be read; only direct children are deleted.
        File[] files = firmwareDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    private File firmwareDir() {
        // Created on first use. If mkdirs fails, the later file operations in this directory throw
        // instead.
        File dir = new File(appContext.getFilesDir(), FIRMWARE_DIR);
        if (!dir.exists()) {
            // noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    private String get(String path) throws IOException {
        Request request = ApiClient.request(appContext, path).build();
        // Uses the api client, while download uses ApiClient.download.
        try (Response response = ApiClient.api(appContext).newCall(request).execute()) {
            // The body is read before the status is checked, so error responses still pass their
            // text to toException.
            String body = ApiClient.readBody(response);
            if (!response.isSuccessful()) {
                throw ApiClient.toException(appContext, response, body);
            }
            return body;
        }
    }

    /** 列表视图里的固件摘要（不含 MD5 等完整字段）。 */
    private FirmwareInfo parseFirmware(JSONObject object, int modelId) throws JSONException {
        // List items carry no MD5, URL, file name or release note, so those fields get empty
        // strings, false, or a null hasUpdate.
        return new FirmwareInfo(
                object.optInt("id"), modelId,
                "", "", "",
                object.optString("display_version"),
                object.optInt("device_version"),
                object.optString("device_version_text"),
                "", object.optString("variant"), "",
                object.optLong("file_size"), object.optString("file_size_text"),
                "", false, "", "", "", null);
    }

    /** 详情视图里的完整固件信息。 */
    private FirmwareInfo parseFirmwareDetail(JSONObject object) throws JSONException {
        // Kept as three states: null when the key is absent or null, otherwise the server's
        // boolean.
        Boolean hasUpdate = object.isNull("has_update") ? null : object.optBoolean("has_update");
        return new FirmwareInfo(
                object.optInt("id"), object.optInt("model_id"),
                object.optString("model_name"), object.optString("model_code"),
                object.optString("category_name"),
                object.optString("display_version"),
                object.optInt("device_version"),
                object.optString("device_version_text"),
                object.optString("build_no"), object.optString("variant"),
                object.optString("file_name"), object.optLong("file_size"),
                object.optString("file_size_text"), object.optString("md5"),
                object.optBoolean("compressed"), object.optString("release_note"),
                object.optString("updated_at"), object.optString("download_url"), hasUpdate);
    }

    /**
     * Returns "" on any read or digest failure; that value can never equal a 32-character hex
     * digest.
     */
    private static String md5Of(File file) {
        try (InputStream input = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, and negative bytes print unsigned, for
            // example -1 gives "ff". Locale.US keeps the digits ASCII.
            builder.append(String.format(Locale.US, "%02x", b));
        }
        return builder.toString();
    }

    private <T> void postSuccess(final Callback<T> callback, final T data) {
        // A null callback is allowed; the result is then dropped.
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(data));
        }
    }

    private void postError(final Callback<?> callback, Exception error) {
        // The message is resolved on the worker thread before posting, even when the callback is
        // null.
        final String message = toUserMessage(error);
        if (callback != null) {
            mainHandler.post(() -> callback.onError(message));
        }
    }

    /**
     * Order matters: ApiException already carries user-facing text, then come network-reachability
     * errors, then malformed JSON, and last the raw exception message, or a generic failure text
     * when that message is null or empty.
     */
    private String toUserMessage(Exception error) {
        if (error instanceof ApiClient.ApiException) {
            return error.getMessage();
        }
        if (error instanceof UnknownHostException || error instanceof ConnectException
                || error instanceof SocketTimeoutException) {
            return appContext.getString(R.string.net_unreachable);
        }
        if (error instanceof JSONException) {
            return appContext.getString(R.string.net_bad_response);
        }
        String message = error.getMessage();
        return message == null || message.isEmpty()
                ? appContext.getString(R.string.net_failed) : message;
    }
}
