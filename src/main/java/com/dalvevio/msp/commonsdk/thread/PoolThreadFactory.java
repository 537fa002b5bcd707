/*
 * Makes worker threads named "task pool No.<pool>, thread No.<n>". Pools are numbered across all
 * factories in the process and threads are numbered per factory. Every thread is set to non-daemon
 * and normal priority, and gets a handler that logs uncaught exceptions.
 */
package com.dalvevio.msp.commonsdk.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import logging.core.Logger;

/**
 * 线程工厂
 *
 */
public class PoolThreadFactory implements ThreadFactory {
    /**
     * Static, so each new factory takes the next pool number, starting from 1.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public PoolThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        // Uses the security manager's thread group when one is installed, otherwise the group of
        // the thread building the factory.
        this.group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = "task pool No." + poolNumber.getAndIncrement() + ", thread No.";
    }


    @Override
    public Thread newThread(Runnable r) {
        // For example, the third thread of the first factory is named "task pool No.1, thread
        // No.3".
        String name = this.namePrefix + this.threadNumber.getAndIncrement();
        //生成唯一线程名
        Logger.tag("PoolExecutor").info("线程工厂生产的线程名[" + name + "]");
        // A stack size of 0 lets the VM choose its default.
        Thread thread = new Thread(this.group, r, name, 0L);

        // 线程为用户线程
        if (thread.isDaemon()) {
            // New threads inherit daemon status and priority from the thread creating them, so
            // both are reset here; non-daemon workers keep the process alive while they run.
            thread.setDaemon(false);
        }
        //线程有限级为默认有限级:5
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        //设置异常监听方法
        thread.setUncaughtExceptionHandler((t, e) -> handleUncaughtException(t, e));
        return thread;
    }

    /**
     * 异常监听
     */
    private static void handleUncaughtException(Thread t, Throwable e) {
        Logger.tag("PoolExecutor").info("任务出现异常!" + " Thread [" + t.getName() + "]" + ", 原因 [" + e.getMessage() + "]");
    }
}
