package com.taldavex.catpet.module.home_page.add_cat

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** The launcher: shows the add-cat form, which gets the intent's extras (a cat to edit) as arguments. */
class AddCatActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, AddCatFragment::class.java, intent.extras)
                .commit()
        }
    }
}
