/*
 * Closes the hosting Activity when invoked as a click handler.
 */
package com.lorrolor.mobiledjdash.ui

import android.app.Activity
import android.content.Context

class CollectInfoBackAction(private val context: Context) : () -> Unit
{
    // Any other kind of Context makes the as? cast yield null, so nothing happens.
    override fun invoke()
    {
        (context as? Activity)?.finish()
    }
}
