/*
 * Envelope for a request body: a fixed client type plus a business part holding a generic metadata
 * payload, a room type and a user id. Callers build a BusinessModel, fill it through its setters
 * and attach it with setBiz; until then getBiz returns null.
 */
package com.calvatra.syncit.network.model;

import kotlin.Metadata;

@Metadata
public final class ServiceRequest<T> {
    private BusinessModel<T> biz;

    /**
     * Final with no setter, so every request reports "Android" as its client type.
     */
    private final String clientType = "Android";

    public final BusinessModel<T> getBiz() {
        return this.biz;
    }

    public final String getClientType() {
        return this.clientType;
    }

    public final void setBiz(BusinessModel<T> businessModel) {
        this.biz = businessModel;
    }

    @Metadata
    public static final class BusinessModel<T> {
        private T metadata;

        /**
         * Defaults to 1; being a boxed Integer it can also be set to null.
         */
        private Integer roomType = 1;

        private String userId;

        public final T getMetadata() {
            return this.metadata;
        }

        public final Integer getRoomType() {
            return this.roomType;
        }

        public final String getUserId() {
            return this.userId;
        }

        public final void setMetadata(T metadata) {
            this.metadata = metadata;
        }

        public final void setRoomType(Integer roomType) {
            this.roomType = roomType;
        }

        public final void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
