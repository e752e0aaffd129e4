/*
 * Abstract fragment base: onCreateView inflates the subclass layout into mContentView, and
 * onActivityCreated stores the host as mActivity before calling init, so both fields are ready
 * inside init.
 */
package com.mivazo.home.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Fragment基类
 */
abstract class BaseFragment : Fragment() {

    /**
     * 当前Activity实例
     */
    protected lateinit var mActivity: AppCompatActivity

    /**
     * 当前布局
     */
    protected lateinit var mContentView: View

    /**
     * 获取资源文件
     */
    protected abstract fun getLayout(): Int

    /**
     * 初始化
     */
    protected abstract fun init()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so layout parameters on its root view are not
        // applied.
        mContentView = inflater.inflate(getLayout(), null)
        return mContentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This cast throws if the host activity is not an AppCompatActivity.
        mActivity = getActivity() as AppCompatActivity
        init()
    }

}
