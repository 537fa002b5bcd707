package com.calvatra.imagepicker.callback;

import com.calvatra.imagepicker.model.ImageItem;

import java.util.List;

import kotlin.Metadata;

/**
 * 图片选择结果回调接口。
 */
@Metadata
public interface PickerCallback {

    /**
     * 返回选中的图片列表
     */
    void onResult(List<ImageItem> files);

    /**
     * 取消选择
     */
    void onCancel();

}
