/*
 * Maps each tab kind to a string id; only one kind exists.
 */
package com.lorrolor.util

enum class TabType(val id: String) {
    MOBILE_DJ("mobiledj")
}
