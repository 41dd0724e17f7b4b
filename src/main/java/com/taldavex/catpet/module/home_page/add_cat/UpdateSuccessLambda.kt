/*
 * After an update, shows a success toast and then closes the form.
 */
package com.taldavex.catpet.module.home_page.add_cat

import com.taldavex.catpet.data.bean.MyCat
import toast.ToastUtil

class UpdateSuccessLambda(private val fragment: AddCatFragment) {
    suspend operator fun invoke(cat: MyCat) {
        ToastUtil.show("更新成功")
        fragment.finish()
    }
}
