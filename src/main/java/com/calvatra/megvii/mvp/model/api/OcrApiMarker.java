/*
 * An empty interface that declares no methods or constants.
 */
package com.calvatra.megvii.mvp.model.api;

public interface OcrApiMarker {
}
