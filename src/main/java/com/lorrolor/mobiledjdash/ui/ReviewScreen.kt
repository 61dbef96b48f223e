/*
 * Renders a review page for a nullable Reviews model inside a Scaffold whose top bar is tinted
 * with primaryColor. ReviewScreen chooses between a centered no-reviews message and ReviewsHome.
 * ReviewsHome builds one vertically scrolling column: an optional banner image, body text, a sites
 * heading, and up to three outlined buttons, one for each non-blank site URL. All three buttons
 * share one activity-result launcher, so every site reports back through the same
 * ReviewsLauncherResult callback. secColor is passed down to tint the press ripples and the banner
 * loading state.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.lorrolor.R
import com.lorrolor.networking.models.Reviews

@Composable
fun ReviewScreen(
    @PreviewParameter(ReviewsPreview::class) reviews: Reviews?,
    primaryColor: Color = Color.Black,
    secColor: Color = Color.Black,
    ) {

    // LocalContext can only be read inside a composable, so it is read here during composition and
    // then passed to the navigation icon.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    ReviewScreenTitle()
                },
                navigationIcon = {
                    ReviewScreenNavigationIcon(context)
                },
                backgroundColor = primaryColor
            )
        }
    ) {
        // The Scaffold content padding is applied before the white background, so the background
        // fills only the area below the top bar.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .background(Color.White)
        ) {
            // A null model is the only case that shows the fallback message; a non-null model with
            // every field empty still goes to ReviewsHome and renders blank texts and no buttons.
            if (reviews != null) {
                ReviewsHome(reviews, secColor)
            } else {
                Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                    Text(text = stringResource(id = R.string.no_reviews_available), fontSize = 18.sp)
                }
            }

        }
    }
}

@Composable
private fun ReviewsHome(reviews: Reviews, secColor: Color) {

    // The launcher is remembered across recompositions and shared by all three site buttons, so a
    // result from any launched activity reaches ReviewsLauncherResult, whichever site started it.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult(), onResult = ReviewsLauncherResult)
    val paddingHorizontal = 16.dp
    // Overrides the ripple theme for everything below it, so the site buttons' press ripples use
    // secColor; the true argument tells the defaults to treat the theme as light.
    CompositionLocalProvider(
        LocalRippleTheme provides object : RippleTheme {
            @Composable
            override fun defaultColor() = RippleTheme.defaultRippleColor(secColor, true)

            @Composable
            override fun rippleAlpha() = RippleTheme.defaultRippleAlpha(secColor, true)
        }
    ) {
        // ################################### MAIN LAYOUT ###################################
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ################################### BANNER ###################################
            reviews.headerImage?.let { image ->

                Box(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()) {
                    // LocalInspectionMode is true in the Android Studio preview, where network
                    // images are not loaded, so a fixed 150dp gray box is drawn in place of the
                    // banner.
                    if (!LocalInspectionMode.current) {
                        // Coil loads the header image and shows the loading slot while the request
                        // is pending and the error slot if it fails; FillWidth scales the image to
                        // the full width and lets the height follow its aspect ratio.
                        SubcomposeAsyncImage(
                            model = image,
                            contentDescription = "Banner",
                            modifier = Modifier.fillMaxSize(),
                            loading = {
                                ReviewsBannerLoading(secColor)
                            },
                            error = {
                                ReviewsBannerError()
                            },
                            contentScale = ContentScale.FillWidth
                        )
                    } else {
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .height(150.dp)
                            .background(Color.Gray))
                    }
                }

            }

            // ################################### #body ###################################
            Spacer(modifier = Modifier.height(24.dp))

            // A null body or heading renders as an empty Text, which still takes up one padded
            // line, so the spacers around it keep the same vertical rhythm.
            Text(text = reviews.body ?: "", modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingHorizontal), fontSize = 16.sp, textAlign = TextAlign.Center)

            // ################################### Sites #Heading ###################################
            Spacer(modifier = Modifier.height(24.dp))

            Text(text = reviews.sitesHeading ?: "", modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingHorizontal), fontSize = 18.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(16.dp))

            // ################################### Reviews #Site 1 ###################################
            reviews.site1Url.let { url ->
                if (!url.isNullOrBlank()) {

                    // A button appears only when its URL is non-null and not blank. For example, a
                    // site1Url of "  " hides site 1 and its trailing spacer, which leaves site 2
                    // directly under the heading's 16dp spacer. The label and the click handler
                    // both receive the whole reviews object, not the url.
                    OutlinedButton(onClick = { ReviewsSite1Click(launcher, reviews) },
                        modifier = Modifier.padding(horizontal = paddingHorizontal),
                        colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.White, contentColor = Color.Black),
                        border = BorderStroke(2.dp, Color.Black)) {
                        ReviewsSite1Label(reviews)
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // ################################### Reviews #Site 2 ###################################
            reviews.site2Url.let { url ->
                if (!url.isNullOrBlank()) {
                    // Follows the same rule as site 1 but is checked on its own, so any subset of
                    // sites can show while keeping the fixed order 1, 2, 3.
                    OutlinedButton(onClick = { ReviewsSite2Click(launcher, reviews) },
                        modifier = Modifier.padding(horizontal = paddingHorizontal),
                        colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.White, contentColor = Color.Black),
                        border = BorderStroke(2.dp, Color.Black)) {
                        ReviewsSite2Label(reviews)
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // ################################### Reviews #Site 3 ###################################
            reviews.site3Url.let { url ->
                if (!url.isNullOrBlank()) {

                    // Each visible button adds its own 16dp spacer after it, so whenever at least
                    // one site is shown the column ends with a spacer.
                    OutlinedButton(onClick = { ReviewsSite3Click(launcher, reviews) },
                        modifier = Modifier.padding(horizontal = paddingHorizontal),
                        colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.White, contentColor = Color.Black),
                        border = BorderStroke(2.dp, Color.Black)) {
                        ReviewsSite3Label(reviews)
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
