/*
 * Subclasses the AndroidX FileProvider with no changes, giving the app its own provider class.
 */
package com.dalvevio.msp;

import androidx.core.content.FileProvider;

public class DcFileProvider extends FileProvider {
}
