/*
 * Keeps one process-wide, insertion-ordered list of task ids that holds no duplicates. getTask
 * only peeks at the oldest id, so callers must call removeTask themselves.
 */
package com.drarara.sdk.upload

class UploadTaskManager private constructor() {

    private val tasks = ArrayList<Int>()

    fun addTask(taskId: Int) {
        if (!tasks.contains(taskId)) {
            tasks.add(taskId)
        }
    }

    fun removeTask(taskId: Int) {
        tasks.remove(taskId)
    }

    /**
     * Returns null when no task is queued.
     */
    fun getTask(): Int? = tasks.firstOrNull()

    fun containsTask(taskId: Int): Boolean {
        return tasks.contains(taskId)
    }

    fun destroy() {
        tasks.clear()
    }

    companion object {
        @Volatile
        private var instance: UploadTaskManager? = null

        fun getInstance(): UploadTaskManager {
            // Double-checked locking on the @Volatile field creates at most one instance.
            return instance ?: synchronized(this) {
                instance ?: UploadTaskManager().also {
                    instance = it
                }
            }
        }

        fun destroyInstance() {
            // Clears the list before dropping the reference, so anyone still holding the old
            // instance sees it empty.
            instance?.destroy()
            instance = null
        }
    }
}
