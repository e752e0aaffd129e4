/*
 * Shows a bottom payment prompt with the amount due and a payment QR code for one order. A caller
 * hands over the order details with setPayInfo before the dialog is shown. onCreateView then sets
 * up the window, listens for the pay-result channel, inflates the layout and fills it in initView.
 * initView posts a barcode request for the order number to HomeViewModel and observes the reply,
 * whose Base64 image is decoded and loaded into the QR view with Glide. The dialog closes on the
 * close icon or when a true pay result arrives.
 */
package com.mivazo.home.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.mivazo.home.R
import com.mivazo.home.framework.request.DetailBarCodeRequest
import com.mivazo.home.framework.response.DetailBarCodeResponse
import com.mivazo.home.framework.viewmodel.HomeViewModel
import com.mivazo.home.utils.LiveDataEventBus
import com.mivazo.home.utils.PriceFormatter
import state.Result2

/*
  支付提示的弹窗
 */
open class BottomPayHintDialog() : DialogFragment(), View.OnClickListener {
    /**
     * These fields are plain properties filled only by setPayInfo and never written to the saved
     * state, so a recreated dialog falls back to these defaults.
     */
    private var orderNo: String = ""
    private var isFullPayment = false
    private var deposit = 0.0
    private var totalMoney = 0.0
    private var remark: String? = null
    private lateinit var rootView: View
    private lateinit var ivPayQR:ImageView
    private val viewModel: HomeViewModel by viewModels()
    /**
     * Must be called before the view is created, because initView reads these fields once while
     * building the layout; paymentType true means full payment.
     */
    fun setPayInfo(
        orderNo: String,
        paymentType:Boolean,
        deposit:Double,
        totalMoney:Double,
        remark: String?,
    ) {
        this.orderNo = orderNo
        this.isFullPayment = paymentType
        this.deposit = deposit
        this.totalMoney = totalMoney
        this.remark = remark
    }

    /*
     初始化
   */
    @SuppressLint("SetTextI18n")
    private fun initView(view: View) {
        val tvPayTip = view.findViewById<TextView>(R.id.tv_pay_tip)
        val tvPayMoney = view.findViewById<TextView>(R.id.tv_pay_money)
        val tvPayMoney2 = view.findViewById<TextView>(R.id.tv_pay_money2)
        ivPayQR = view.findViewById(R.id.iv_qr_pay)
        val tvPayContent = view.findViewById<TextView>(R.id.tv_pay_content)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        //处理价格显示
        PriceFormatter.setPriceText(totalMoney,tvPayMoney,tvPayMoney2)
        //设置布局
        if (isFullPayment) {
            tvPayTip.text = "需付全款"
            tvPayContent.visibility = View.GONE
        } else {
            tvPayTip.text = "需付定金"
            tvPayContent.visibility = View.VISIBLE
            //定金
            val strContent = "剩余尾款 ${deposit}元 线下收取"
            val spannable = SpannableStringBuilder()
            spannable.append(strContent)
            // The span covers the deposit text plus the following 元; for deposit 200.0, toString
            // gives "200.0" (length 5), so the range is 5 to 11.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF6151")),
                5,
                5 + deposit.toString().length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvPayContent.highlightColor = Color.TRANSPARENT
            tvPayContent.movementMethod = LinkMovementMethod.getInstance()
            tvPayContent.text = spannable
        }
        //获取二维码
       val reqData =  DetailBarCodeRequest().apply {
            orderNo = this@BottomPayHintDialog.orderNo
        }
        viewModel.postDetailBarCodeRequest(reqData)
        // The observer is tied to viewLifecycleOwner, so it stops when this dialog's view is
        // destroyed.
        observeBarCode()
    }
    /*
      监听条形码/二维码
    */
    private fun observeBarCode() {
        viewModel.getDetailBarCodeResponse().observe(viewLifecycleOwner){
            handleBarCodeResult(it)
        }
    }
    /*
      条形码结果
    */
    private fun handleBarCodeResult(it: Result2<DetailBarCodeResponse>) {
        // Only a Success with a non-null value loads the image; Loading and every other state
        // leave the QR view unchanged.
        when(it) {
            is Result2.Success->{
                val data = it.value
                data?.let {
                    loadQrCode(requireContext(),ivPayQR,it.barCode)
                }
            }
            is Result2.Loading->{}
            else->{}
        }
    }
    /*
      支付状态
    */
    private fun observePayResult() {
        // Registered with the fragment itself as owner, so it is bound to the fragment's lifecycle
        // rather than the view's; a true value closes the dialog, and false is ignored.
        LiveDataEventBus.getChannel<Boolean>("order_pay_result")
            .observeSticky(this,true){
                if (it){//支付成功
                    dismiss()
                }
            }
    }
    /*
       加载二维码
    */
    private fun loadQrCode(context: Context, ivQr: ImageView, content: String?) {
        try {
            if (!content.isNullOrEmpty()) {
                // Expects "prefix,base64data" and decodes only the part after the first comma; a
                // string without a comma throws here and is caught below, leaving the image empty.
                val bytesArray =  Base64.decode(content.split(Regex(","))[1], Base64.DEFAULT)
                Glide.with(context)
                    .load(bytesArray)
                    .into(ivQr)
            }
        }catch (e:Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Both ids only dismiss; the click listener is attached just to iv_close in initView.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_close) {
            dismiss()
        } else if (v.id == R.id.btn_goto_pay) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the BottomDialog style with no title; it is set in onCreate so it applies before
        // the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window is set up before the layout is inflated, because requestFeature has to run
        // before content is added to the window.
        initDialogWindow()
        //监听是否支付完成
        observePayResult()
        rootView = inflater.inflate(R.layout.dialog_bottom_hint_pay, container, false)
        initView(rootView)
        return rootView
    }

    /**
     * 初始化弹出框的配置
     */
    private fun initDialogWindow() {
        val window = dialog?.window ?: return
        window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
    }
    override fun onStart() {
        super.onStart()
        //设置大小
        val window = dialog?.window ?: return
        // Sizing is applied in onStart, when the dialog window exists, making it full width,
        // content height, pinned to the bottom, with the background dimmed to half.
        val lp = window.attributes
        lp.dimAmount = 0.5f
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

}
