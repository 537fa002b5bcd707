/*
 * Empty non-final class with no fields or methods, open to subclassing.
 */
package com.calvatra.syncit.rtc.entity;

import kotlin.Metadata;

@Metadata
public class RtcMetadata {
}
