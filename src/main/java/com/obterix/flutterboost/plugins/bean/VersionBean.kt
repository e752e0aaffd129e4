/*
 * Model of a new app version; all five fields start null and have private setters, so code outside
 * the class can read them but not assign them.
 */
package com.obterix.flutterboost.plugins.bean

/**
 * #### 新版本数据模型
 *
 */
class VersionBean {
    /**
     * 最新版本号
     */
    var onlineVersion: String? = null
        private set

    /**
     * 新版本更新提示语
     */
    var desc: String? = null
        private set

    /**
     * 更新方式
     */
    var updateWay: Int? = null
        private set

    /**
     * 最新版本包文件路径
     */
    var downloadUrl: String? = null
        private set

    /**
     * 最新更新包版本号
     */
    var onlineVersionCode: Int? = null
        private set
}
