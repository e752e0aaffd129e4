/*
 * Posts content as an application/json body through one OkHttp client with 30-second connect, read
 * and write timeouts, blocking the calling thread until the response arrives.
 */
package com.zentafen.kpitree

import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 默认的上传实现，基于 OkHttp 把内容以 application/json POST 到服务端。
 */
class OkHttpUploader : Uploader {
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    override fun upload(url: String, content: String): String {
        try {
            val request: Request = Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), content))
                .build()
            val response: Response = client.newCall(request).execute()
            val code = response.code()
            // The body is never read, so the response is closed at once to free the connection.
            response.close()
            // Only exactly 200 counts as success; 204, for example, returns the failure text, as
            // does any exception.
            if (code == 200) {
                return "KPI SEND SUCCESS"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "KPI SEND FAIL"
    }
}
