package com.lorrolor.mobiledjdash.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.lorrolor.networking.models.Reviews

/**
 * Yields a filled review and then null, so each preview renders both the populated and the absent
 * case.
 */
private class ReviewsPreview : PreviewParameterProvider<Reviews?> {
    override val values = sequenceOf(
        Reviews(
            image = "null",
            body = "Body text goes here preview body text test. Write a sentence so it looks like there's some text here.",
            heading = "Some sites heading text",
            subheading1 = "asdf",
            site1 = "website 1",
            subheading2 = "asdf",
            site2 = "website 2",
            subheading3 = "asdf",
            site3 = "website 3",
        ), null
    )
}
