package com.drarara.media.ai.utils

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Executes all submitted runnables via the specified executor, while skipping ones submitted after
 * [shutdown] is invoked. Also will skip runnables that haven't begun execution when [shutdown] is invoked.
 */
class ScopedExecutor(private val executor: Executor) : Executor {
  private val shutdown: AtomicBoolean = AtomicBoolean()
  override fun execute(command: Runnable) {
    // Submissions after shutdown() are dropped without reaching the wrapped executor.
    if (shutdown.get()) {
      return
    }
    executor.execute {
      // Checked again when the task runs, so tasks queued before shutdown() but not yet started
      // are skipped too.
      if (shutdown.get()) {
        return@execute
      }
      command.run()
    }
  }

  /**
   * After this method is invoked, all new submissions will be ignored, and tasks that haven't begun
   * execution will be skipped as well.
   */
  fun shutdown() {
    shutdown.set(true)
  }

}
