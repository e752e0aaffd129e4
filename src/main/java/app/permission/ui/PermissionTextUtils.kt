/*
 * Turns Android permission names into Chinese group labels and maps those labels to user-facing
 * text for usage, denial and request prompts. Manifest names come in through
 * joinPermissionGroupNames, which produces the labels. getUsageDescription, getDeniedHint,
 * getRequestHint and buildUsageSummary match on those labels, not on raw permission strings, so
 * callers must convert names first. The two grant checks pass the given permissions to
 * XXPermissions.isGranted.
 */
package app.permission.ui

import android.Manifest
import android.content.Context
import android.text.TextUtils
import com.hjq.permissions.XXPermissions
import com.zentafen.permission.provider.PermissionInfoProviderWrapper

object PermissionTextUtils {

    /**
     * 将权限名称转换为中文权限组名
     *
     * @param permissionName    permission name
     */
    private fun getPermissionGroupName(permissionName: String?): String {
        var permissionName = permissionName
        if (permissionName == null) {
            return ""
        }
        // Branches are tried top to bottom with substring tests, so their order decides overlaps.
        // MEDIA_LOCATION is checked before LOCATION, so ACCESS_MEDIA_LOCATION yields 多媒体地址, while
        // ACCESS_FINE_LOCATION falls through to 定位.
        permissionName = when {
            permissionName.contains("CALENDAR") -> {
                "日历"
            }
            permissionName.contains("MEDIA_LOCATION") -> {
                "多媒体地址"
            }
            permissionName.contains("CAMERA") -> {
                "相机"
            }
            // GET_ACCOUNTS has no CONTACTS in its name, so it is matched exactly.
            permissionName.contains("CONTACTS") || permissionName == Manifest.permission.GET_ACCOUNTS -> {
                "通讯录"
            }
            permissionName.contains("LOCATION") -> {
                "定位"
            }
            // RECORD_AUDIO is matched by equality, not by substring.
            permissionName == Manifest.permission.RECORD_AUDIO -> {
                "麦克风"
            }
            permissionName.contains("PHONE") ||
                    permissionName.contains("CALL_LOG") ||
                    permissionName.contains("ADD_VOICEMAIL") ||
                    permissionName.contains("USE_SIP") ||
                    permissionName.contains("PROCESS_OUTGOING_CALLS") -> {
                "电话"
            }
            permissionName.contains("BODY_SENSORS") -> {
                "身体传感"
            }
            permissionName.contains("SMS") ||
                    permissionName.contains("RECEIVE_WAP_PUSH") ||
                    permissionName.contains("RECEIVE_MMS") ||
                    permissionName.contains("READ_CELL_BROADCASTS") -> {
                "短信"
            }
            permissionName.contains("STORAGE") -> {
                "存储"
            }
            else -> {
                ""
            }
        }
        // Null and unmatched names both end as an empty string.
        return permissionName
    }

    /**
     *
     * 获取权限的使用描述信息
     */
    fun getUsageDescription(permissionName: String?): String {
        // Expects a group label such as 相机. A raw manifest name lands in the else branch and
        // yields an empty string, and null or empty input returns early.
        if (TextUtils.isEmpty(permissionName)) {
            return ""
        }
        return when (permissionName) {
            "存储" -> {
                "方便您进行数据缓存、图片/视频上传"
            }
            "定位" -> {
                // Location text comes from PermissionInfoProviderWrapper rather than being fixed
                // here.
                PermissionInfoProviderWrapper.instance.usageDescription
            }
            "日历" -> {
                ""
            }
            "电话" -> {
                "用于拨打电话、读取本机识别码等操作"
            }
            "相机" -> {
                "用于拍照上传、人脸识别等操作"
            }
            "短信" -> {
                ""
            }
            "通讯录" -> {
                ""
            }
            "麦克风" -> {
                // Microphone text also comes from the provider.
                PermissionInfoProviderWrapper.instance.auxUsageDescription
            }
            "多媒体地址" -> {
                ""
            }
            "身体传感" -> {
                ""
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 权限被拒绝时的提示信息
     */
    fun getDeniedHint(permissionName: String?): String {
        if (TextUtils.isEmpty(permissionName)) {
            return ""
        }
        // Only storage, location, phone, camera and microphone have a denial message. Every other
        // label yields an empty string.
        return when (permissionName) {
            "存储" -> {
                "您禁用了存储权限，需要手动去开启"
            }
            "定位" -> {
                "您禁用了定位权限，需要手动去开启"
            }
            "日历" -> {
                ""
            }
            "电话" -> {
                "您禁用了电话权限，需要手动去开启"
            }
            "相机" -> {
                "您禁用了相机权限，需要手动去开启"
            }
            "短信" -> {
                ""
            }
            "通讯录" -> {
                ""
            }
            "麦克风" -> {
                "您禁用了麦克风权限，需要手动去开启"
            }
            "多媒体地址" -> {
                ""
            }
            "身体传感" -> {
                ""
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 提示内容
     */
    fun getRequestHint(permissionName: String?): String {
        if (TextUtils.isEmpty(permissionName)) {
            return ""
        }
        // The same five labels get request hints; the rest get an empty string.
        return when (permissionName) {
            "存储" -> {
                "申请访问存储权限"
            }
            "定位" -> {
                "申请访问定位权限"
            }
            "日历" -> {
                ""
            }
            "电话" -> {
                "申请访问电话权限"
            }
            "相机" -> {
                "申请访问相机权限"
            }
            "短信" -> {
                ""
            }
            "通讯录" -> {
                ""
            }
            "麦克风" -> {
                "申请访问麦克风权限"
            }
            "多媒体地址" -> {
                ""
            }
            "身体传感" -> {
                ""
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Returns the builder itself, not a String. For example, CAMERA, RECORD_AUDIO, CAMERA builds
     * 相机、麦克风、, and the trailing separator is then removed to give 相机、麦克风.
     */
    fun joinPermissionGroupNames(vararg permissionNames: String): StringBuilder {
        val permissionGroupNameBuilder = StringBuilder()
        for (permissionName in permissionNames) {
            var permissionGroupName: String? = getPermissionGroupName(permissionName)
            if (permissionGroupName == null) {
                permissionGroupName = ""
            }
            // indexOf is a substring search over the text built so far, so a repeated label is
            // appended only once. An empty label is never appended, because indexOf of an empty
            // string returns 0.
            if (permissionGroupNameBuilder.indexOf(permissionGroupName) == -1) {
                permissionGroupNameBuilder.append(permissionGroupName).append("、")
            }
        }
        // 去掉末尾多余的分隔符
        if (permissionGroupNameBuilder.length > 1) {
            // This removes the final 、. When nothing was appended, the length is 0 and the builder
            // is returned empty.
            permissionGroupNameBuilder.deleteCharAt(permissionGroupNameBuilder.length - 1)
        }
        return permissionGroupNameBuilder
    }

    /**
     * 是否已授权定位权限
     *
     * @param context   context
     * @return          是/否
     */
    fun isLocationGranted(context: Context): Boolean {
        // Both location permissions are passed together as one array. The result is whatever
        // XXPermissions.isGranted reports for that set.
        val xxPermissions = XXPermissions.isGranted(
            context,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        return xxPermissions
    }

    /**
     * 是否已授权权限
     */
    fun isGranted(context: Context, vararg permissions: String): Boolean {
        // The vararg is spread into a new array for the library call. With no arguments, that
        // array is empty.
        val xxPermissions =
            XXPermissions.isGranted(context, arrayOf(*permissions))
        return xxPermissions
    }

    /**
     * 构建权限使用场景的提示信息
     *
     * @param permissionNameArray   权限名称列表
     * @return                      提示信息
     */
    fun buildUsageSummary(permissionNameArray: List<String>): String {
        val summaryBuilder = StringBuilder()
        // An empty list returns an empty string immediately.
        if (permissionNameArray.isEmpty()) {
            return summaryBuilder.toString()
        }
        for (permissionName in permissionNameArray) {
            // Each recognised label appends its phrase plus a 、 separator. Labels without a phrase
            // add nothing, and a repeated label appends its phrase again.
            when (permissionName) {
                "存储" -> {
                    summaryBuilder.append("数据缓存、图片/视频上传").append("、")
                }
                "定位" -> {
                    summaryBuilder.append("精准定位、路径规划、地图导航").append("、")
                }
                "日历" -> {
                }
                "电话" -> {
                    summaryBuilder.append("拨打电话、读取本机识别码").append("、")
                }
                "相机" -> {
                    summaryBuilder.append("拍照、人脸识别").append("、")
                }
                "短信" -> {
                }
                "通讯录" -> {
                }
                "麦克风" -> {
                    summaryBuilder.append("语音播报、行程录音").append("、")
                }
                "多媒体地址" -> {
                }
                "身体传感" -> {
                }
                else -> {
                }
            }
        }
        // 去掉末尾多余的分隔符
        val summary = if (summaryBuilder.isNotEmpty()) {
            // This drops the trailing 、. For example, [相机, 存储] gives 拍照、人脸识别、数据缓存、图片/视频上传. If no
            // label matched, the builder stays empty and the result is an empty string.
            summaryBuilder.deleteCharAt(summaryBuilder.length - 1)
            summaryBuilder.toString()
        } else {
            ""
        }
        return summary
    }
}
