/*
 * Builds fixed in-memory sample objects for campaigns, stores, brands, services, departments,
 * vehicle types, employees and the home screen, using numbered placeholder text. Each list builder
 * creates new model objects in a loop, numbers their IDs from 1 and appends them to a new
 * container's list. Builders that take a WhichInfo fill only the fields for that category and
 * leave the rest at the model defaults. Two builders share the name getVehicleSampleData; the one
 * without parameters chooses its labels from the app checks in AppBasedFunctions.
 */
package selnevik.vms.util

import selnevik.vms.structs.CampaignItem
import selnevik.vms.structs.CampaignListData
import selnevik.vms.structs.EmployeeItem
import selnevik.vms.structs.EmployeeListData
import selnevik.vms.structs.HomeInfoDataModel
import selnevik.vms.structs.VehicleTypeData
import selnevik.vms.structs.VehicleTypeDataList

fun getCampaignSampleData(): CampaignListData{
    val data = CampaignListData()
    // Ten items numbered 1 to 10; each title repeats its numbered phrase four times, which gives a
    // long name.
    for(i:Int in 1..10){
        val item = CampaignItem()
        item.setcName("Acme Title $i Acme Title $i Acme Title $i Acme Title $i ")
        item.setcDesc("Acme Desc $i")
        item.setcUrl("https://www.google.com")
        item.senderName = "Store Name $i"
        item.image = "https://cdn.vms.example/products/Thumbs/19604/72400be3-74bb-4872-8553-fbfe0bc6c1eb.jpg?Expires=2134458452&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER"
        item.startDate = "2018-06-22 00:00:00"
        data.listData.add(item)
    }
    return data
}

fun getSampleData(whichInfo: WhichInfo = WhichInfo.BRANDS): VehicleTypeDataList{
    val list = VehicleTypeDataList()
    // Indices 0 to 9 give typeId values 1 to 10, while the text uses the raw index. For example,
    // index 3 gives typeId 4 and "Brand First 3".
    for(index:Int in 0..9){
        val data = VehicleTypeData()
        data.typeId = index+1
        when(whichInfo){
            // STORES sets no text, so those items carry only their typeId.
            WhichInfo.STORES -> {
            }
            WhichInfo.SERVICES -> {
                data.typeText = "Services $index"
                data.description = "Services Desc $index"
            }
            WhichInfo.BRANDS -> {
                data.typeText = "Brand First $index"
                data.description = "Brand Desc $index"
            }
        }
        list.list.add(data)
    }

    return list
}

/**
 * Only BRANDS fills the text, description and link; any other category returns ten items that have
 * only a typeId. A call with no arguments binds to the parameterless overload below, so BRANDS
 * must be passed explicitly to reach this builder.
 */
fun getVehicleSampleData(whichInfo: WhichInfo = WhichInfo.BRANDS): VehicleTypeDataList{
    val list = VehicleTypeDataList()
    for(index:Int in 0..9){
        val data = VehicleTypeData()
        data.typeId = index+1
        when(whichInfo){
            WhichInfo.BRANDS -> {
                data.typeText = "Brand Vehicle $index"
                data.description = "Brand Vehicle Desc $index"
                data.link = "https://www.google.com"
            }
            else -> {
            }
        }
        list.list.add(data)
    }

    return list
}

fun getBrandInfoSampleData(whichInfo: WhichInfo = WhichInfo.BRANDS, identityId: Int): VehicleTypeData{
    val data = VehicleTypeData()
    // WhichInfo has exactly three values, so the else branch covers STORES and returns an object
    // with default fields and no typeId.
    when(whichInfo){
        WhichInfo.BRANDS -> {
            data.typeId = identityId
            data.typeText = "Volvo Trucks"
            data.description = "Volvo Trucks Desc Volvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks DescVolvo Trucks Desc"
            data.contact = "0440000000"
            data.followStatus = 0
        }
        WhichInfo.SERVICES -> {
            data.typeId = identityId
            data.typeText = "Cursussen Code 95"
            data.description = "Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc Cursussen Code 95 Desc"
            data.contact = "0440000000"
            data.followStatus = 0
            // Of the two filled cases, only SERVICES sets a link.
            data.link = "https://www.google.com"
        }
        else -> {
        }
    }
    return data
}

fun getHomeDataSample(): HomeInfoDataModel{
    // The arguments are positional, so they must follow the order of HomeInfoDataModel's
    // constructor; the empty strings and the 0 fill the positions that have no sample value.
    return HomeInfoDataModel(
        "COMPANY NAME HERE",
        "PROFILE NAME HERE",
        "",
        "PROFILE STORE NAME HERE",
        "STORE CITY",
        "+610000000",
        0,
        "",
        "",
        "+91",
        "5550100001",
        "",
        "SERVICE MANAGER NAME HERE",
        "vms@company.example",
        "+91",
        "5550100002"
    )
}

fun getInboxSettingsSampleData(whichInfo: WhichInfo = WhichInfo.STORES): VehicleTypeDataList{
    val list = VehicleTypeDataList()
    for(index:Int in 0..9){
        val data = VehicleTypeData()
        data.typeId = index+1
        // followStatus starts at 1 and stays 1 for even indices.
        var followStatus = 1
        when(whichInfo){
            WhichInfo.STORES -> {
                data.typeText = "Store First $index"
                data.description = "Store Desc $index"
            }
            WhichInfo.SERVICES -> {
                data.typeText = "Services $index"
                data.description = "Services Desc $index"
            }
            WhichInfo.BRANDS -> {
                data.typeText = "Brand First $index"
                data.description = "Brand Desc $index"
            }
        }
        // Odd indices 1, 3, 5, 7 and 9 get followStatus 0. For STORES, indices 1, 5 and 7 are also
        // not multiples of 3, so they get isLockedStore 1, while 3 and 9 stay unlocked.
        if(index%2 != 0) {
            followStatus = 0
            if(index%3 != 0 && whichInfo == WhichInfo.STORES)
                data.isLockedStore = 1
        }
        data.followStatus = followStatus
        list.list.add(data)
    }

    return list
}

fun getStoreSampleData(): VehicleTypeDataList{
    val list = VehicleTypeDataList()
    for(index:Int in 0..9){
        val data = VehicleTypeData()
        data.typeId = index+1
        data.typeText = "Store First $index"
        data.description = "Store Desc $index"
        list.list.add(data)
    }

    return list
}

/**
 * Same shape as getStoreSampleData, with department labels instead of store labels.
 */
fun getDepartmentSampleData(): VehicleTypeDataList{
    val list = VehicleTypeDataList()
    for(index:Int in 0..9){
        val data = VehicleTypeData()
        data.typeId = index+1
        data.typeText = "Dept First $index"
        data.description = "Dept Desc $index"
        list.list.add(data)
    }

    return list
}

fun getVehicleSampleData(): VehicleTypeDataList{
    val list = VehicleTypeDataList()
    // The mobility check is tested first; if neither app check holds, the returned list is empty.
    if(AppBasedFunctions.isTBMobilityApp()) {
        list.addType(VehicleTypeData(1, "Car Type 1"))
        list.addType(VehicleTypeData(2, "Car Type 2"))
        list.addType(VehicleTypeData(3, "Car Type 3"))
        list.addType(VehicleTypeData(4, "Car Type 4"))
        list.addType(VehicleTypeData(5, "Car Type 5"))
    }else if(AppBasedFunctions.isTBTrucksApp()){
        list.addType(VehicleTypeData(1, "Truck Type 1"))
        list.addType(VehicleTypeData(2, "Truck Type 2"))
        list.addType(VehicleTypeData(3, "Truck Type 3"))
        list.addType(VehicleTypeData(4, "Truck Type 4"))
        list.addType(VehicleTypeData(5, "Truck Type 5"))
    }
    return list
}

fun getEmployeeSampleData(): EmployeeListData{
    val data = EmployeeListData()
    for(index:Int in 0..9){
        val item = EmployeeItem()
        item.empId = index+1
        item.firstname = "First $index"
        item.lastname = "Last"
        // Even indices get gender 1 and odd indices get 0.
        item.gender = if(index%2 == 0) 1 else 0
        // dob joins the index and the index plus one as text. For example, index 9 gives "910".
        item.dob = "$index${index+1}"
        data.listData.add(item)
    }
    return data
}
