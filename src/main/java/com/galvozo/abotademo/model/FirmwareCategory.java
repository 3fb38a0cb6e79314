/*
 * Immutable value for one firmware model group: its numeric id, name, optional remark and the
 * number of models it contains.
 */
package com.galvozo.abotademo.model;

import androidx.annotation.Nullable;

/** 固件型号分组。 */
public class FirmwareCategory {
    public final int id;
    public final String name;
    @Nullable
    public final String remark; // 分类备注
    /** 型号数量。 */
    public final int modelCount;

    public FirmwareCategory(int id, String name, @Nullable String remark, int modelCount) {
        this.id = id;
        this.name = name;
        this.remark = remark;
        this.modelCount = modelCount;
    }
}
