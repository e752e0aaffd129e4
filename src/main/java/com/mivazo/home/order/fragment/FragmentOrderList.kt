/*
 * Shows one tab of a paged order list that supports pull-to-refresh and load-more, filtered by a
 * tab index read from the fragment arguments. onViewCreated reads that index and maps it to a
 * query flag, then binds the views, adapter and swipe refresh. It then subscribes to the view
 * model's order response and asks for page one. Pull refresh, load-more and refresh events all go
 * through fetchOrders, and every result comes back through the one observer, updateOrderUI. For an
 * empty first page, the list is swapped for a layout whose button routes to the home page.
 */
package com.mivazo.home.order.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ordertag.LocationState
import com.mivazo.home.R
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.framework.OrderBeanConverter
import com.mivazo.home.framework.WrapContentLinearLayoutManager
import com.mivazo.home.framework.request.OrderRequest
import com.mivazo.home.framework.response.OrderResponse
import com.mivazo.home.framework.viewmodel.HomeViewModel
import com.mivazo.home.order.adapter.OrderListAdapter
import com.mivazo.home.utils.LiveDataEventBus
import com.mivazo.home.utils.runWhenNotScrolling
import state.Result2
import router.RouterNavigator

class FragmentOrderList : Fragment() {

    /**
     * Created lazily by viewModels() and scoped to this fragment, so the request side and the
     * observed response share one instance.
     */
    private val viewModelLazy: HomeViewModel by viewModels()

    companion object {
        // Sent as queryFlag: tabs 1 to 3 map to 10 to 12, while tab 0 and any unknown index map to
        // 0.
        private const val QUERY_ALL = 0

        private const val QUERY_WAIT_GET = 10

        private const val QUERY_IN_PROGRESS = 11

        private const val QUERY_FINISH = 12
    }

    /**
     * Tab position from the arguments, defaulting to 0; onViewCreated also uses it to decide
     * whether refresh events are observed.
     */
    private var index: Int = 0
    private var queryType: Int = 0

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: OrderListAdapter
    private lateinit var llNoDataLayout: LinearLayout
    private lateinit var btnRob: Button

    /**
     * The default true marks a pull refresh (page 1). The adapter's load-more passes false, which
     * asks for the page after the last one shown (the view model numbers the pages).
     */
    private fun fetchOrders(pullRefresh: Boolean = true) {
        viewModelLazy.postOrderRequest(
            OrderRequest().apply {
                // Page size for every request, whether it is a refresh or a load-more.
                this.pageSize = 20
                this.queryFlag = queryType
                this.pullRefresh = pullRefresh
            }
        )
    }

    private fun initAdapter() {
        adapter = OrderListAdapter(ArrayList<CommonOrderBean>(), requireContext()).apply {
            setLoadMoreThreshold(0)
            setOnLoadMoreListener {
                fetchOrders(false)
            }
        }
        recyclerView.adapter = adapter
    }

    private fun initClickListener() {
        btnRob.setOnClickListener {
            openHomePage()
        }
    }


    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        llNoDataLayout = view.findViewById(R.id.ll_no_data_layout)
        btnRob = view.findViewById(R.id.btn_go_to_rob_order)
    }
    private fun openHomePage() {
        val bundle = Bundle()
        // The home page gets "index" as the string "1", not as an int.
        bundle.putString("index", "1")
        RouterNavigator.create("home", "page")
            .withArgs(bundle)
            .navigate(requireActivity())
    }

    private fun readArguments() {
        // When arguments are null, only a toast is shown; index and queryType keep 0, so the
        // fragment still loads the all-orders query.
        arguments?.let { args ->
            index = args.getInt("index", 0)
            Log.e("FragmentOrderList", "mIndex:$index")
            queryType = mapIndexToType(index)
        } ?: Toast.makeText(requireContext(), "数据错误，请稍后重试!", Toast.LENGTH_SHORT).show()
    }

    /**
     * Example: index 2 gives 11, and index 7 falls through to 0.
     */
    private fun mapIndexToType(pageIndex: Int): Int {
        return when (pageIndex) {
            0 -> QUERY_ALL
            1 -> QUERY_WAIT_GET
            2 -> QUERY_IN_PROGRESS
            3 -> QUERY_FINISH
            else -> QUERY_ALL
        }
    }

    private fun initLayoutManager() {
        recyclerView.layoutManager = WrapContentLinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setOnRefreshListener {
            fetchOrders()
        }
    }

    private fun observeOrderData() {
        viewModelLazy.getOrderResponse().observe(viewLifecycleOwner) {
            updateOrderUI(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateOrderUI(result: Result2<OrderResponse>) {
        // The spinner is cleared for every result, including Loading.
        swipeRefreshLayout.isRefreshing = false
        when (result) {
            is Result2.Success -> {
                // The load-more trigger is re-armed at once; the rows are filled in only after
                // scrolling stops.
                adapter.resetLoadMore()
                recyclerView.runWhenNotScrolling {
                    val response = result.value
                    // An empty page sets the adapter state to Disabled even past page one, while
                    // earlier rows stay in the list.
                    val noDataFlag = response.mobileOrderList.isNullOrEmpty()
                    if (noDataFlag) {
                        adapter.updateState(LocationState.Disabled)
                    } else {
                        adapter.updateState(LocationState.Unknown)
                    }
                    val itemList = OrderBeanConverter.convertMobileOrderList(response.mobileOrderList)
                    adapter.updateData(itemList, response.pageNum)
                    // The empty layout is shown only when page 1 is empty; for example, an empty
                    // page 3 leaves the list visible.
                    val noData = (response.pageNum == 1 && response.mobileOrderList.isNullOrEmpty())
                    setNoDataVisible(noData)
                }
            }
            is Result2.Failure -> {
                // On failure, load-more is re-armed so a later scroll can retry, but no data or
                // empty state changes.
                adapter.resetLoadMore()
            }
            is Result2.Loading -> {
            }
        }
    }

    private fun setNoDataVisible(noData: Boolean) {
        if (noData) {
            recyclerView.visibility = View.GONE
            llNoDataLayout.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            llNoDataLayout.visibility = View.GONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readArguments must run before fetchOrders because it sets queryType, and initView must
        // run before the other init calls because they use the lateinit views.
        readArguments()
        initView(view)
        initClickListener()
        initSwipeRefresh()
        initLayoutManager()
        initAdapter()
        observeOrderData()
        fetchOrders()

        //index 为 0 或 1 时监听刷新事件 刷新订单列表
        if (index == 0 || index == 1) {
            // Only true values refetch page one, and the observer is tied to the fragment rather
            // than to viewLifecycleOwner.
            LiveDataEventBus.getChannel<Boolean>("my_order_list_refresh")
                .observeSticky(this, false) {
                    if (it) {
                        fetchOrders()
                    }
                }
        }


    }

}
