/*
 * Renders the dashboard home screen from the view model's state: an error screen with a retry
 * action, or a background image under a three-column grid headed by a logo and slogan. Grid tiles
 * come from the response's gridOptions strings, matched against DashboardEnum ids and paired with
 * the titles in GridTitles. Options that match no enum entry, or that have no title, are dropped.
 * Tile clicks go to handleGridItemClick, which opens web URLs through an activity-result launcher
 * created in the Dashboard branch, or starts in-app activities with extras taken from the same
 * response.
 */
package com.lorrolor.mobiledjdash.ui

import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.lorrolor.AboutActivity
import com.lorrolor.R
import com.lorrolor.mobiledjdash.CollectInfoActivity
import com.lorrolor.mobiledjdash.ContactUsActivity
import com.lorrolor.mobiledjdash.ReviewActivity
import com.lorrolor.mobiledjdash.data.DashboardEnum
import com.lorrolor.mobiledjdash.data.DashboardGridItem
import com.lorrolor.mobiledjdash.viewmodel.MobileDjDashViewModel
import com.lorrolor.networking.models.DashboardResponse
import com.lorrolor.networking.models.GridTitles
import com.lorrolor.photo.PhotoGalleryActivity
import com.lorrolor.sr.SongRequestActivity
import com.lorrolor.util.extenstion.hasInternetConnection
import com.lorrolor.video.YoutubeListActivity

/**
 * Log tag, used only when the response's text color cannot be parsed.
 */
private const val TAG = "MobileDjDashHome"
/**
 * Column count of the grid; the header item spans the same count so that it fills a whole row.
 */
private const val GRID_WIDTH_SPAN = 3

@Composable
fun MobileDjDashHomeScreen(
	dashViewModel: MobileDjDashViewModel,
	secColor: Color,
	preferences: SharedPreferences? = null
) {
	val context = LocalContext.current
	// Reading the delegated state during composition subscribes to it, so the when below runs
	// again on each state change; Empty and unlisted states draw nothing inside the Box.
	val dashState by dashViewModel.mobileDjDashState

	Box {
		when (dashState) {
			is MobileDjDashViewModel.MobileDjDashState.Empty -> {
				// no-op
			}

			is MobileDjDashViewModel.MobileDjDashState.Error -> {
				// An explicit cast is needed because Kotlin does not smart-cast a delegated
				// property after the is check.
				val state = dashState as MobileDjDashViewModel.MobileDjDashState.Error
				// Both strings are resolved here because stringResource is composable and cannot
				// be called inside the onRefreshClick lambda.
				val userId = stringResource(R.string.userid)
				val username = stringResource(R.string.username)
				DashboardErrorScreen(
					secColor = secColor,
					onRefreshClick = {
						if (context.hasInternetConnection()) {
							dashViewModel.retrieveDashboardResponse(
								context = context,
								userId = userId,
								userName = username
							)
						}
					},
					messageRid = state.messageRid
				)
			}

			is MobileDjDashViewModel.MobileDjDashState.Dashboard -> {
				val state = dashState as MobileDjDashViewModel.MobileDjDashState.Dashboard

				// The launcher is registered during composition and ignores its result; only the
				// PORTAL and SCHEDULE branches use it, to open external URLs.
				val activityLauncher = rememberLauncherForActivityResult(
					contract = ActivityResultContracts.StartActivityForResult(),
					onResult = { _ -> }
				)

				MobileDjDashHome(
					dashboard = state,
					onGridItemClick = { itemEnum ->
						handleGridItemClick(
							itemEnum = itemEnum,
							dashboardResponse = state.dashboardResponse,
							preferences = preferences,
							launcher = activityLauncher,
							context = context
						)
					}
				)
			}

			else -> {
				// no-op
			}
		}
	}
}


@Composable
private fun MobileDjDashHome(
	modifier: Modifier = Modifier,
	dashboard: MobileDjDashViewModel.MobileDjDashState.Dashboard,
	onGridItemClick: (DashboardEnum) -> Unit
) {
	val context = LocalContext.current
	// The grid items are not remembered, so they are rebuilt from the response on every
	// recomposition.
	val gridItems = addGridItems(dashboard.dashboardResponse)
	// The response holds the hex color without a leading '#'. For example, "FF0000" becomes
	// "#FF0000", which is red; a null value becomes "#000000". Text that parseColor rejects is
	// logged and falls back to black.
	val textColor = try {
		Color(android.graphics.Color.parseColor("#" + (dashboard.dashboardResponse.textColor ?: "000000")))
	} catch (e: Exception) {
		Log.w(TAG, e.toString())
		Color.Black
	}

	Box(modifier = modifier.fillMaxSize()) {
		// Drawn first so that it sits behind the grid; Crop fills the whole screen and trims
		// whatever overflows.
		Image(
			bitmap = dashboard.backgroundBitmap,
			contentDescription = "Background image",
			modifier = Modifier.fillMaxSize(),
			contentScale = ContentScale.Crop
		)

		LazyVerticalGrid(
			columns = GridCells.Fixed(GRID_WIDTH_SPAN),
			modifier = modifier
				.fillMaxSize()
				.padding(horizontal = 6.dp)
		) {
			// The header row with the logo and slogan spans all three columns, so the tiles start
			// on the next row.
			item(span = { GridItemSpan(GRID_WIDTH_SPAN) }) {
				// A new spinner is built and started each time the header composes; it serves as
				// Coil's placeholder while the logo URL loads.
				val circularProgressDrawable = CircularProgressDrawable(context).apply {
					setStyle(CircularProgressDrawable.LARGE)
					strokeWidth = 5f
					centerRadius = 30f
					start()
				}
				Column(
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Spacer(modifier = Modifier.height(24.dp))
					// The logo is cached on disk by Coil. In previews, debugPlaceholder supplies a
					// static header drawable; at runtime it passes null.
					AsyncImage(
						model = ImageRequest.Builder(LocalContext.current)
							.data(dashboard.dashboardResponse.logoUrl)
							.placeholder(circularProgressDrawable)
							.diskCachePolicy(CachePolicy.ENABLED)
							.build(),
						contentDescription = "Header Image",
						modifier = Modifier
							.fillMaxWidth()
							.height(110.dp),
						placeholder = debugPlaceholder(R.drawable.photos_header),
						contentScale = ContentScale.Fit
					)
					Spacer(modifier = Modifier.height(16.dp))

					Text(
						text = dashboard.dashboardResponse.slogan,
						modifier = Modifier.fillMaxWidth(),
						color = textColor,
						fontSize = 18.sp,
						fontWeight = FontWeight.SemiBold,
						textAlign = TextAlign.Center
					)
					Spacer(modifier = Modifier.height(24.dp))
				}
			}

			// One tile for each built item, in gridOptions order. Duplicates are not merged, so a
			// repeated option yields repeated tiles.
			items(gridItems.size) { index ->
				val menuItem = gridItems[index]
				DashboardGridTile(
					modifier = Modifier.padding(6.dp),
					gridItem = menuItem,
					onTileClick = { onGridItemClick(menuItem.type) }
				)
			}
		}
	}
}

/**
 * Routes a tile's enum to its destination. Only the two URL branches catch
 * ActivityNotFoundException and show a generic toast; the other branches call startActivity
 * without a catch.
 */
private fun handleGridItemClick(
	itemEnum: DashboardEnum,
	dashboardResponse: DashboardResponse,
	preferences: SharedPreferences?,
	launcher: ManagedActivityResultLauncher<android.content.Intent, ActivityResult>,
	context: android.content.Context
) {
	when (itemEnum) {
		DashboardEnum.PORTAL -> {
			// Falls back to the owner's site when no portal URL is set, and to "" without preferences
			val url = dashboardResponse.clientPortal?.url?.ifBlank { null } ?: preferences?.getString("OWNER_SITE", "").orEmpty()
			// If no URL is set and no OWNER_SITE preference exists, the intent carries an empty
			// Uri.
			val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url))
			try {
				launcher.launch(intent)
			} catch (e: android.content.ActivityNotFoundException) {
				e.printStackTrace()
				Toast.makeText(
					context,
					context.getString(R.string.error_message_generic),
					Toast.LENGTH_LONG
				).show()
			}
		}

		DashboardEnum.SCHEDULE -> {
			// Same rule as PORTAL: a null or blank schedule URL falls back to the OWNER_SITE
			// preference, or "" without preferences.
			val url = dashboardResponse.schedule?.url?.ifBlank { null } ?: preferences?.getString("OWNER_SITE", "").orEmpty()
			val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url))
			try {
				launcher.launch(intent)
			} catch (e: android.content.ActivityNotFoundException) {
				e.printStackTrace()
				Toast.makeText(
					context,
					context.getString(R.string.error_message_generic),
					Toast.LENGTH_LONG
				).show()
			}
		}

		DashboardEnum.PHOTOS -> {
			// Photos, videos, song request and about open their activities with no extras from the
			// response.
			val intent = android.content.Intent(context, PhotoGalleryActivity::class.java)
			context.startActivity(intent)
		}

		DashboardEnum.VIDEOS -> {
			val intent = android.content.Intent(context, YoutubeListActivity::class.java)
			context.startActivity(intent)
		}

		DashboardEnum.SONG_REQUEST -> {
			val intent = android.content.Intent(context, SongRequestActivity::class.java)
			context.startActivity(intent)
		}

		DashboardEnum.ABOUT -> {
			val intent = android.content.Intent(context, AboutActivity::class.java)
			context.startActivity(intent)
		}

		DashboardEnum.COLLECT_INFO -> {
			val intent = android.content.Intent(context, CollectInfoActivity::class.java).apply {
				// A null collectInfo is passed on as null.
				putExtra(CollectInfoActivity.COLLECT_INFO_KEY, dashboardResponse.collectInfo)
				// The client key travels with the collect-info data, so the opened activity
				// receives both values together.
				putExtra(CollectInfoActivity.CLIENT_KEY_KEY, dashboardResponse.clientKey)
			}
			context.startActivity(intent)
		}

		DashboardEnum.REVIEWS -> {
			val intent = android.content.Intent(context, ReviewActivity::class.java).apply {
				// Reviews are passed exactly as the response holds them, with no null fallback.
				putExtra(ReviewActivity.REVIEWS_KEY, dashboardResponse.reviews)
			}
			context.startActivity(intent)
		}

		DashboardEnum.CONTACT -> {
			val intent = android.content.Intent(context, ContactUsActivity::class.java).apply {
				// A missing contact section or body is sent as an empty string rather than null.
				putExtra(ContactUsActivity.CONTACT_BODY_KEY, dashboardResponse.contact?.body ?: "")
			}
			context.startActivity(intent)
		}
	}
}


/**
 * Walks gridOptions in order and keeps an option only if some DashboardEnum id equals it and its
 * title is non-null. For example, ["photos", "bogus"] with a photos title of "Photos" yields a
 * single PHOTOS tile. A null response, or null gridTitles, yields an empty list.
 */
private fun addGridItems(dashboardResponse: DashboardResponse?): List<DashboardGridItem> {
	if (dashboardResponse == null) return emptyList()
	return dashboardResponse.gridOptions.mapNotNull { segmentName ->
		val segment = DashboardEnum.entries.find { it.id == segmentName }
		if (segment != null) {
			val segTitle = dashboardResponse.gridTitles?.getValueBySerializedName(segment)
			if (segTitle != null) {
				DashboardGridItem(
					type = segment,
					title = segTitle,
					iconRid = segment.resourceId
				)
			} else null
		} else null
	}
}

/**
 * Maps each enum entry to the GridTitles field of the same meaning. The when is exhaustive, so
 * adding a DashboardEnum entry will not compile until a branch is added here.
 */
private fun GridTitles.getValueBySerializedName(segment: DashboardEnum): String? {
	return when (segment) {
		DashboardEnum.PORTAL -> this.portal
		DashboardEnum.SCHEDULE -> this.schedule
		DashboardEnum.PHOTOS -> this.photos
		DashboardEnum.VIDEOS -> this.videos
		DashboardEnum.SONG_REQUEST -> this.songRequest
		DashboardEnum.ABOUT -> this.about
		DashboardEnum.COLLECT_INFO -> this.collectInfo
		DashboardEnum.REVIEWS -> this.reviews
		DashboardEnum.CONTACT -> this.contact
	}
}

/**
 * All nine options with titles give nine tiles, which fill three full rows of three.
 */
@Preview
@Composable
private fun MobileDjDashHomePreview() {
	// A 1×1 light gray bitmap, which Crop scales to cover the background.
	val mockBitmap = ColorDrawable(Color.LightGray.toArgb()).toBitmap(1, 1).asImageBitmap()
	MobileDjDashHome(
		dashboard = MobileDjDashViewModel.MobileDjDashState.Dashboard(
			dashboardResponse = DashboardResponse(
				slogan = "Toronto's Favorite Wedding DJ",
				gridOptions = listOf(
					"portal",
					"collectInfo",
					"schedule",
					"photos",
					"videos",
					"songRequest",
					"reviews",
					"contact",
					"about"
				),
				gridTitles = GridTitles(
					portal = "Client Portal",
					collectInfo = "Submit Info",
					schedule = "Book Consultation",
					photos = "Photos",
					videos = "Videos",
					songRequest = "Request a Song",
					reviews = "Reviews",
					contact = "Contact Us",
					about = "About Us"
				)
			),
			backgroundBitmap = mockBitmap
		),
		onGridItemClick = {}
	)
}

/**
 * "contact" appears six times among fourteen options, so fourteen tiles render: four full rows and
 * a last row of two.
 */
@Preview
@Composable
private fun MobileDjDashHomeRepeatedTilesPreview() {
	val mockBitmap = ColorDrawable(Color.LightGray.toArgb()).toBitmap(1, 1).asImageBitmap()
	MobileDjDashHome(
		dashboard = MobileDjDashViewModel.MobileDjDashState.Dashboard(
			dashboardResponse = DashboardResponse(
				slogan = "Toronto's Favorite Wedding DJ",
				gridOptions = listOf(
					"portal",
					"collectInfo",
					"schedule",
					"photos",
					"videos",
					"songRequest",
					"reviews",
					"contact",
					"contact",
					"contact",
					"contact",
					"contact",
					"contact",
					"about"
				),
				gridTitles = GridTitles(
					portal = "Client Portal",
					collectInfo = "Submit Info",
					schedule = "Book Consultation",
					photos = "Photos",
					videos = "Videos",
					songRequest = "Request a Song",
					reviews = "Reviews",
					contact = "Contact Us",
					about = "About Us"
				)
			),
			backgroundBitmap = mockBitmap
		),
		onGridItemClick = {}
	)
}

/**
 * Returns the drawable's painter only in inspection mode, as in previews; in a running app it
 * returns null.
 */
@Composable
fun debugPlaceholder(@DrawableRes debugPreview: Int) =
	if (LocalInspectionMode.current) painterResource(debugPreview) else null
