/*
 * Carries one testimonial's photo, text, author name and location, and can be written to and read
 * back from a Parcel. writeToParcel and the Parcel constructor must handle the four strings in the
 * same order. CREATOR is what the platform uses to rebuild instances on the receiving side.
 */
package com.dordarex.castro.home.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable because the home screen hands the list to TestimonialHistory in an Intent.
 */
data class TestimonialMainData(
    val photo: String?,
    val testimonial_text: String?,
    val name: String?,
    val location: String?
) : Parcelable {

    /**
     * Reads the strings back in the order writeToParcel wrote them. Reordering either side would
     * shift values into the wrong fields, for example putting the name into location.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photo)
        parcel.writeString(testimonial_text)
        parcel.writeString(name)
        parcel.writeString(location)
    }

    /**
     * No file descriptors are written, so no special contents are reported.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TestimonialMainData> {
        override fun createFromParcel(parcel: Parcel): TestimonialMainData = TestimonialMainData(parcel)

        /**
         * Used by the platform when unparceling arrays; slots start as null until filled.
         */
        override fun newArray(size: Int): Array<TestimonialMainData?> = arrayOfNulls(size)
    }
}
