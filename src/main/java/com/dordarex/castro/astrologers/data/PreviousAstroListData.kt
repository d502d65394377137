/*
 * Carries one past consultant across an Intent by flattening its eight fields into a Parcel and
 * rebuilding them from it. writeToParcel and the Parcel constructor must name the fields in the
 * same order, because a Parcel holds values by position and not by name.
 */
package com.dordarex.castro.astrologers.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One previously consulted astrologer. Parcelable because the home screen passes the list in an
 * Intent. categoryName is filled on the device from the reply's categories.
 */
data class PreviousAstroListData(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("online_status")
    val online_status: String? = null,
    @SerializedName("photo")
    val photo: String? = null,
    @SerializedName("category")
    val category: Int? = null,
    var categoryName: String? = null
) : Parcelable {

    /**
     * Reads back in the order writeToParcel wrote. The nullable Ints come through readValue, so a
     * written null returns as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Uses writeValue rather than writeInt, so a null id is kept instead of failing on
        // unboxing.
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeValue(status)
        parcel.writeString(online_status)
        parcel.writeString(photo)
        parcel.writeValue(category)
        parcel.writeString(categoryName)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that the Parcel system finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<PreviousAstroListData> {
        override fun createFromParcel(parcel: Parcel): PreviousAstroListData = PreviousAstroListData(parcel)
        override fun newArray(size: Int): Array<PreviousAstroListData?> = arrayOfNulls(size)
    }
}
