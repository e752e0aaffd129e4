package scroll

/**
 * 可获取列表可见区域item范围
 */
interface ScrollRange {
    /**
     * 获取可见的第一个位置
     */
    fun getFirstVisible(): Int

    /**
     * 获取可见区域的最后一个item位置
     */
    fun getLastVisible(): Int

    /**
     * 判断是否可滚动
     */
    fun isScrollable(): Boolean
}
