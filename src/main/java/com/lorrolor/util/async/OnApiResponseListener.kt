package com.lorrolor.util.async

/**
 * Receives an API call's response on the main thread.
 */
fun interface OnApiResponseListener<T> {
    fun onApiResponse(response: ApiResponse<T>)
}
