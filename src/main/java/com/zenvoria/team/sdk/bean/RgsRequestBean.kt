/*
 * Wraps one string, data, as a Parcelable value. The parcel methods write and read only that
 * string, and toJsonString wraps it in a one-key JSON object.
 */
package com.zenvoria.team.sdk.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import androidx.annotation.Keep

@Keep
data class RgsRequestBean(@JvmField val data: String) : Parcelable {

    /**
     * Returns an empty string, so printing the object shows nothing of data; getRawData returns
     * the value.
     */
    override fun toString(): String {
        return ""
    }

    fun getRawData(): String {
        return data
    }

    /**
     * 以 data 为键转换为 JSON 字符串
     */
    fun toJsonString(): String {
        // For data "abc", Gson turns this one-entry map into {"data":"abc"}.
        val jsonMap: MutableMap<String, String> = HashMap()
        jsonMap["data"] = data
        return Gson().toJson(jsonMap)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RgsRequestBean) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
    }

    class RgsRequestBeanCreator: Parcelable.Creator<RgsRequestBean> {
        override fun createFromParcel(source: Parcel): RgsRequestBean {
            // The !! throws if the parcel holds null at this position.
            return RgsRequestBean(source.readString()!!)
        }

        override fun newArray(size: Int): Array<RgsRequestBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object{
        @JvmField val CREATOR: Parcelable.Creator<RgsRequestBean> = RgsRequestBeanCreator()
    }

}
