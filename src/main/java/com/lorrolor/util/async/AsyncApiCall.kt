package com.lorrolor.util.async

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * An API call: the form inputs are POSTed to url off the main thread, and the listener gets the
 * response on the main thread. Without a connection the status is
 * [ApiConstants.HTTP_STATUS_NO_INTERNET].
 */
abstract class AsyncApiCall<T>(private val url: String, private val responseListener: OnApiResponseListener<T>) {

    private val formInputs = mutableListOf<Pair<String, String>>()

    fun addFormInput(name: String, value: String) {
        formInputs.add(name to value)
    }

    /**
     * Turns the HTTP status code and body into the response (null for an empty body).
     */
    abstract fun processResponse(statusCode: Int, response: String?): ApiResponse<T>?

    fun execute() {
        executor.execute {
            val response = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                val form = formInputs.joinToString("&") { (name, value) -> name + "=" + URLEncoder.encode(value, "UTF-8") }
                connection.outputStream.use { it.write(form.toByteArray()) }
                val statusCode = connection.responseCode
                val body = (if (statusCode < 400) connection.inputStream else connection.errorStream)
                    ?.bufferedReader()?.use { it.readText() }
                try {
                    processResponse(statusCode, body) ?: ApiResponse(statusCode, "Empty response")
                } catch (e: RuntimeException) {
                    Log.e(TAG, "Unreadable response from $url: $body", e)
                    ApiResponse(statusCode, e.toString())
                }
            } catch (e: IOException) {
                Log.e(TAG, "No connection to $url", e)
                ApiResponse(ApiConstants.HTTP_STATUS_NO_INTERNET, e.toString())
            }
            mainHandler.post { responseListener.onApiResponse(response) }
        }
    }

    companion object {
        private const val TAG = "AsyncApiCall"
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
