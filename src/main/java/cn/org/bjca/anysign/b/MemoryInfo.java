/*
 * Static readers of memory figures. Java heap figures come from the process Runtime, held in a
 * soft reference that ensureRuntime rebuilds when it is missing or cleared; native heap sizes come
 * straight from Debug.
 */
package cn.org.bjca.anysign.b;

import android.os.Debug;

import java.lang.ref.SoftReference;

public final class MemoryInfo {
	private static SoftReference<Runtime> runtimeRef;

	public static final long totalMemory2() {
		ensureRuntime();
		return runtimeRef.get().totalMemory();
	}

	public static final long usedMemory() {
		ensureRuntime();
		Runtime runtime = runtimeRef.get();
		// Used heap is total minus free: 64 MB total with 20 MB free gives 44 MB.
		return runtime.totalMemory() - runtime.freeMemory();
	}

	public static final long maxMemory2() {
		ensureRuntime();
		return runtimeRef.get().maxMemory();
	}

	public static final long nativeHeapAllocated() {
		return Debug.getNativeHeapAllocatedSize();
	}

	public static final long nativeHeapFree() {
		return Debug.getNativeHeapFreeSize();
	}

	private static void ensureRuntime() {
		if (runtimeRef == null || runtimeRef.get() == null) {
			runtimeRef = new SoftReference<>(Runtime.getRuntime());
		}
	}
}
