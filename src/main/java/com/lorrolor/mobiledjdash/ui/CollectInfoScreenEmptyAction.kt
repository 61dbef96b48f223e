/*
 * A click handler that does nothing when invoked.
 */
package com.lorrolor.mobiledjdash.ui

class CollectInfoScreenEmptyAction: () -> Unit
{
    override fun invoke()
    {
    }
}
