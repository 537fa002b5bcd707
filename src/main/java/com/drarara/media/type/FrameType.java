package com.drarara.media.type;

import kotlin.Metadata;

// 帧数
@Metadata
public enum FrameType {
    /**
     * Declaration order matches RecordUserType: local first, then the two remote slots.
     */
    LOCAL_FRAME,//本地
    REMOTE_FRAME_1,//远端1
    REMOTE_FRAME_2,//远端2
    ALL_FRAME //本地+两个远端
}
