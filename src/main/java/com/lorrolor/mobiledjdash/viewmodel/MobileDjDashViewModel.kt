/*
 * Loads a DJ dashboard from a backend and exposes it as Compose state, with a LiveData flag for a
 * progress indicator. retrieveDashboardResponse starts a coroutine, turns the flag on, fetches
 * JSON over HTTP and checks the status code. On success, the state is set only in Glide's image
 * callbacks, so the flag stays on until the background image has loaded or failed. A status other
 * than "0", or any exception, gives an Error state that holds a string resource id.
 * showNoInternetError sets an Error state directly.
 */
package com.lorrolor.mobiledjdash.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrolor.R
import com.lorrolor.networking.models.DashboardResponse
import com.lorrolor.networking.models.MobileDjDashboardResponse
import com.lorrolor.util.extenstion.blurBitmapExt
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.request.get
import kotlinx.coroutines.launch

class MobileDjDashViewModel : ViewModel() {
    /**
     * Starts as Empty, and each outcome replaces the whole value. Being internal, it can also be
     * written from elsewhere in the module.
     */
    internal val _mobileDjDashState = mutableStateOf<MobileDjDashState>(MobileDjDashState.Empty)
    internal val _showProgressIndicator = MutableLiveData(false)

    /**
     * Typed as MutableState rather than State, so callers can assign it as well as read it.
     */
    val mobileDjDashState: MutableState<MobileDjDashState>
        get() = _mobileDjDashState

    val showProgressIndicator: LiveData<Boolean>
        get() = _showProgressIndicator

    /**
     * Retrieve the dashboard response from the backend.
     */
    fun retrieveDashboardResponse(context: Context, userId: String, userName: String) {
        viewModelScope.launch {
            // Turn on the progress indicator
            _showProgressIndicator.value = true

            try {
                // A new client is built on every call and closed by the use block that follows.
                val client = HttpClient(CIO) {
                    install(JsonFeature)
                }
                // The client is closed once the response is in, or on failure.
                client.use { it.get<MobileDjDashboardResponse>(context.getString(R.string.url_dj_dashboard, userId, userName)) }.let { dashboardResponse ->
                    if (dashboardResponse.status.statusCode == "0") {
                        // Success is the string "0" exactly; any other code, such as "1", takes
                        // the else branch.
                        Log.d(TAG, "Retrieve Dashboard response success: ${dashboardResponse.response}")

                        // Load the background image asynchronously; the callbacks publish the dashboard state
                        Glide.with(context)
                            .asBitmap()
                            .load(dashboardResponse.response.backgroundUrl)
                            .into(object : CustomTarget<Bitmap>() {
                                // The loaded bitmap is blurred with blurBitmapExt before it
                                // becomes the dashboard background.
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val blurredImageBitmap = resource.blurBitmapExt(context).asImageBitmap()
                                    _mobileDjDashState.value = MobileDjDashState.Dashboard(dashboardResponse.response, blurredImageBitmap)

                                    // Turn off the progress indicator
                                    _showProgressIndicator.value = false
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    // When the image fails to load, a 1x1 light gray bitmap takes
                                    // its place. The dashboard is still shown, so a missing image
                                    // never becomes an Error.
                                    val fallbackBitmap = ColorDrawable(Color.LightGray.toArgb()).toBitmap(width = 1, height = 1).asImageBitmap()
                                    _mobileDjDashState.value = MobileDjDashState.Dashboard(dashboardResponse.response, fallbackBitmap)

                                    // Turn off the progress indicator
                                    _showProgressIndicator.value = false
                                }

                                // Left empty: by the time Glide clears the target, the state has
                                // already been published.
                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    } else {
                        // Only the code and description from the response are logged here; the UI
                        // gets the generic load-error message.
                        Log.w(TAG, "Retrieve Dashboard response error: statusCode=${dashboardResponse.status.statusCode} statusDesc=${dashboardResponse.status.statusDesc}")
                        _mobileDjDashState.value = MobileDjDashState.Error(R.string.dj_dashboard_load_error)

                        // Turn off the progress indicator
                        _showProgressIndicator.value = false
                    }
                }
            } catch (e: Exception) {
                // Catches failures in the request, JSON parsing and getString. Glide's callbacks
                // run after into() returns, so exceptions thrown inside them are not caught here.
                Log.e(TAG, "Retrieve dashboard response failed")
                e.printStackTrace()
                _mobileDjDashState.value = MobileDjDashState.Error(R.string.dj_dashboard_load_error)

                // Turn off the progress indicator
                _showProgressIndicator.value = false
            }
        }
    }

    /**
     * Does not reset the progress flag. A request still in flight can later overwrite this Error
     * with its own result.
     */
    fun showNoInternetError() {
        _mobileDjDashState.value = MobileDjDashState.Error(R.string.info_no_internet_connection)
    }

    /**
     * Sealed class which represents the state of the dashboard being pulled from backend.
     * Empty - Initial state.
     * Dashboard - The DJ dash response with background image.
     * Error - An error has occurred.
     */
    sealed class MobileDjDashState {
        data object Empty : MobileDjDashState()
        /**
         * Pairs the backend response with the background bitmap, which is either the blurred image
         * or the gray fallback.
         */
        class Dashboard(val dashboardResponse: DashboardResponse, val backgroundBitmap: ImageBitmap) : MobileDjDashState()
        /**
         * messageRid is a string resource id, which the UI resolves into the message shown to the
         * user.
         */
        class Error(val messageRid: Int) : MobileDjDashState()
    }

    companion object {
        private val TAG = "MobileDjDashViewModel"
    }
}
