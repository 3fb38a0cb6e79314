/*
 * Holds one firmware build's metadata exactly as passed to the constructor, pairing raw values
 * with ready-made text for the device version and file size. Only fromCache can change after
 * construction. cacheFileName derives a local file name from the model id, firmware id, an md5
 * prefix and the extension of fileName.
 */
package com.galvozo.abotademo.model;

import androidx.annotation.Nullable;

/**
 * 某型号的最新固件。没有固件时为 null（见 FirmwareModel.firmware）。
 */
public class FirmwareInfo {
    public final int id;
    public final int modelId;
    public final String modelName;
    @Nullable
    public final String modelCode;
    @Nullable
    public final String categoryName;
    public final String displayVersion;
    public final int deviceVersion;
    public final String deviceVersionText;
    @Nullable
    public final String buildNo;
    @Nullable
    public final String variant;
    public final String fileName;
    public final long fileSize;
    public final String fileSizeText;
    public final String md5;
    public final boolean compressed;
    @Nullable
    public final String releaseNote;
    public final String updatedAt;
    public final String downloadUrl;
    /** 是否有更新；无法判定时为 null。 */
    @Nullable
    public final Boolean hasUpdate;

    /** 是否已有本地缓存。 */
    public boolean fromCache = false;

    public FirmwareInfo(int id, int modelId, String modelName, @Nullable String modelCode, @Nullable String categoryName,
                        String displayVersion, int deviceVersion, String deviceVersionText, @Nullable String buildNo,
                        @Nullable String variant, String fileName, long fileSize, String fileSizeText, String md5,
                        boolean compressed, @Nullable String releaseNote, String updatedAt, String downloadUrl,
                        @Nullable Boolean hasUpdate) {
        this.id = id;
        this.modelId = modelId;
        this.modelName = modelName;
        this.modelCode = modelCode;
        this.categoryName = categoryName;
        this.displayVersion = displayVersion;
        this.deviceVersion = deviceVersion;
        this.deviceVersionText = deviceVersionText;
        this.buildNo = buildNo;
        this.variant = variant;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileSizeText = fileSizeText;
        this.md5 = md5;
        this.compressed = compressed;
        this.releaseNote = releaseNote;
        this.updatedAt = updatedAt;
        this.downloadUrl = downloadUrl;
        this.hasUpdate = hasUpdate;
    }

    /** 缓存文件名：fw_{modelId}_{firmwareId}_{md5前8}.{ext}。 */
    public String cacheFileName() {
        // Falls back to bin when fileName is null or has no dot. Otherwise the text after the last
        // dot is used, so app.tar.gz gives gz, and a name ending in a dot gives an empty
        // extension.
        String ext = "bin";
        if (fileName != null && fileName.contains(".")) {
            ext = fileName.substring(fileName.lastIndexOf('.') + 1);
        }
        // A null md5, or one shorter than 8 characters, becomes nohash. For example modelId 5, id
        // 12, an md5 starting 3fa2b9c1 and fileName fw.bin yield fw_5_12_3fa2b9c1.bin.
        String hash = (md5 == null || md5.length() < 8) ? "nohash" : md5.substring(0, 8);
        return "fw_" + modelId + "_" + id + "_" + hash + "." + ext;
    }
}
