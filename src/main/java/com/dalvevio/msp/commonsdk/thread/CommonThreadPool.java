/*
 * A single process-wide executor, created lazily through a holder class on the first getInstance
 * call. It has cpuCount+1 threads, a queue bounded at 20 tasks, and threads made by
 * PoolThreadFactory. When all threads are busy and the queue is full, the rejection handler logs
 * and cancels Future tasks instead of throwing. afterExecute logs every failure, including
 * exceptions held inside Futures from submit.
 */
package com.dalvevio.msp.commonsdk.thread;

import com.alibaba.android.arouter.utils.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.core.Logger;

/**
 * 线程池
 */
public class CommonThreadPool extends ThreadPoolExecutor {

    private static final String TAG = "PoolExecutor";

    //获取可用的CPU个数
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    //核心线程数
    private static final int corePoolSize = cpuCount + 1;
    //线程池最大线程数
    private static final int maxPoolSize = corePoolSize;

    /**
     * 单例模式
     */
    private static class Holder {
        /**
         * The holder class is initialised only on the first getInstance call, and class
         * initialisation runs once, so concurrent first calls still share one instance.
         */
        private static final CommonThreadPool INSTANCE = new CommonThreadPool(
                /**
                 * 核心线程数量
                 */
                corePoolSize,
                /**
                 * 线程池最大线程数
                 */
                maxPoolSize,
                /**
                 * 空闲线程存活时间
                 */
                1L,
                /**
                 * 设置时间单位
                 */
                TimeUnit.SECONDS,
                /**
                 * 线程池任务队列
                 */
                new LinkedBlockingDeque<>(20),
                /**
                 * 线程工厂
                 */
                new PoolThreadFactory()
        );
    }

    /**
     * 获取单例
     */
    public static CommonThreadPool getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 默认构造器
     */
    private CommonThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime,
                             TimeUnit timeUnit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue, threadFactory,
                (r, e) -> {
                    // Runs once the queue is full, for example with 9 busy threads and 20 queued
                    // tasks the 30th task is rejected, and also after shutdown. A Runnable from
                    // execute is only logged and dropped. A FutureTask from submit is cancelled,
                    // so a caller blocked on get() receives CancellationException instead of
                    // waiting forever.
                    Logger.tag(TAG).warn("任务被拒绝，线程数量超过限制");
                    if (r instanceof Future<?>) {
                        ((Future<?>) r).cancel(false);
                    }
                });
    }

    /**
     * 任务执行完回调
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks from submit catch their own exceptions inside the FutureTask, so t arrives null.
        // Calling get() on the finished Future, which does not block, brings out the real cause.
        if (t == null && r instanceof Future<?>) {
            Future<?> future = (Future<?>) r;
            try {
                future.get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // ignore/reset
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            // Logs the thread name, the message and the stack trace formatted through ARouter's
            // TextUtils.
            Logger.tag(TAG).error("任务出现异常" + " Thread [" + Thread.currentThread().getName() + "]"
                    + ", 原因 [" + t.getMessage() + "]"
                    + "\n" + TextUtils.formatStackTrace(t.getStackTrace()));
        }
    }

}
