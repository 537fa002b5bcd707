package com.drarara.media.ai.face

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs the face analysis of remote frames. When the queue is full the oldest waiting frame is
 * dropped for the new one, and frames handed in after shutdown are dropped, so the video callback
 * never throws.
 */
class FaceThreadPoolExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, DiscardOldestPolicy())
