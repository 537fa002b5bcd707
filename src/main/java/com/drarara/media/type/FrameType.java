package com.drarara.media.type;

import kotlin.h_2;

// 帧数
@h_2
public enum FrameType {
    /**
     * Declaration order matches RecordUserType: local first, then the two remote slots.
     */
    LOCAL_FRAME,//本地
    REMOTE_FRAME_1,//远端1
    REMOTE_FRAME_2,//远端2
    ALL_FRAME //本地+两个远端
}
