package pushstate

/**
 * 播单弹窗按推送类型的状态：抢单、查看详情、订单已取消（寻找其他乘客）、无操作、未知。
 */
enum class PushState {
    Grab,
    ViewDetail,
    SearchOther,
    NoAction,
    Unknown
}
