/*
 * Supplies Compose previews with two cases for a nullable Reviews: a filled sample and null.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.lorrolor.networking.models.Reviews

internal class ReviewsPreview : PreviewParameterProvider<Reviews?> {
    /**
     * Each element becomes its own preview render, with the sample first and then null.
     */
    override val values = sequenceOf(
        Reviews(
            headerImage = "null",
            body = "Body text goes here preview body text test. Write a sentence so it looks like there's some text here.",
            sitesHeading = "Some sites heading text",
            site1Url = "asdf",
            site1Name = "website 1",
            site2Url = "asdf",
            site2Name = "website 2",
            site3Url = "asdf",
            site3Name = "website 3",
        ), null
    )
}
