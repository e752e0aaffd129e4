/*
 * Decides from the route's bundle how to open a web page. The checks run in a fixed order, and the
 * first match returns. An "ICP备案" title is replaced with the full title and opened in common/web.
 * Otherwise a jumpUrl is opened through the web route. Otherwise contextHtml is opened in
 * common/web. If none applies, nothing is opened.
 */
package com.mivazo.home.router

import router.RouterNavigator
import actions.Action
import route.RouteContext
import args.ActionArgs

class WebFilterAction : Action {
    override fun actEvent(invoker: RouteContext, data: ActionArgs) {
        val bundle = data.requireBundle()
        val title = bundle.getString("title", "")
        val contextHtml = bundle.getString("contextHtml", "")
        val jumpUrl = bundle.getString("jumpUrl", "")

        if (title.isNotEmpty() && title == "ICP备案") {
            bundle.putString("title", "ICP/IP地址/域名信息备案管理系统")
            RouterNavigator.create("common", "web").withExtras(bundle).start(invoker.context)
            return
        }

        if (jumpUrl.isNotEmpty()) {
            // The jumpUrl is also copied under "url" in the extras, besides being encoded into the
            // route link itself.
            bundle.putString("url", jumpUrl)
            RouterNavigator.createUrl(RouteUrlBuilder.webUrl(jumpUrl)).withExtras(bundle)
                .start(invoker.context)
            return
        }

        if (contextHtml.isNotEmpty()) {
            RouterNavigator.create("common", "web").withExtras(bundle).start(invoker.context)
            return
        }
    }
}
