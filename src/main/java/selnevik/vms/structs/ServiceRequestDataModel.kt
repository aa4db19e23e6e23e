/*
 * Carries one service request's vehicle, requester, store and up to three photos in a single
 * Parcelable object that can go into an Android Bundle or Intent.
 */
package selnevik.vms.structs

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code for each constructor property, including the Bitmaps.
 */
@Parcelize
data class ServiceRequestDataModel(
    var isAnotherTruck: Boolean? = false,
    var licensePlate: String? = "",
    var serviceType: SERVICE_REQUEST_TYPE_ENUM = SERVICE_REQUEST_TYPE_ENUM.MAINTENANCE,
    var serviceReason: String? = "",
    var initials: String? = "",
    var insertion: String? = "",
    var lastname: String? = "",
    var company: String? = "",
    var smemail: String? = "",
    var storeID: Int? = 0,
    var servicePic1: Bitmap? = null,
    var servicePic2: Bitmap? = null,
    var servicePic3: Bitmap? = null
) : Parcelable
