/*
 * Runs the add-or-edit cat form: each input pushes its value into the fragment's AddCatViewModel
 * as it changes, and the view model's photo path drives the image view. Listeners are wired before
 * a cat passed in the arguments is loaded, so filling the views for an edit also feeds the view
 * model through those listeners. The date texts have no such listener, so their values are copied
 * into the view model by hand. Submit takes the add path when the view model holds no cat and the
 * edit path otherwise.
 */
package com.taldavex.catpet.module.home_page.add_cat

import android.app.DatePickerDialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.taldavex.catpet.R
import com.taldavex.catpet.data.bean.MyCat
import java.util.Calendar

class AddCatFragment : Fragment() {

    /**
     * ViewModelProvider returns the same instance for this fragment on every call, so each
     * viewModel() call here shares one state, and that state outlives a recreated view.
     */
    fun viewModel() = ViewModelProvider(this)[AddCatViewModel::class.java]

    fun finish() = requireActivity().finish()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_cat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val photo = view.findViewById<ImageView>(R.id.photo)
        photo.setOnClickListener { PickPhotoLambda(this)() }
        // Each new path is decoded from disk and shown; a file that can't be decoded gives a null
        // bitmap, which clears the image.
        viewModel().photo.observe(viewLifecycleOwner) { photo.setImageBitmap(BitmapFactory.decodeFile(it)) }
        val name = textField(view, R.id.name, viewModel().oName)
        val variety = textField(view, R.id.variety, viewModel().oVariety)
        val nickname = textField(view, R.id.nickname, viewModel().oNickname)
        val sex = view.findViewById<RadioGroup>(R.id.sex)
        // Stores the checked button's label, not its id; loading an edit later compares that label
        // with R.string.sex_male to check a button again.
        sex.setOnCheckedChangeListener { _, id -> viewModel().oSex.value = view.findViewById<RadioButton>(id).text.toString() }
        val sterilization = view.findViewById<RadioGroup>(R.id.sterilization)
        sterilization.setOnCheckedChangeListener { _, id -> viewModel().oIsSterilization.value = id == R.id.sterilization_yes }
        val birthday = dateField(view, R.id.birthday, viewModel().oBirthday, viewModel().oBirthdayTimestamp)
        val adopt = dateField(view, R.id.adopt, viewModel().oAdopt, viewModel().oAdoptTimestamp)
        view.findViewById<View>(R.id.submit).setOnClickListener {
            // A new cat is saved through launch; the success handler runs only if the save block
            // returned, because onSuccess swallows a thrown failure.
            if (viewModel().cat == null) {
                viewModel().launch { SaveCatLambda(this)() }.onSuccess { SaveSuccessLambda(this)(it) }
            } else {
                SubmitCatLambda(this)()
            }
        }

        val cat = arguments?.getSerializable("cat") as MyCat?
        if (cat != null && savedInstanceState == null) {
            viewModel().cat = cat
            viewModel().photo.value = cat.photo
            name.setText(cat.oName)
            variety.setText(cat.oVariety)
            nickname.setText(cat.oNickname)
            // Any stored sex other than the male label checks the female button.
            sex.check(if (cat.oSex == getString(R.string.sex_male)) R.id.sex_male else R.id.sex_female)
            sterilization.check(if (cat.oIsSterilization) R.id.sterilization_yes else R.id.sterilization_no)
            // Setting the text opens no picker, so the dates and their timestamps are put into the
            // view model directly below.
            birthday.text = cat.oBirthday
            viewModel().oBirthday.value = cat.oBirthday
            viewModel().oBirthdayTimestamp.value = cat.oBirthdayTimestamp
            adopt.text = cat.oAdopt
            viewModel().oAdopt.value = cat.oAdopt
            viewModel().oAdoptTimestamp.value = cat.oAdoptTimestamp
        }
    }

    private fun textField(view: View, id: Int, value: MutableLiveData<String>): EditText =
        view.findViewById<EditText>(id).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // An emptied field stores null rather than an empty string; clearing the name,
                    // for example, leaves oName.value null.
                    value.value = s.toString().ifEmpty { null }
                }
            })
        }

    /** A tap opens a date picker; the view model gets the date as shown and its timestamp in ms. */
    private fun dateField(view: View, id: Int, date: MutableLiveData<in String>, timestamp: MutableLiveData<in Long>): TextView =
        view.findViewById<TextView>(id).apply {
            // The dialog opens at today's date, not at the date the field already shows.
            setOnClickListener {
                val today = Calendar.getInstance()
                DatePickerDialog(requireContext(), { _, year, month, day ->
                    text = "%d-%02d-%02d".format(year, month + 1, day)
                    date.value = text.toString()
                    // clear() zeroes the time of day, so the timestamp is local midnight of that
                    // date, the same instant that parsing yyyy-MM-dd in the default zone gives.
                    timestamp.value = Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
}
