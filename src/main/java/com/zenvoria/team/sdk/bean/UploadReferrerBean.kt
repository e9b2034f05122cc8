/*
 * Holds seven referrer strings and makes them Parcelable. writeToParcel writes the fields in
 * declaration order, and the creator reads them back in that same order. equals and hashCode
 * compare all seven fields, and toString lists every field by name.
 */
package com.zenvoria.team.sdk.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UploadReferrerBean(
    var utm_source: String = "",
    var utm_campaign: String = "",
    var utm_app: String = "",
    var utm_c_source: String = "",
    var utm_v: String = "",
    var utm_data: String = "",
    var utm_nonce: String = ""
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UploadReferrerBean) return false

    if (utm_source != other.utm_source) return false
    if (utm_campaign != other.utm_campaign) return false
    if (utm_app != other.utm_app) return false
    if (utm_c_source != other.utm_c_source) return false
    if (utm_v != other.utm_v) return false
    if (utm_data != other.utm_data) return false
    if (utm_nonce != other.utm_nonce) return false

    return true
  }

  override fun hashCode(): Int {
    // Folds each field's hash into the result with the usual 31 multiplier, so equal objects hash
    // alike and field order changes the result.
    var result = utm_source.hashCode()
    result = 31 * result + utm_campaign.hashCode()
    result = 31 * result + utm_app.hashCode()
    result = 31 * result + utm_c_source.hashCode()
    result = 31 * result + utm_v.hashCode()
    result = 31 * result + utm_data.hashCode()
    result = 31 * result + utm_nonce.hashCode()
    return result
  }

  override fun toString(): String {
    return "UploadReferrerBean(utm_source=" +
        "$utm_source, utm_campaign=$utm_campaign, utm_app=$utm_app, utm_c_source=$utm_c_source, " +
        "utm_v=$utm_v, utm_data=$utm_data, utm_nonce=$utm_nonce)"
  }

  /**
   * This write order must match the read order in createFromParcel, or values land in the wrong
   * fields.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(utm_source)
    dest.writeString(utm_campaign)
    dest.writeString(utm_app)
    dest.writeString(utm_c_source)
    dest.writeString(utm_v)
    dest.writeString(utm_data)
    dest.writeString(utm_nonce)
  }

  companion object{
    @JvmField val CREATOR: Parcelable.Creator<UploadReferrerBean> = UploadReferrerBeanCreator()
  }

  class UploadReferrerBeanCreator: Parcelable.Creator<UploadReferrerBean> {
    override fun createFromParcel(source: Parcel): UploadReferrerBean {
      // Each !! throws if a null string is read, so the parcel must hold seven non-null strings in
      // this order.
      return UploadReferrerBean(source.readString()!!, source.readString()!!,
          source.readString()!!, source.readString()!!, source.readString()!!,
          source.readString()!!, source.readString()!!)
    }

    override fun newArray(size: Int): Array<UploadReferrerBean?> {
      return arrayOfNulls(size)
    }

  }

}
