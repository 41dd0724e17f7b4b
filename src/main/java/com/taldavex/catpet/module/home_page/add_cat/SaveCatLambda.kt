/*
 * Builds a new MyCat from the form's current values and saves it, returning what save() reports.
 */
package com.taldavex.catpet.module.home_page.add_cat

import com.taldavex.catpet.data.bean.MyCat
import java.util.Date

class SaveCatLambda(private val fragment: AddCatFragment) {
    suspend operator fun invoke(): Boolean {
        // This epoch-millisecond creation time becomes the record's timestamp, which
        // UpdateCatLambda later uses to find the row.
        val timestamp = Date().time
        // Every value except the two adoption ones must be set, or !! throws before anything is
        // saved.
        return MyCat(
            timestamp,
            fragment.viewModel().photo.value!!,
            fragment.viewModel().oName.value!!,
            fragment.viewModel().oVariety.value!!,
            fragment.viewModel().oSex.value!!,
            fragment.viewModel().oNickname.value!!,
            fragment.viewModel().oIsSterilization.value!!,
            fragment.viewModel().oBirthday.value!!,
            fragment.viewModel().oBirthdayTimestamp.value!!,
            fragment.viewModel().oAdopt.value,
            fragment.viewModel().oAdoptTimestamp.value
        ).save()
    }
}
