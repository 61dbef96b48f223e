/*
 * Lists the dashboard sections, pairing each with a string id and a drawable resource id for its
 * icon.
 */
package com.lorrolor.mobiledjdash.data

import com.lorrolor.R

/**
 * Each constant carries a distinct id string, so a lookup by id matches at most one entry.
 */
enum class DashboardEnum(val id: String, val resourceId: Int) {
    PORTAL("portal", R.drawable.icon_portal),
    COLLECT_INFO("collectInfo", R.drawable.icon_form),
    SCHEDULE("schedule", R.drawable.icon_calendar),
    PHOTOS("photos", R.drawable.icon_dashboard_photos),
    VIDEOS("videos", R.drawable.icon_videos),
    SONG_REQUEST("songRequest", R.drawable.icon_song_request),
    REVIEWS("reviews", R.drawable.icon_reviews),
    CONTACT("contact", R.drawable.icon_contact),
    ABOUT("about", R.drawable.icon_about),
}
