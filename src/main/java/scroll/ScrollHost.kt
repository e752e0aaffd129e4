package scroll

/**
 * 可以计算滚动距离
 */
interface ScrollHost {
    /**
     * 获取滚动距离
     * @param position 列表滚动后的item数量，此时显示在ListView内的第一个item的组队位置
     */
    fun getScrollDistance(position: Int): Int

    /**
     * 获取滚动的view
     * @return 滚动容器的id
     */
    fun getScrollViewId(): Int
}
