/*
 * Copies the form's values onto the stored MyCat row whose timestamp matches the edited cat, saves
 * that row and returns it.
 */
package com.taldavex.catpet.module.home_page.add_cat

import com.taldavex.catpet.data.bean.MyCat
import org.litepal.LitePal

class UpdateCatLambda(private val fragment: AddCatFragment) {
    suspend operator fun invoke(): MyCat {
        // The view model's cat must be set; only its timestamp is read, to locate the row.
        val editedCat = fragment.viewModel().cat!!
        // The timestamp is turned into a string and bound to the ? placeholder in the query.
        val cat = LitePal.where("timestamp=?", editedCat.timestamp.toString()).findFirst(
            MyCat::class.java
        )
        cat.photo = fragment.viewModel().photo.value!!
        cat.oName = fragment.viewModel().oName.value!!
        cat.oVariety = fragment.viewModel().oVariety.value!!
        cat.oSex = fragment.viewModel().oSex.value!!
        cat.oNickname = fragment.viewModel().oNickname.value!!
        cat.oIsSterilization = fragment.viewModel().oIsSterilization.value!!
        cat.oBirthday = fragment.viewModel().oBirthday.value!!
        cat.oBirthdayTimestamp = fragment.viewModel().oBirthdayTimestamp.value!!
        // The adoption values may be null; all others must be set or !! throws.
        cat.oAdopt = fragment.viewModel().oAdopt.value
        cat.oAdoptTimestamp = fragment.viewModel().oAdoptTimestamp.value
        cat.save()
        return cat
    }
}
