package com.taldavex.catpet.module.home_page.add_cat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taldavex.catpet.data.bean.MyCat
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AddCatViewModel : ViewModel() {
    val photo = MutableLiveData<String>()
    val oName = MutableLiveData<String>()
    val oVariety = MutableLiveData<String>()
    val oSex = MutableLiveData<String>()
    val oNickname = MutableLiveData<String>()
    val oIsSterilization = MutableLiveData<Boolean>()
    val oBirthday = MutableLiveData<String>()
    val oBirthdayTimestamp = MutableLiveData<Long>()
    val oAdopt = MutableLiveData<String?>()
    val oAdoptTimestamp = MutableLiveData<Long?>()

    /** The stored cat being edited; null while a new cat is added. */
    var cat: MyCat? = null

    /** Runs the block in viewModelScope; see [Launched.onSuccess]. */
    fun <T> launch(block: suspend () -> T) = Launched(viewModelScope.async { block() })

    inner class Launched<T>(private val result: Deferred<T>) {
        /** Called on the main thread with the block's result; not called when the block fails. */
        fun onSuccess(handler: suspend (T) -> Unit) {
            viewModelScope.launch { runCatching { result.await() }.onSuccess { handler(it) } }
        }
    }
}
