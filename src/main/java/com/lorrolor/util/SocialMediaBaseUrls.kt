/*
 * Holds base urls for several social platforms as compile-time constants, each ending in a slash
 * so a handle can be appended directly.
 */
package com.lorrolor.util

object SocialMediaBaseUrls {
    const val FACEBOOK_BASE_URL: String = "https://www.facebook.com/"
    const val INSTAGRAM_BASE_URL: String = "https://www.instagram.com/"
    const val PERISCOPE_BASE_URL: String = "https://www.periscope.tv/"
    const val TWITCH_BASE_URL: String = "https://www.twitch.tv/"
    const val TWITTER_BASE_URL: String = "https://www.twitter.com/"
}
