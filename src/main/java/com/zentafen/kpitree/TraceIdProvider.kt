/*
 * Supplies one trace id, generated on first read and reused by every report in the process.
 */
package com.zentafen.kpitree

import security.DeviceUtil

/**
 * 上报用的 traceId 提供者，进程内所有上报共用同一个 traceId。
 */
internal object TraceIdProvider {
    /**
     * 首次使用时按 DeviceUtil 生成，并一直保持不变。
     */
    var traceId: String = ""
        get() {
            // An empty value means no id has been generated yet.
            if ("" == field) {
                field = DeviceUtil.generateId()
            }
            return field
        }
        private set
}
