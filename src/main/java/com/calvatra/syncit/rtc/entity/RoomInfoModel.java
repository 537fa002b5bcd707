/*
 * Room state read as booleans from integer status codes, plus a settable room code.
 */
package com.calvatra.syncit.rtc.entity;

import kotlin.Metadata;

@Metadata
public final class RoomInfoModel {
    /**
     * Each status starts at -1, which matches no check, so every boolean query answers false while
     * its field keeps that value.
     */
    private int cameraStatus = -1;

    private int isOwner = -1;

    private int isSharing = -1;

    private String roomCode;

    private int voiceStatus = -1;

    public final String getRoomCode() {
        return this.roomCode;
    }

    /**
     * Muted means a voice status of 2, while the other queries test for 1.
     */
    public final boolean isAudioMuted() {
        return (2 == this.voiceStatus);
    }

    public final boolean isCameraOpened() {
        return (1 == this.cameraStatus);
    }

    public final boolean isOwner() {
        return (1 == this.isOwner);
    }

    public final boolean isUserInChannel() {
        return (1 == this.isSharing);
    }

    public final void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }
}
