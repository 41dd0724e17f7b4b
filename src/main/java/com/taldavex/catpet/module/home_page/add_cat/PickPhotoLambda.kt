package com.taldavex.catpet.module.home_page.add_cat

import com.github.gzuliyujiang.oaid.impl.a_2
import imagepicker.ImageOption

class PickPhotoLambda(private val fragment: AddCatFragment){

        // Opens the picker for a single photo and stores the picked one
        operator fun invoke() {
            // The picked paths go to PickedPhotoCallback, which replaces the view model photo with
            // the first path.
            a_2.c(
                a_2(),
                fragment.requireActivity(),
                ImageOption(true, 1, true, true, true, true),
                { PickedPhotoCallback(fragment)(it) }
            )
        }
}
