/*
 * Describes one device model and its latest firmware, if it has one. The constructor turns a null
 * btName into an empty string and a null or empty transport into ble. displayName and isBle read
 * these values for display text and to report whether the transport is anything other than spp.
 */
package com.galvozo.abotademo.model;

import androidx.annotation.Nullable;

/**
 * 型号。
 */
public class FirmwareModel {
    public final int id;
    public final String name;
    @Nullable
    public final String code;
    @Nullable
    public final String keyFeatures;
    @Nullable
    public final String remark;
    @Nullable
    public final String imageUrl;
    /** 蓝牙广播名（可能为空串）。 */
    public final String btName;
    /** 传输方式："ble" 或 "spp"（默认 ble）。 */
    public final String transport;
    /** 该型号最新固件；无固件时为 null。 */
    @Nullable
    public final FirmwareInfo firmware;

    public FirmwareModel(int id, String name, @Nullable String code, @Nullable String keyFeatures,
                         @Nullable String remark, @Nullable String imageUrl, String btName, String transport,
                         @Nullable FirmwareInfo firmware) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.keyFeatures = keyFeatures;
        this.remark = remark;
        this.imageUrl = imageUrl;
        this.btName = btName == null ? "" : btName;
        this.transport = (transport == null || transport.isEmpty()) ? "ble" : transport;
        this.firmware = firmware;
    }

    /** 展示名："型号名（编号）"，无编号时仅型号名。 */
    public String displayName() {
        // With name X1 and code A the result is X1（A）; a null or empty code gives just X1.
        return (code == null || code.isEmpty()) ? name : (name + "（" + code + "）");
    }

    public boolean isBle() {
        // The match ignores case, and any value other than spp counts as BLE, so SPP gives false
        // while an unknown value such as usb gives true.
        return !"spp".equalsIgnoreCase(transport);
    }
}
