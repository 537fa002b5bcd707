/*
 * A function that builds a new MediaManager each time it is called.
 */
package com.drarara.sdk.ui.record

import com.drarara.media.MediaManager

internal val RecordActivityMediaManagerProvider = { MediaManager() }
