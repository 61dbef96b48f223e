/*
 * Builds a form request to the collect-info endpoint from a user's credentials and event details,
 * expecting only a status back. The constructor passes the url and listener to AsyncApiCall. The
 * init block then adds each value as a form input under its field name. processResponse, an
 * override from AsyncApiCall, turns the raw body into an ApiResponse<Void> with Gson.
 */
package com.lorrolor.util.async

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * An API call for a user to submit their contact and event information.
 */
class AsyncSubmitCollectInfoCall(userId: String,
                                 userName: String,
                                 clientKey: String,
                                 clientSecret: String,
                                 firstName: String,
                                 lastName: String,
                                 email: String,
                                 phoneNumber: String,
                                 organization: String,
                                 partnerName: String,
                                 dateOfEvent: String,
                                 eventLocation: String,
                                 eventCity: String,
                                 eventType: String,
                                 additionalDetails: String,
                                 referralInfo: String,
                                 responseListener: OnApiResponseListener<Void>) : AsyncApiCall<Void>(ApiConstants.SUBMIT_COLLECT_INFO_URL, responseListener) {

    companion object {
        /**
         * TypeToken keeps the generic argument that ApiResponse::class would lose to erasure, so
         * Gson knows the payload type. It is built once and shared by all instances.
         */
        private val API_RESPONSE_TYPE: Type = object : TypeToken<ApiResponse<Void>>() {}.type
    }

    /**
     * Runs after the superclass constructor, so AsyncApiCall is set up before inputs are added.
     * The field names mix ApiConstants entries with inline strings.
     */
    init {
        addFormInput(ApiConstants.USER_ID_INPUT_FIELD, userId)
        addFormInput(ApiConstants.USERNAME_INPUT_FIELD, userName)
        addFormInput(ApiConstants.CLIENT_KEY_INPUT_FIELD, clientKey)
        addFormInput(ApiConstants.CLIENT_SECRET_INPUT_FIELD, clientSecret)
        addFormInput("firstname", firstName)
        addFormInput("lastname", lastName)
        addFormInput("email", email)
        addFormInput("phone", phoneNumber)
        addFormInput("organization", organization)
        addFormInput("partner_name", partnerName)
        addFormInput("event_date", dateOfEvent)
        addFormInput("event_location", eventLocation)
        addFormInput("event_city", eventCity)
        addFormInput("event_type", eventType)
        addFormInput("additional_details", additionalDetails)
        addFormInput("referral", referralInfo)
    }

    override fun processResponse(statusCode: Int, response: String?): ApiResponse<Void> {
        return Gson().fromJson(response, API_RESPONSE_TYPE)
    }
}
