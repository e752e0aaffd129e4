package pushstate

/**
 * 推送类型到播单弹窗状态：1 新订单可抢，2 订单查看详情，3 订单已取消；
 * 其余已知类型（4 通知、6 语音提示、7 证件更新、8 录单支付提示）弹窗不处理。
 */
object PushTypeResolver {
    fun resolve(pushType: Int): PushState = when (pushType) {
        1 -> PushState.Grab
        2 -> PushState.ViewDetail
        3 -> PushState.SearchOther
        4, 6, 7, 8 -> PushState.NoAction
        else -> PushState.Unknown
    }

    fun isGrab(pushType: Int) = resolve(pushType) == PushState.Grab

    fun isViewDetail(pushType: Int) = resolve(pushType) == PushState.ViewDetail
}
