/*
 * Empty non-final class with no fields or methods, open to subclassing.
 */
package com.calvatra.syncit.share.api.model;

import kotlin.Metadata;

@Metadata
public class ShareMetadata {
}
