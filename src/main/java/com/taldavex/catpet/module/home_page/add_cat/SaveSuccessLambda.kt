package com.taldavex.catpet.module.home_page.add_cat

import toast.ToastUtil

class SaveSuccessLambda(private val fragment: AddCatFragment) {
    /**
     * The toast shows and the form closes whatever the value of save is.
     */
    suspend operator fun invoke(save: Boolean) {
        ToastUtil.show("添加成功")
        fragment.finish()
    }
}
