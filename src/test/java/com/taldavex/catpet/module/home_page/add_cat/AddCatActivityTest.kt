/*
 * Drives AddCatActivity through its real views under Robolectric, then reads the saved rows back
 * through LitePal queries. Each helper acts on a view and then drains the main looper, so work
 * posted to the main thread has run before anything is asserted. That work includes listeners, the
 * save coroutine and toasts. The tests cover showing the form, adding a cat, submitting with an
 * empty name, editing one of two stored cats, and the photo chooser, including a cancel.
 */
package com.taldavex.catpet.module.home_page.add_cat

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.taldavex.catpet.R
import com.taldavex.catpet.data.bean.MyCat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class AddCatActivityTest {

    private fun open(intent: Intent = Intent()) =
        Robolectric.buildActivity(AddCatActivity::class.java, intent).setup().get()

    /**
     * Reaches the fragment that the activity added first and returns the view model that fragment
     * uses.
     */
    private fun AddCatActivity.viewModel() = (supportFragmentManager.fragments[0] as AddCatFragment).viewModel()

    private fun AddCatActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun AddCatActivity.click(id: Int) = tap(findViewById(id))

    /**
     * Idling after the click lets the coroutine in viewModelScope and its success handler finish
     * before the caller asserts.
     */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Months are 0-based as in Calendar; the positive button fires the date listener that fills
     * the field and the view model.
     */
    private fun AddCatActivity.pickDate(id: Int, year: Int, month: Int, day: Int) {
        click(id)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(year, month, day)
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /** Taps the photo and answers the chooser that it started; returns the chooser's intent. */
    private fun AddCatActivity.pickPhoto(bytes: ByteArray?): Intent {
        click(R.id.photo)
        // Picks up the GetContent intent that the registered launcher started, so the result can
        // be routed back to that launcher.
        val started = shadowOf(this).nextStartedActivityForResult
        val picked = bytes?.let { Intent().setData(Uri.fromFile(File(cacheDir, "picked").apply { writeBytes(it) })) }
        // With no bytes the chooser answers RESULT_CANCELED without data; the contract then yields
        // a null uri, and no copy is made.
        shadowOf(this).receiveResult(started.intent, if (bytes == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, picked)
        shadowOf(Looper.getMainLooper()).idle()
        return started.intent
    }

    /**
     * The months 4 and 6 become May 1 and July 15 on the form.
     */
    private fun AddCatActivity.fillEveryField() {
        type(R.id.name, "咪咪")
        type(R.id.variety, "橘猫")
        type(R.id.nickname, "小橘")
        pickPhoto(byteArrayOf(1, 2, 3))
        click(R.id.sex_female)
        click(R.id.sterilization_yes)
        pickDate(R.id.birthday, 2020, 4, 1)
        pickDate(R.id.adopt, 2020, 6, 15)
    }

    /**
     * Midnight in the default zone, matching the instant that dateField computes with a cleared
     * Calendar.
     */
    private fun day(date: String) = SimpleDateFormat("yyyy-MM-dd").parse(date)!!.time

    /**
     * Looks a cat up by its timestamp, which the edit test uses as a key for each of its two cats.
     */
    private fun stored(timestamp: Long) = LitePal.where("timestamp=?", timestamp.toString()).findFirst(MyCat::class.java)

    @Test
    fun opensAndShowsTheForm() {
        val activity = open()
        assertTrue(activity.findViewById<View>(R.id.submit).isShown)
        assertEquals("名字", activity.findViewById<EditText>(R.id.name).hint)
    }

    @Test
    fun addStoresTheCatThenToastsAndCloses() {
        val activity = open()
        activity.fillEveryField()
        activity.click(R.id.submit)

        val cat = LitePal.where("oName=?", "咪咪").findFirst(MyCat::class.java)
        // Expects the stored timestamp to be set, not left at the default of 0.
        assertTrue(cat.timestamp > 0)
        // The stored photo must be the copied path held by the view model, not the picked file.
        assertEquals(activity.viewModel().photo.value, cat.photo)
        assertEquals(listOf("橘猫", "母", "小橘", "2020-05-01", "2020-07-15"),
            listOf(cat.oVariety, cat.oSex, cat.oNickname, cat.oBirthday, cat.oAdopt))
        assertTrue(cat.oIsSterilization)
        assertEquals(day("2020-05-01"), cat.oBirthdayTimestamp)
        assertEquals(day("2020-07-15"), cat.oAdoptTimestamp)
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addWithTheNameLeftEmptyStoresNothingAndStaysOpen() {
        val crashes = mutableListOf<Throwable>()
        // Collects any exception that reaches the thread's uncaught handler during submit; the
        // test then requires that none arrived.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        val activity = open()
        activity.fillEveryField()
        // Clearing the name makes its text watcher set oName to null.
        activity.type(R.id.name, "")
        activity.click(R.id.submit)

        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)

        // Any row at all would have a positive id, so a null here means nothing was stored.
        assertNull(LitePal.where("id > ?", "0").findFirst(MyCat::class.java))
        assertNull(ShadowToast.getLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun editUpdatesThatCatAloneWithItsNewPhoto() {
        val cats = listOf(1000L, 2000L).map { time ->
            MyCat(time, "/old.jpg", "旧名$time", "橘猫", "公", "小橘", false, "2020-05-01", day("2020-05-01"), null, null)
                .also { it.save() }
        }
        // The first cat travels as the "cat" extra, which the activity passes on to the fragment
        // as its arguments.
        val activity = open(Intent().putExtra("cat", cats[0]))
        assertEquals("旧名1000", activity.findViewById<EditText>(R.id.name).text.toString())
        activity.type(R.id.name, "新名")
        activity.pickPhoto(byteArrayOf(9))
        activity.click(R.id.submit)

        val edited = stored(1000)
        assertEquals(listOf("新名", "橘猫", "公", "小橘", "2020-05-01"),
            listOf(edited.oName, edited.oVariety, edited.oSex, edited.oNickname, edited.oBirthday))
        assertEquals(activity.viewModel().photo.value, edited.photo)
        // The second cat must stay unchanged.
        assertEquals("旧名2000", stored(2000).oName)
        // The two saved rows have ids 1 and 2, so a row past them would mean the edit inserted
        // instead of updating.
        assertNull(LitePal.where("id > ?", "2").findFirst(MyCat::class.java))
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickerCopiesThePickedImageAndIgnoresACancel() {
        val activity = open()
        val chooser = activity.pickPhoto(byteArrayOf(4, 5, 6))
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.action)
        assertEquals("image/*", chooser.type)
        val photo = activity.viewModel().photo.value!!
        // The copy must land in the app's files directory.
        assertTrue(photo.startsWith(activity.filesDir.path))
        assertArrayEquals(byteArrayOf(4, 5, 6), File(photo).readBytes())

        // A cancel must leave the previously picked path in place.
        activity.pickPhoto(null)
        assertEquals(photo, activity.viewModel().photo.value)
    }
}
