/*
 * Shows the support contact fetched from the server and, on Save, writes it as a new raw contact
 * in the phone's contacts. showContact enables Save once a contact arrives. Write permission is
 * checked on each tap; if it is missing it is requested, and saving resumes when it is granted.
 * The raw id of the written contact is kept in AppRepository, so the next save deletes that
 * contact first and leaves one copy. A successful save shows a toast and closes the screen.
 */
package com.obvero.rpm.ui.contact

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.obvero.core.data.api.response.CompanyContact
import com.obvero.rpm.R
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.RemoteVersionRepository
import com.obvero.rpm.databinding.FragmentContactBinding
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * The clinic's support contact (the server's, or Constants.DEFAULT_CONTACT when it cannot be
 * fetched), saved to the phone's contacts. A contact saved before, known by its raw id, is
 * replaced.
 */
@AndroidEntryPoint(BaseFragment::class)
class ContactFragment : Hilt_ContactFragment() {
    @Inject lateinit var versionRepository: RemoteVersionRepository
    @Inject lateinit var appRepository: AppRepository

    private var _binding: FragmentContactBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private val disposables = CompositeDisposable()
    /**
     * Set by showContact; until then saveContact returns without writing anything.
     */
    private var contact: CompanyContact? = null

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val writeContactsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) saveContact() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactBinding.inflate(inflater, container, false)
        binding.btnBack.setOnClickListener { findNavController().navigateUp() }
        binding.btnSave.setOnClickListener {
            // The permission is checked on every tap, since the user can revoke it at any time.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                saveContact()
            } else {
                writeContactsLauncher.launch(Manifest.permission.WRITE_CONTACTS)
            }
        }
        // The result is delivered on the main thread because showContact touches views; the
        // subscription is cleared together with the view.
        disposables.add(versionRepository.fetchObveRoContact()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showContact(it) })
        return binding.root
    }

    private fun showContact(companyContact: CompanyContact) {
        contact = companyContact
        binding.tvName.text = companyContact.companyName
        binding.tvPhones.text = companyContact.phoneNumbers.joinToString("\n")
        binding.tvEmail.text = companyContact.email
        binding.btnSave.isEnabled = true
    }

    private fun saveContact() {
        val contact = contact ?: return
        val resolver = requireContext().contentResolver
        // -1 means no contact was saved before. Otherwise the earlier raw contact is deleted, so
        // saving twice does not leave duplicates.
        if (appRepository.contactRawId != -1L) {
            resolver.delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, appRepository.contactRawId), null, null)
        }
        // An empty raw contact is inserted to get an id, and every data row below is attached to
        // it.
        val rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!)
        // Each call inserts one data row of the given MIME type with a single value column set.
        fun row(mimeType: String, key: String, value: String?) = resolver.insert(ContactsContract.Data.CONTENT_URI,
            ContentValues().apply {
                put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                put(ContactsContract.Data.MIMETYPE, mimeType)
                put(key, value)
            })
        row(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.DISPLAY_NAME, contact.companyName)
        row(CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS, contact.email)
        // One phone row is written per number; an empty list writes none.
        contact.phoneNumbers.forEach { row(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, it) }
        // Stored so that the next save replaces this contact.
        appRepository.contactRawId = rawId
        Toasty.success(requireContext(), R.string.contact_saved).show()
        findNavController().navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so a result that arrives late cannot reach a released binding.
        disposables.clear()
        _binding = null
    }
}
