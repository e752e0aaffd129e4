package com.zentafen.kpitree

/**
 * 上传埋点内容到服务端。
 * 未指定时使用 [OkHttpUploader]。
 */
interface Uploader {
    /**
     * 上传内容。
     * @param url     上报地址
     * @param content 请求体（开启加密时为密文）
     * @return 上传结果描述
     */
    fun upload(url: String, content: String): String
}
