package com.taldavex.catpet.data.bean

import org.litepal.crud.LitePalSupport
import java.io.Serializable

class MyCat(
    var timestamp: Long = 0,
    var photo: String = "",
    var oName: String = "",
    var oVariety: String = "",
    var oSex: String = "",
    var oNickname: String = "",
    var oIsSterilization: Boolean = false,
    // The date as the form shows it; the timestamp beside it is the same date in ms.
    var oBirthday: String = "",
    var oBirthdayTimestamp: Long = 0,
    var oAdopt: String? = null,
    var oAdoptTimestamp: Long? = null
) : LitePalSupport(), Serializable
