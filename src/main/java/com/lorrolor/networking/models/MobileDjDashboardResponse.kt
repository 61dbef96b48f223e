/*
 * Top-level envelope that pairs a Status with the DashboardResponse payload found under the
 * response key.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

data class MobileDjDashboardResponse(
	@SerializedName("status") val status: Status,
	@SerializedName("response") val response: DashboardResponse
)
