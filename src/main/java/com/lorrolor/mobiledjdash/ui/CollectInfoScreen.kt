/*
 * Builds a Compose form that collects contact and event details and submits them through
 * CollectInfoViewModel. CollectInfoScreen observes the model's submitState and turns it into one
 * of three results: a progress spinner, a success dialog that can close the activity, or an error
 * toast followed by clearState. InfoFields lays out the inputs and binds each one to MutableState
 * values, focus requesters and error flags held on the model, so the screen and the model share
 * the same field values and validation flags. FieldWithSpacer wraps OutlinedTextField with a
 * length cap, required-field checks on blur and on the Next key, and a line for errors and a
 * counter. checkEmailIsValid adds the format check for the email field.
 */
package com.lorrolor.mobiledjdash.ui

import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorrolor.BVActivity
import com.lorrolor.R
import com.lorrolor.compose.BVAlertDialog
import com.lorrolor.mobiledjdash.viewmodel.CollectInfoViewModel
import com.lorrolor.networking.models.CollectInfo
import com.lorrolor.util.extenstion.convertMillisToDateString
import com.lorrolor.util.extenstion.phoneNumberTransformation

/**
 * Holds one day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000. The trailing 24L makes the
 * product a Long.
 */
const val ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L

/**
 * Renders the whole screen for one submission. clientKey, clientSecret and the two user strings
 * are only forwarded to submitInfo. collectInfo only supplies the heading text, so a null
 * collectInfo shows an empty heading.
 */
@Composable
fun CollectInfoScreen(
    viewModel: CollectInfoViewModel = viewModel(),
    collectInfo: CollectInfo?,
    clientKey: String?,
    clientSecret: String
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // These resource strings are passed to submitInfo as userName and userId.
    val userId = stringResource(id = R.string.userid)
    val userName = stringResource(id = R.string.username)
    // collectAsState recomposes the screen whenever submitState emits, and that drives the flags
    // and side effects below.
    val uiState = viewModel.submitState.collectAsState()

    // Both remembered flags are overwritten from uiState on every recomposition, so after each
    // pass they match the current submit state. showSuccessDialog stays a MutableState because
    // BVAlertDialog takes it as its show flag.
    val showSuccessDialog = remember { mutableStateOf(false) }
    val showProgress = remember { mutableStateOf(false) }
    showProgress.value = uiState.value is CollectInfoViewModel.SubmitState.Loading
    showSuccessDialog.value = uiState.value is CollectInfoViewModel.SubmitState.Success

    // On confirmation the dialog hides itself, calls clearState and, when hosted in a BVActivity,
    // finishes that activity. onDismissRequest is an empty lambda, so confirmation is the only
    // path this code acts on.
    if (showSuccessDialog.value) {
        val okText = stringResource(id = R.string.ok)
        val message = stringResource(id = R.string.submit_info_success_message)
        BVAlertDialog(
            showAlertDialog = showSuccessDialog,
            onConfirmation = {
                showSuccessDialog.value = false
                viewModel.clearState()
                if(context is BVActivity) context.finish()
            },
            onDismissRequest = {},
            message = message,
            confirmText = okText.uppercase()
        )
    }
    // The toast is raised directly during composition, so it would appear on each recomposition
    // while the state is still Error. clearState is called straight after it.
    if(uiState.value is CollectInfoViewModel.SubmitState.Error){
        Toast.makeText(context, R.string.error_message_generic, Toast.LENGTH_LONG).show()
        viewModel.clearState()
    }

    // The top bar's navigation icon closes the screen by finishing a BVActivity host. Its Send
    // action runs the same submit path as the bottom button.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = {
                            if(context is BVActivity) {
                                context.finish()
                            }
                        }
                    ) {
                        // This Menu icon only finishes the activity. Its second positional
                        // argument is the contentDescription.
                        Icon(
                            imageVector = Icons.Default.Menu,
                            "Menu Icon",
                            tint = Color.White
                        )
                    }
                },
                actions = {
                    IconButton(
                        onClick = {
                            keyboardController?.hide()
                            // The keyboard is hidden first; submitInfo validates, then submits.
                            // The bottom button runs the same steps.
                            viewModel.submitInfo(
                                clientKey = clientKey,
                                clientSecret = clientSecret,
                                userName = userName,
                                userId = userId
                            )
                        }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Send,
                            contentDescription = "Send",
                            tint = Color.White
                        )
                    }
                },
                backgroundColor = viewModel.primaryColor
            )

        },
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The Column sits inside a Box so the progress indicator added after it can be centred
            // on top. Padding comes before background, so the white fill covers only the area
            // inside the Scaffold insets. verticalScroll comes last so the whole form scrolls.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues = paddingValues)
                    .background(color = Color.White)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(24.dp))
                // Shows collectInfo.body as the heading, or an empty string when collectInfo is
                // null.
                Text(
                    text = collectInfo?.body ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(24.dp))
                InfoFields(model = viewModel)
                Spacer(modifier = Modifier.height(16.dp))
                // Same submit path as the top bar Send action, coloured with the model's secColor.
                Button(
                    onClick = {
                        keyboardController?.hide()
                        viewModel.submitInfo(
                            clientKey = clientKey,
                            clientSecret = clientSecret,
                            userName = userName,
                            userId = userId
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = viewModel.secColor)
                ) {
                    Text(
                        text = stringResource(id = R.string.info_text),
                        modifier = Modifier,
                        color = Color.White
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
            // Drawn after the Column in the same Box, so the 60 dp spinner appears centred over
            // the form while submitState is Loading.
            if(showProgress.value){
                CircularProgressIndicator(
                    modifier = Modifier.size(60.dp),
                    color = viewModel.secColor,
                    strokeWidth = 4.dp
                )
            }

        }
    }
}


/**
 * Builds the fields from top to bottom in a fixed order. Only the four required fields (first
 * name, last name, email, phone) use focus requesters and flags from the model; the optional ones
 * rely on FieldWithSpacer's defaults. Each field has its own length cap, which FieldWithSpacer
 * enforces.
 */
@Composable
private fun InfoFields(model: CollectInfoViewModel){
    val showDatePickerDialog = remember { mutableStateOf(false) }
    // -1 marks that no date has been picked yet; any value of 0 or more is a chosen date in
    // milliseconds.
    val selectedDateMillisState = remember { mutableLongStateOf(-1L) }
    // The picker's selection is stored twice: as display text in model.dateOfEvent via
    // convertMillisToDateString, and as raw millis here, with a null date resetting the millis to
    // -1. The third argument reopens the picker at the last chosen date; -1 turns into null.
    if(showDatePickerDialog.value){
        EventDatePickerDialog(
            showDatePickerDialog = showDatePickerDialog,
            onDateSelected = { date ->
                model.dateOfEvent.value = convertMillisToDateString(date)
                selectedDateMillisState.longValue = date ?: -1
            },
            if(selectedDateMillisState.longValue >= 0) {
                selectedDateMillisState.longValue
            } else {  null },
            secColor = model.secColor
        )
    }
    // Required field: if it is left blank after having had focus, or Next is pressed while it is
    // blank, its model flag is set and the required message is shown.
    FieldWithSpacer(
        state = model.firstName,
        label = stringResource(id = R.string.info_first_name),
        required = true,
        keyboardCapitalization = KeyboardCapitalization.Words,
        secColor = model.secColor,
        maxChars = 20,
        focusRequester = model.firstNameFr,
        isIncomplete = model.firstNameIncomplete,
    )
    FieldWithSpacer(
        state = model.lastName,
        label = stringResource(id = R.string.info_last_name),
        required = true,
        keyboardCapitalization = KeyboardCapitalization.Words,
        secColor = model.secColor,
        maxChars = 20,
        focusRequester = model.lastNameFr,
        isIncomplete = model.lastNameIncomplete
    )
    // Starts false and is set by the first focus callback, whatever its state, so the unfocused
    // callback delivered when the field is first attached does not flag the empty email.
    var emailHasFocused by remember { mutableStateOf(false) }
    // isIncomplete is chosen at composition: the field shows emailInvalid while that is true and
    // emailIncomplete otherwise. supportingTextRid lets the handlers switch the message between
    // required and invalid_email. This handler runs alongside FieldWithSpacer's own required-field
    // focus handler, which writes to the same chosen flag.
    FieldWithSpacer(
        modifier = Modifier
            .onFocusChanged {
                // Gaining focus, or the very first callback, only arms the flag; validation runs
                // on a later loss of focus.
                if(it.isFocused || !emailHasFocused){
                    emailHasFocused = true
                } else if(!it.isFocused){
                    // On losing focus, a blank value sets emailIncomplete with the required
                    // message. Otherwise emailIncomplete is cleared, the format is checked into
                    // emailInvalid and the message becomes invalid_email, which shows only if the
                    // chosen flag is true. Example: leaving the field with abc in it sets
                    // emailInvalid, since abc has no @.
                    if(model.emailAddress.value.isBlank()){
                        model.emailIncomplete.value = true
                        model.emailSupportingText.intValue = R.string.required
                    } else {
                        model.emailIncomplete.value = false
                        checkEmailIsValid(model.emailAddress, model.emailInvalid)
                        model.emailSupportingText.intValue = R.string.invalid_email
                    }
                }
            },
        state = model.emailAddress,
        label = stringResource(id = R.string.info_email_address),
        required = true,
        keyboardInputType = KeyboardType.Email,
        secColor = model.secColor,
        maxChars = 100,
        focusRequester = model.emailFr,
        isIncomplete = if(model.emailInvalid.value) model.emailInvalid else model.emailIncomplete,
        supportingTextRid = model.emailSupportingText,
        actions = KeyboardActions(
            onNext = {
                checkEmailIsValid(model.emailAddress, model.emailInvalid)
                if(model.emailAddress.value.isBlank()){
                    // Blank input is flagged as required; checkEmailIsValid has left emailInvalid
                    // unchanged for it, and focus stays put.
                    model.emailIncomplete.value = true
                    model.emailSupportingText.intValue = R.string.required
                } else if(model.emailInvalid.value) {
                    // A malformed address keeps the invalid flag and the invalid_email message,
                    // and focus stays on this field.
                    model.emailInvalid.value = true
                    model.emailSupportingText.intValue = R.string.invalid_email

                } else {
                    // Only a non-blank, well-formed address clears both flags and moves focus to
                    // the next field.
                    model.emailIncomplete.value = false
                    model.emailInvalid.value = false
                    defaultKeyboardAction(ImeAction.Next)
                }
            }
        )
    )
    // The state holds the raw typed characters. phoneNumberTransformation only changes how they
    // are displayed, so the cap of 20 counts raw input.
    FieldWithSpacer(
        state = model.phoneNumber,
        label = stringResource(id = R.string.info_phone_number),
        required = true,
        keyboardInputType = KeyboardType.Phone,
        secColor = model.secColor,
        maxChars = 20,
        isPhoneNumber = true,
        focusRequester = model.phoneFr,
        isIncomplete = model.phoneIncomplete
    )
    // Optional fields leave required false, so the default Next action always moves on and losing
    // focus never flags them.
    FieldWithSpacer(
        state = model.organization,
        label = stringResource(id = R.string.info_organization),
        keyboardCapitalization = KeyboardCapitalization.Words,
        secColor = model.secColor,
        maxChars = 50
    )
    FieldWithSpacer(
        state = model.partnerName,
        label = stringResource(id = R.string.info_partner_name),
        keyboardCapitalization = KeyboardCapitalization.Words,
        secColor = model.secColor,
        maxChars = 50
    )
    // readOnly also disables the field (enabled = !readOnly), so its text changes only through the
    // date picker; the clickable modifier opens it. With no maxChars, no counter is shown.
    FieldWithSpacer(
        state = model.dateOfEvent,
        label = stringResource(id = R.string.info_date_of_event),
        readOnly = true,
        secColor = model.secColor,
        modifier = Modifier
            .clickable {
                showDatePickerDialog.value = true
            },
    )
    FieldWithSpacer(
        state = model.eventLocation,
        label = stringResource(id = R.string.info_event_location),
        keyboardCapitalization = KeyboardCapitalization.Words,
        secColor = model.secColor,
        maxChars = 100
    )
    FieldWithSpacer(
        state = model.eventCity,
        label = stringResource(id = R.string.info_event_city),
        keyboardCapitalization = KeyboardCapitalization.Words,
        secColor = model.secColor,
        maxChars = 50
    )
    FieldWithSpacer(
        state = model.eventType,
        label = stringResource(id = R.string.info_type_of_event),
        keyboardCapitalization = KeyboardCapitalization.Sentences,
        secColor = model.secColor,
        maxChars = 50
    )

    // Multi-line fields get ImeAction.Default, so the default Next handler is never reached from
    // the keyboard.
    FieldWithSpacer(
        state = model.additionalDetails,
        label = stringResource(id = R.string.info_additional_details),
        singleLine = false,
        keyboardCapitalization = KeyboardCapitalization.Sentences,
        secColor = model.secColor,
        maxChars = 5000
    )
    FieldWithSpacer(
        state = model.referral,
        label = stringResource(id = R.string.info_referral),
        singleLine = false,
        keyboardCapitalization = KeyboardCapitalization.Sentences,
        secColor = model.secColor,
        maxChars = 200
    )
}

/**
 * Draws one OutlinedTextField followed by a spacer of spacerHeight dp. state holds the text.
 * isIncomplete drives both the error outline and the message taken from supportingTextRid. actions
 * handles the IME key, and callers can replace it or add a focus handler through modifier.
 */
@Composable
private fun FieldWithSpacer(
    modifier: Modifier = Modifier,
    state: MutableState<String>,
    label: String,
    singleLine: Boolean = true,
    required: Boolean = false,
    keyboardInputType: KeyboardType = KeyboardType.Text,
    keyboardCapitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    readOnly: Boolean = false,
    spacerHeight: Int = 16,
    secColor: Color,
    maxChars: Int? = null,
    isPhoneNumber: Boolean = false,
    focusRequester: FocusRequester = FocusRequester(),
    isIncomplete: MutableState<Boolean> = mutableStateOf(false),
    supportingTextRid: MutableState<Int> = remember { mutableIntStateOf(R.string.required) },
    actions: KeyboardActions = KeyboardActions(
        onNext = {
            if(state.value.isBlank() && required){
                // The default Next handler flags a blank required field and stays on it; otherwise
                // it clears the flag and moves focus on via defaultKeyboardAction.
                isIncomplete.value = true
            } else {
                isIncomplete.value = false
                defaultKeyboardAction(ImeAction.Next)
            }
        }
    )
){
    // Records whether this field has ever gained focus, so the initial unfocused callback does not
    // mark an untouched required field as incomplete.
    var hasFocused by remember { mutableStateOf(false) }
    OutlinedTextField(
        value = state.value,
        onValueChange = { if(maxChars == null){
            state.value = it
        } else {
            if(it.length <= maxChars){
                state.value = it
            }
        } },
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged {
                // Only required fields are checked. After the first focus, each loss of focus sets
                // isIncomplete to whether the text is blank; for example, leaving first name empty
                // shows the required message.
                if (required) {
                    if (!it.isFocused && hasFocused && state.value.isBlank()) {
                        isIncomplete.value = true
                    } else if (!it.isFocused && hasFocused) {
                        isIncomplete.value = false
                    } else if (it.isFocused && !hasFocused) {
                        hasFocused = true
                    }

                }
            }
            .focusRequester(focusRequester)
            .padding(horizontal = 16.dp),
        enabled = !readOnly,
        readOnly = readOnly,
        label = {
            Text(label)
        },
        supportingText = {
            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){
                // The error text sits on the left and the weighted Spacer pushes the counter to
                // the right edge, e.g. 7/20 for seven characters under a cap of 20.
                if(isIncomplete.value) Text(text = stringResource(id = supportingTextRid.value), color = colorResource(id = R.color.error_color))
                Spacer(modifier = Modifier.weight(1f))
                if(maxChars != null)Text(text = "${state.value.length}/$maxChars")
            }
                   },
        isError = isIncomplete.value,
        visualTransformation = if(isPhoneNumber) { phoneNumberTransformation} else { VisualTransformation.None },
        keyboardOptions = KeyboardOptions(
            capitalization = keyboardCapitalization,
            keyboardType = keyboardInputType,
            imeAction = if(singleLine) ImeAction.Next else ImeAction.Default
        ),
        keyboardActions = actions,
        singleLine = singleLine,
        colors = TextFieldDefaults.colors(
            disabledTextColor = Color.DarkGray,
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            disabledContainerColor = Color.White,
            errorContainerColor = Color.White,
            cursorColor = Color.DarkGray,
            focusedIndicatorColor = secColor,
            unfocusedIndicatorColor = Color.DarkGray,
            disabledIndicatorColor = Color.DarkGray,
            focusedLabelColor = Color.DarkGray,
            unfocusedLabelColor = Color.DarkGray,
            disabledLabelColor = Color.DarkGray
        )
    )
    // Every field gets its own trailing spacer, 16 dp unless spacerHeight is given.
    Spacer(modifier = Modifier.height(spacerHeight.dp))
}

/**
 * Sets emailInvalid to whether the text fails Patterns.EMAIL_ADDRESS. Blank input returns early
 * and leaves emailInvalid as it was, because callers report blank addresses through
 * emailIncomplete instead.
 */
fun checkEmailIsValid(emailAddress: MutableState<String>, emailInvalid: MutableState<Boolean>) {
    if(emailAddress.value.isBlank()){
        return
    }

    emailInvalid.value = !Patterns.EMAIL_ADDRESS.matcher(emailAddress.value).matches()
}

/**
 * Renders the form with a sample body, the default viewModel() and empty client credentials.
 */
@Preview
@Composable
private fun CollectInfoScreenPreview(){
    CollectInfoScreen(
        collectInfo = CollectInfo("Collect info screen body text goes here"),
        clientKey = "",
        clientSecret = ""
    )
}
