package com.drarara.media.event

/** What happened in the video call: a remote party (1 policyholder side, 2 insured) entered or left. */
enum class MediaActionType {
    ENTER_ROOM_REMOTE1,
    ENTER_ROOM_REMOTE2,
    EXIT_ROOM_REMOTE1,
    EXIT_ROOM_REMOTE2
}
