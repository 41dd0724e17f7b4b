/*
 * Runs UpdateCatLambda through the view model's launch, then passes the updated cat to
 * UpdateSuccessLambda.
 */
package com.taldavex.catpet.module.home_page.add_cat

class SubmitCatLambda(private val fragment: AddCatFragment) {
    operator fun invoke() {
        fragment.viewModel().launch { UpdateCatLambda(fragment)() }
            .onSuccess { UpdateSuccessLambda(fragment)(it) }
    }
}
