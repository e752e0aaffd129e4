/*
 * Start and end time strings, made Parcelable so a range can be written into a Parcel and rebuilt
 * from it through CREATOR, which calls the Parcel constructor.
 */
package com.mivazo.home.entity.home

import android.os.Parcel
import android.os.Parcelable

class TimeRangeInfo(var startTime: String?, var endTime: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor, or the two times
        // come back swapped.
        parcel.writeString(startTime)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeRangeInfo> {
        override fun createFromParcel(parcel: Parcel): TimeRangeInfo {
            return TimeRangeInfo(parcel)
        }

        override fun newArray(size: Int): Array<TimeRangeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
