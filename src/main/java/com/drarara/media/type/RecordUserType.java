/*
 * Names the recording participants: the local user and two remote users.
 */
package com.drarara.media.type;

import kotlin.Metadata;

@Metadata
public enum RecordUserType {
    LOCAL, REMOTE1,REMOTE2
}
