/*
 * Application startup: opens the app's database and gives ToastUtil the application context.
 */
package com.taldavex.catpet

import android.app.Application
import org.litepal.LitePal
import toast.ToastUtil

class CatPetApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        LitePal.initialize(this)
        ToastUtil.context = this
    }
}
