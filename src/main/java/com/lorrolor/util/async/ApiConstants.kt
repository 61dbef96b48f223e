/*
 * Gathers constants for the app's API calls: endpoint urls, status codes read from ApiResponse
 * bodies and from HTTP calls, and the form field names under which request values are sent.
 */
package com.lorrolor.util.async

object ApiConstants {

    // URLS
    const val SUBMIT_COLLECT_INFO_URL = "https://www.app-vendor.example/api/api-submit-mdj-collectinfo.asp"
    const val SUBMIT_RADIO_RECORDING_ENDPOINT_URL = "https://www.app-vendor.example/api/api-submit-radio-recording.asp"

    /**
     * Status codes returned by [ApiResponse].
     */
    const val STATUS_SUCCESS = 0
    const val STATUS_SETUP_NEEDED = 4
    const val STATUS_INVALID_CLIENT_KEY = -600
    const val STATUS_INVALID_CLIENT_SECRET = -700

    /**
     * Status codes returned by http calls
     */
    const val HTTP_STATUS_OK = 200
    /**
     * Negative, so it cannot clash with a real HTTP status code, since those are positive.
     */
    const val HTTP_STATUS_NO_INTERNET = -1


    /**
     * IDs for API calls
     */
    const val USERNAME_INPUT_FIELD = "username"
    const val CLIENT_KEY_INPUT_FIELD = "client_key"
    const val CLIENT_SECRET_INPUT_FIELD = "client_secret"
    const val STATION_NAME_INPUT_FIELD = "station_name"
    const val USER_ID_INPUT_FIELD = "userid"
    const val RID_INPUT_FIELD = "rid"
    const val RECORDING_INPUT_FIELD = "recording"
}
