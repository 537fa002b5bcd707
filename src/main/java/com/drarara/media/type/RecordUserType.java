package com.drarara.media.type;

import kotlin.h_2;

@h_2
public enum RecordUserType {
    /**
     * One value per recorded participant; unlike FrameType there is no combined value.
     */
    LOCAL, REMOTE1,REMOTE2
}
