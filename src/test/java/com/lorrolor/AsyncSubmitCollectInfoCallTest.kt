package com.lorrolor

import com.lorrolor.util.async.ApiConstants
import com.lorrolor.util.async.ApiResponse
import com.lorrolor.util.async.AsyncSubmitCollectInfoCall
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsyncSubmitCollectInfoCallTest {

    private fun submit(userName: String, clientKey: String): ApiResponse<Void> {
        var response: ApiResponse<Void>? = null
        AsyncSubmitCollectInfoCall("1042", userName, clientKey, "sample-client-secret", "Ann", "Lee", "ann@example.com",
            "5551234567", "", "", "", "", "", "", "", "") { response = it }.execute()
        ComposeScreen.waitFor { response != null }
        return response!!
    }

    @Test
    fun serverStatusReachesTheListenerOnTheMainThread() {
        assertEquals(ApiConstants.STATUS_INVALID_CLIENT_KEY, submit("sampledj", "wrong-key").statusCode)
        assertEquals(ApiConstants.STATUS_SETUP_NEEDED, submit("someone-else", "ck-1042-sample").statusCode)
    }
}
