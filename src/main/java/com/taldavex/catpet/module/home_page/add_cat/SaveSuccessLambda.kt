package com.taldavex.catpet.module.home_page.add_cat

import toast.ToastUtil

class SaveSuccessLambda(private val fragment: AddCatFragment) {
    /**
     * When saved is true, the toast shows and the form closes; when it is false, a failure toast
     * shows and the form stays open with what was entered.
     */
    suspend operator fun invoke(saved: Boolean) {
        if (!saved) return ToastUtil.show("添加失败")
        ToastUtil.show("添加成功")
        fragment.finish()
    }
}
