/*
 * generateId makes random ids from a UUID, which ActivityTracker uses for span ids, and
 * getNetworkType labels the active network by its transport.
 */
package security

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.util.UUID

object DeviceUtil {

    /**
     * 生成应用全局的id
     */
    fun generateId(): String {
        // A UUID string has five hyphen-separated hex groups of 8, 4, 4, 4 and 12 characters;
        // joining the first four gives a 20-character id with no hyphens.
        val uniqueId = UUID.randomUUID().toString()
        val splits = uniqueId.split(Regex("-")).dropLastWhile { it.isEmpty() }.toTypedArray()
        return splits[0] + splits[1] + splits[2] + splits[3]
    }

    /**
     * No capabilities gives "unknown". Wi-Fi is checked before cellular, so a network with both
     * reports "WIFI", and any other transport gets "无网络".
     */
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)

        return if(capabilities == null) {
            "unknown"
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI"
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "移动数据"
        } else {
            return "无网络"
        }
    }
}
