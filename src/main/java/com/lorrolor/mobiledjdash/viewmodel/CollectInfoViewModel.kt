/*
 * Holds the text of an event inquiry form as Compose state, checks the required fields, and sends
 * all fields through AsyncSubmitCollectInfoCall. The UI binds to the field states, the incomplete
 * and invalid flags and the focus requesters. submitInfo reads these, flags the first missing or
 * invalid required field, moves focus there and stops. If every check passes, it clears all flags
 * and sets submitState to Loading, and the request callback later moves it to Success or Error.
 * clearState puts it back to Empty.
 */
package com.lorrolor.mobiledjdash.viewmodel

import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel

import com.lorrolor.R
import com.lorrolor.mobiledjdash.ui.checkEmailIsValid
import com.lorrolor.util.async.ApiConstants
import com.lorrolor.util.async.AsyncSubmitCollectInfoCall

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private const val TAG = "CollectInfoVM"

class CollectInfoViewModel: ViewModel() {

    val firstName = mutableStateOf("")
    val lastName = mutableStateOf("")
    val emailAddress = mutableStateOf("")
    val phoneNumber = mutableStateOf("")
    val organization = mutableStateOf("")
    val partnerName = mutableStateOf("")
    val dateOfEvent = mutableStateOf("")
    val eventLocation = mutableStateOf("")
    val eventCity = mutableStateOf("")
    val eventType = mutableStateOf("")
    val additionalDetails = mutableStateOf("")
    val referral = mutableStateOf("")

    /**
     * The colors are plain fields, not Compose state, so setAppColors changes them without
     * triggering recomposition; both start as black.
     */
    private var _secColor = Color.Black
    val secColor: Color
        get() = _secColor
    private var _primaryColor = Color.Black
    val primaryColor: Color
        get() = _primaryColor


    // Form field states
    var firstNameIncomplete = mutableStateOf(false)
    /**
     * Each requester must be attached to its text field before submitInfo calls requestFocus on
     * it.
     */
    var firstNameFr by mutableStateOf(FocusRequester())
    var lastNameIncomplete = mutableStateOf(false)
    var lastNameFr by mutableStateOf(FocusRequester())
    var emailIncomplete = mutableStateOf(false)
    var emailInvalid = mutableStateOf(false)
    var emailFr by mutableStateOf(FocusRequester())
    var phoneIncomplete = mutableStateOf(false)
    var phoneFr by mutableStateOf(FocusRequester())



    /**
     * Empty is the state before any submission and after clearState; Loading covers the time the
     * request is in flight.
     */
    sealed class SubmitState {
        object Empty : SubmitState()
        object Loading : SubmitState()
        object Success : SubmitState()
        object Error : SubmitState()
    }

    private val _submitState = MutableStateFlow<SubmitState>(SubmitState.Empty)
    val submitState: StateFlow<SubmitState> = _submitState
    /**
     * A string resource id for the email hint, which submitInfo switches between required and
     * invalid_email.
     */
    var emailSupportingText = mutableIntStateOf(R.string.required)

    /**
     * A null argument keeps the current color, so setAppColors(secColor = x) changes only the
     * secondary color.
     */
    fun setAppColors(primaryColor: Color? = null, secColor: Color? = null) {
        primaryColor?.let { _primaryColor = it }
        secColor?.let { _secColor = it }
    }



    /**
     * A null clientKey is sent as an empty string.
     */
    fun submitInfo(userId: String, userName: String,
                   clientKey: String?,
                   clientSecret: String){
        // Check email validity
        checkEmailIsValid(emailAddress, emailInvalid)

        // Reset and validate fields
        when{
            // Branches are checked in order and only the first failing field is flagged. For
            // example, with blank first and last names only the first name is marked. Flags set by
            // earlier calls stay true until a fully valid submit reaches else.
            firstName.value.isBlank() -> {
                firstNameFr.requestFocus()
                firstNameIncomplete.value = true
                return
            }
            lastName.value.isBlank() -> {
                lastNameFr.requestFocus()
                lastNameIncomplete.value = true
                return
            }
            emailAddress.value.isBlank() -> {
                emailFr.requestFocus()
                emailIncomplete.value = true
                emailSupportingText.intValue = R.string.required
                return
            }
            // A blank email is caught by the branch above, so this branch only handles a non-blank
            // address. It clears emailIncomplete so only the invalid message shows.
            emailInvalid.value -> {
                emailFr.requestFocus()
                emailIncomplete.value = false
                emailInvalid.value = true
                emailSupportingText.intValue = R.string.invalid_email
                return
            }
            phoneNumber.value.isBlank() -> {
                phoneFr.requestFocus()
                phoneIncomplete.value = true
                return
            }
            else -> {
                firstNameIncomplete.value = false
                lastNameIncomplete.value = false
                emailIncomplete.value = false
                emailInvalid.value = false
                phoneIncomplete.value = false
            }
        }

        _submitState.value = SubmitState.Loading
        AsyncSubmitCollectInfoCall(
            userId,
            userName,
            clientKey ?: "",
            clientSecret,
            firstName.value,
            lastName.value,
            emailAddress.value,
            phoneNumber.value,
            organization.value,
            partnerName.value,
            dateOfEvent.value,
            eventLocation.value,
            eventCity.value,
            eventType.value,
            additionalDetails.value,
            referral.value,
        ) { response ->
            when (response.statusCode) {
                // Any status code other than STATUS_SUCCESS ends in Error, with the code and
                // description logged.
                ApiConstants.STATUS_SUCCESS -> {
                    _submitState.value = SubmitState.Success
                    Log.d(TAG, "Collect info successful response\n${response.statusDescription}")
                }
                else -> {
                    _submitState.value = SubmitState.Error
                    Log.e(TAG, "Collect Info Error: ${response.statusCode} ${response.statusDescription}")
                }
            }
        }.execute()
    }

    /**
     * Returns submitState to Empty, for example once the UI has handled Success or Error.
     */
    fun clearState(){
        _submitState.value = SubmitState.Empty
    }
}
