/*
 * Lets the user pick a seat count from four equally sized cards in a bottom dialog and reports the
 * choice through OnSeatSelectedListener. The layout id and initView are handed to
 * BottomDialogFragment. initView looks up the close icon and the four cards, wires their clicks,
 * sizes the cards and marks the preselected one. A card click sends the matching enum value and
 * closes the dialog, while the close icon only dismisses.
 */
package com.mivazo.home.widget.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.mivazo.home.R
import com.mivazo.home.base.BottomDialogFragment
import com.mivazo.home.utils.DensityUtils
import com.mivazo.home.utils.ScreenUtils

/**
 * selectSeatsSize picks which card starts selected, and a null value falls back to the four-seat
 * card; onSelectListener may be null, in which case a pick just closes the dialog.
 */
class BottomSeatsPickerDialog(
    private val selectSeatsSize : Int? = null,
    private val onSelectListener : OnSeatSelectedListener? = null
) : BottomDialogFragment(){
    private lateinit var ivClose : ImageView
    private lateinit var llSeats1: LinearLayout
    private lateinit var llSeats2: LinearLayout
    private lateinit var llSeats3: LinearLayout
    private lateinit var llSeats4: LinearLayout
    /*
       seat select callback
     */
    interface OnSeatSelectedListener{
        /*
          On Seats Number Selected
         */
        fun onSelected(size : Int)
    }
    /*
      seat number selection
    */
    enum class SeatsPickerEnum(val value: Int) {
        OnePeopleSeat(1),//one people
        TwoPeopleSeat(2),
        ThreePeopleSeat(3),
        FourPeopleSeat(4)
    }
    /*
      select seat in enum
     */
    private fun onSeatSelected(seats: SeatsPickerEnum) {
        // The listener is told before dismiss, so it receives the count while the dialog is still
        // attached.
        onSelectListener?.onSelected(seats.value)
        dismiss()
    }
    /*
       布局
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_seats_picker
    }
    /*
      init
     */
    override fun initView(view: View?) {
        // With a null view nothing is looked up or wired, and the lateinit fields stay unset.
        if (view == null) return
        ivClose = view.findViewById(R.id.seats_picker_close)
        llSeats1 = view.findViewById(R.id.seats_picker_1)
        llSeats2 = view.findViewById(R.id.seats_picker_2)
        llSeats3 = view.findViewById(R.id.seats_picker_3)
        llSeats4 = view.findViewById(R.id.seats_picker_4)
        // Listeners and sizing need the lateinit views, so both calls come after all findViewById
        // lookups.
        initListener()
        initData()
    }

    private fun initListener() {
        ivClose.setOnClickListener {
            dismiss()
        }
        llSeats1.setOnClickListener {
            onSeatSelected(SeatsPickerEnum.OnePeopleSeat)
        }
        llSeats2.setOnClickListener {
            onSeatSelected(SeatsPickerEnum.TwoPeopleSeat)
        }
        llSeats3.setOnClickListener {
            onSeatSelected(SeatsPickerEnum.ThreePeopleSeat)
        }
        llSeats4.setOnClickListener {
            onSeatSelected(SeatsPickerEnum.FourPeopleSeat)
        }
    }

    private fun initData() {
        initSeats(llSeats1,llSeats2,llSeats3,llSeats4)
        //设置默认选择
        if (selectSeatsSize != null) {
            // Any value other than 1, 2 or 3, such as 0 or 7, falls into the else branch and
            // selects the four-seat card.
            when(selectSeatsSize){
                SeatsPickerEnum.OnePeopleSeat.value -> {//1人位
                    llSeats1.isSelected = true
                }
                SeatsPickerEnum.TwoPeopleSeat.value -> {//2人位
                    llSeats2.isSelected = true
                }
                SeatsPickerEnum.ThreePeopleSeat.value -> {//3人位
                    llSeats3.isSelected = true
                }
                else -> {//4人位
                    llSeats4.isSelected = true
                }
            }
        }else {
            //默认选中四人位
            llSeats4.isSelected = true
        }
    }

    private fun initSeats(
        llSeats1: LinearLayout,
        llSeats2: LinearLayout,
        llSeats3: LinearLayout,
        llSeats4: LinearLayout,
    ) {
            //统一大小
        val cardWith = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(64)) / 4
        // Each card becomes a square of cardWith pixels; for a 1080 px screen where dp2px(64)
        // returns 192, cardWith is (1080 - 192) / 4 = 222, and integer division drops any
        // remainder.
        val lp1 = llSeats1.layoutParams
        lp1.width = cardWith
        lp1.height = cardWith
        llSeats1.layoutParams = lp1
        val lp2 = llSeats2.layoutParams
        lp2.width = cardWith
        lp2.height = cardWith
        llSeats2.layoutParams = lp2
        val lp3 = llSeats3.layoutParams
        lp3.width = cardWith
        lp3.height = cardWith
        llSeats3.layoutParams = lp3
        val lp4 = llSeats4.layoutParams
        lp4.width = cardWith
        lp4.height = cardWith
        llSeats4.layoutParams = lp4
    }
}
