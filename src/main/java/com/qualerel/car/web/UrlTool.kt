/*
 * Exposes a user-agent string constant through a companion object for other classes.
 */
package com.qualerel.car.web

class UrlTool {
    companion object {
        const val USER_AGENT = ""
    }
}
