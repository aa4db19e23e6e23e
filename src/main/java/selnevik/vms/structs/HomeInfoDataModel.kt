/*
 * Groups profile, store, contact-person and service-manager details into one mutable value object
 * that Android can flatten into a Parcel and pass between components.
 */
package selnevik.vms.structs

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code only from primary-constructor properties; the strings
 * default to empty but still accept null.
 */
@Parcelize
data class HomeInfoDataModel(
    var userCompanyName: String? = "",
    var userProfileName: String? = "",
    var profileStoreImage: String? = "",
    var profileStoreName: String? = "",
    var profileStoreCity: String? = "",
    var profileStorePhone: String? = "",
    var profileStoreId: Int = 0,

    var contactPersonImage: String? = "",
    var contactPersonName: String? = "",
    var contactPersonCountryCode: String? = "",
    var contactPersonMobileNumber: String? = "",

    var serviceManagerImage: String? = "",
    var serviceManagerName: String? = "",
    var serviceManagerEmail: String? = "",
    var serviceManagerCountryCode: String? = "",
    var serviceManagerMobileNumber: String? = "",
) : Parcelable
