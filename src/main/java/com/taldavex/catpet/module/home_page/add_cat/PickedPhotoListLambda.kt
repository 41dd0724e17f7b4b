/*
 * Stores the first path from a picked list as the form's photo.
 */
package com.taldavex.catpet.module.home_page.add_cat

class PickedPhotoListLambda(private val fragment: AddCatFragment) {
    operator fun invoke(paths: List<String>) {
        fragment.viewModel().photo.value = paths[0]
    }
}
