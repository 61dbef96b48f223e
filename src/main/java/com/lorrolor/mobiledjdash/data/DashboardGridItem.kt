/*
 * Holds one dashboard grid cell: its section type, display title and icon resource id.
 */
package com.lorrolor.mobiledjdash.data

data class DashboardGridItem(val type: DashboardEnum, val title: String, val iconRid: Int)
