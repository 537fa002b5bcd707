/*
 * Registers the task id with UploadTaskManager before starting UploadService; stopping the service
 * leaves registered ids in place.
 */
package com.drarara.sdk.upload

import android.content.Context
import android.content.Intent

// 启动服务
fun startUploadVideo(context: Context, taskId: Int) {
    val uploadService = Intent(context, UploadService::class.java)
    UploadTaskManager.getInstance().addTask(taskId)
    context.startService(uploadService)
}

// 停止服务
fun stopUploadVideo(context: Context) {
    val uploadService = Intent(context, UploadService::class.java)
    context.stopService(uploadService)
}
