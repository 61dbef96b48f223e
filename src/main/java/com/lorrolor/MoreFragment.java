/*
 * Builds and runs the scrollable "More" menu page. When the page is selected, it fills a list
 * whose rows come from app preferences and string resources, sets the action bar title, and starts
 * or reshows a banner ad. The adapter constructor builds three static parallel lists (titles, icon
 * names, identifiers) once per process. getView reads titles and icons by position, and the click
 * listener reads the identifier at that same position to open an activity, link, dialer, SMS app
 * or email chooser. Lifecycle callbacks forward to the banner, drop it once the purchased product
 * is active, and reopen the mini player.
 */
package com.lorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorrolor.iap.IAPActivity;
import com.lorrolor.iap.ParseReceipt;
import com.lorrolor.music.MediaPlayerController;
import com.lorrolor.music.MusicGridActivity;
import com.lorrolor.music.MusicListingActivity;
import com.lorrolor.music.MusicPlayerActivity;
import com.lorrolor.photo.PhotoGalleryActivity;
import com.lorrolor.util.SocialMediaBaseUrls;
import com.lorrolor.video.VideoChannelsListActivity;
import com.lorrolor.video.YoutubeListActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fragment shown as one page of the host's pager. onCreateView only inflates the layout, so the
 * list stays empty until the host calls onPageSelected.
 */
public class MoreFragment extends Fragment {

	/**
	 * Row identifiers stored in moreIdentifiers. The click listener compares them
	 * case-insensitively, so the values must stay distinct from one another.
	 */
	private static final String MORE_SITE = "site";
	private static final String MORE_TWITTER = "twitter";
	private static final String MORE_FACEBOOK = "facebook";
	private static final String MORE_INSTAGRAM = "instagram";
	private static final String MORE_PERISCOPE = "periscope";
	private static final String MORE_TWITCH = "twitch";
	private static final String MORE_BUY_MUSIC = "buymusic";
	private static final String MORE_CALL = "call";
	private static final String MORE_TEXT = "text";
	private static final String MORE_HOME_MENU = "homemenu";
	private static final String MORE_ABOUT = "about";
	private static final String MORE_CONTACT = "contact";
	private static final String MORE_MUSIC = "music";
	private static final String MORE_VIDEO = "video";
	private static final String MORE_SPOTIFY = "spotify";
	private static final String MORE_PANDORA = "pandora";
    private static final String MORE_NAPSTER = "napster";
    private static final String MORE_TIDAL = "tidal";
    private static final String MORE_APPLE_MUSIC = "applemusic";
    private static final String MORE_SITE_2 = "site2";
    private static final String MORE_PHOTOS = "photos2";
    private static final String MORE_TV = "tv";
    private static final String MORE_BLOG = "blog";
    private static final String MORE_VIDEOLIST = "videolist";
    private static final String MORE_SITE_3 = "site3";
    private static final String MORE_RADIO = "radio";
    private static final String MORE_BLOG_2 = "blog2";
    private static final String MORE_LINKS = "links";
    private static final String MORE_MUSIC_2 = "music2";
	private static final String MORE_IAP = "iap";

    /**
     * Three parallel lists where index i in each describes the same row. They are static and built
     * only while moreTitles is null, so they outlive fragment instances. Preference changes made
     * after they are built do not reach the menu for the rest of the process.
     */
    private static List<String> moreTitles;
	private static List<String> moreIdentifiers;
	private static List<String> moreIcons;
	
	/**
	 * Shared by every adapter. The adapter constructor replaces it whenever its context is not
	 * that adapter's activity.
	 */
	private static LayoutInflater inflater;
	// Static like the rows that show them, so a later fragment instance still has them.
	private static String sOwnerPhone = null;
	/**
	 * Number used by the text row, set while the row list is built. The click branch checks it for
	 * null before building the sms: URI.
	 */
	private static String sOwnerText = null;
	/**
	 * Title of the MORE_PERISCOPE row: "@" plus the stored handle, set when the list is built.
	 */
	private String strPeriscopeText = "";
	/**
	 * Title of the links row, read from OWNER_LINKS_LABEL. An empty value keeps the row out of the
	 * menu.
	 */
	private String sOwnerLinksLabel = "";
	/**
	 * Set by setPageContent before the adapter is attached, so getView can paint rows black with
	 * white text. Nothing in this class sets it back to false.
	 */
	private boolean bDarkTheme = false;
	/**
	 * Banner task created on the first onPageSelected. It is released in onDestroy, or in onResume
	 * once the purchased product is found active.
	 */
	private LoadBannerTask bannerAd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Only inflates the page layout; rows are attached later by onPageSelected through
		// setPageContent.
		return inflater.inflate(R.layout.more, container, false);
	}

	@Override
	public void onPause() {
		// The banner exists only after onPageSelected, so a page that was never selected has
		// nothing to pause.
		if (bannerAd != null) {
			bannerAd.onPause();
		}
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Nulling the field after destroy lets a later onPageSelected build a fresh task instead
		// of reusing a destroyed one.
		if (bannerAd != null) {
			bannerAd.onDestroy();
			bannerAd = null;
		}
		
		super.onDestroy();
	}	
	
	@Override
	public void onResume() {
		if(bannerAd != null){
			// A purchase removes the ad: if ParseReceipt reports the product stored under
			// IAP_PRODUCT_ID as active, the banner is destroyed and dropped instead of resumed.
			if(ParseReceipt.isProductActive(requireActivity(), CommonFunctions.getPreferenceValue(requireActivity(), "IAP_PRODUCT_ID"))){
				bannerAd.onDestroy();
				bannerAd = null;
			}else{
				bannerAd.onResume();
			}
		}

		super.onResume();

		// The mini player is enabled when either the bMiniPlayer resource or this owner preference
		// equals "Y", ignoring case. The null guard keeps the comparison below from failing.
		String bOwnerMiniPlayer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("OWNER_MINI_PLAYER", "");
		if(bOwnerMiniPlayer == null){
			bOwnerMiniPlayer = "";
		}
		
		// The player is loaded only when the media service exists and reports an open player. The
		// host activity must be a BVActivity for the cast below.
		if(getActivity()!= null && (getResources().getString(R.string.bMiniPlayer).equalsIgnoreCase("Y") ||  bOwnerMiniPlayer.equalsIgnoreCase("Y"))){
			if (MediaPlayerController.getInstance().getMediaPlayerService() != null && MediaPlayerController.getInstance().getMediaPlayerService().isPlayerOpen()) {
				BVActivity cActivity =(BVActivity) getActivity();

				cActivity.loadMiniPlayer(false,true);
			}
		}
	}

	/**
	 * Called by the host when this page becomes visible. It fills the list, sets the action bar
	 * title, starts or reshows the banner, and logs a page event.
	 */
	public void onPageSelected() {
		Log.i(getClass().getSimpleName(),"onPageSelected: "+this.getClass().getCanonicalName());
		
		//Set title for page
		setPageContent(null);
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The title comes from the TAB_MORE preference, falling back to the tabMore resource when
		// the key is absent.
		String pageTitle = sharedPrefs.getString("TAB_MORE", getString(R.string.tabMore));
		((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(pageTitle);


		// One banner task per fragment: the first selection starts it, and later selections only
		// make its view visible again.
		if(bannerAd==null){
			//Create LoadBannerTask
			bannerAd = new LoadBannerTask(getActivity(), this);

			bannerAd.execute();
		}else{
			bannerAd.makeSureAdViewIsVisible();
		}
		// Logs an analytics event with the class name and the GA_MORE string.
		CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_MORE));
	}

	/**
	 * Attaches a new MoreRowAdapter and click listener to the list. A non-null pageView lets a
	 * caller supply the view before getView() is available; null means use the fragment's own
	 * view. Returns quietly when neither exists.
	 */
	private void setPageContent(View pageView) {
		
		View v = null;
		//If pageView is passed in then use that view otherwise retrieve the View
		if(pageView != null){
			v = pageView;
		}else{
			v = getView();
		}
		if(v == null){
			return;
		}
		
		ListView listView = v.findViewById(R.id.moreListView);
	
		//Set Background Color if DarkTheme
		if(getActivity().getResources().getString(R.string.bDarkTheme).equals("Y")){
			Log.v(getClass().getSimpleName(), "Set Dark Theme");
			
			// The bDarkTheme resource is compared case-sensitively here. The field below is set
			// before the adapter is created so that getView sees it.
			listView.setBackgroundColor(Color.BLACK);
			
			this.bDarkTheme = true;
		}
		
		// A new adapter is created on each call, but its row lists are static. Only the first
		// adapter built in the process reads the preferences.
		listView.setAdapter(new MoreRowAdapter(getActivity()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The clicked position indexes moreIdentifiers directly. This holds because the
				// adapter reports one row per entry of the parallel lists, in the same order.
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				String sOwnerHomeMenuText = sharedPrefs.getString("OWNER_HOME_MENU_TEXT", getActivity().getResources().getString(R.string.homeMenuText));
				
				// Branches compare the row's identifier case-insensitively. An identifier with no
				// branch, or a call or text row whose number is still null, does nothing.
				if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_ABOUT)){
					Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
					startActivity(aboutIntent);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_BUY_MUSIC)){
					
					// Opens the buymusic resource URL with ACTION_VIEW. The row is only listed
					// when this string is non-empty.
					String buymusicString = getActivity().getResources().getString(R.string.buymusic);
					Intent openBuymusic = new Intent(Intent.ACTION_VIEW);
					openBuymusic.setData(Uri.parse(buymusicString));
					startActivity(openBuymusic);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_SITE_2)){
					
					String site2String = getActivity().getResources().getString(R.string.more_site_2);
					Intent openSite2 = new Intent(Intent.ACTION_VIEW);
					openSite2.setData(Uri.parse(site2String));
					startActivity(openSite2);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_SITE));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_HOME_MENU)){
					
					// The home menu link comes from OWNER_HOME_MENU_URL, falling back to the
					// homeMenuURL resource when the key is absent.
					String homeMenuString = sharedPrefs.getString("OWNER_HOME_MENU_URL", getActivity().getResources().getString(R.string.homeMenuURL));
					Intent openHomeMenu = new Intent(Intent.ACTION_VIEW);
					openHomeMenu.setData(Uri.parse(homeMenuString));
					startActivity(openHomeMenu);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_FEATURE_LINK));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_CONTACT)){
					
					// Version stays empty if the package lookup fails, so the email body still
					// carries a "Version: " line.
					String appVersion = "";
					try {
						appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0 ).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
					// An empty stored or default address is replaced by a fixed fallback address,
					// so sendEmail receives a non-empty recipient.
					String sEmail = sharedPrefs.getString("OWNER_EMAIL", getActivity().getResources().getString(R.string.email));
					if(sEmail.equalsIgnoreCase("")){
						sEmail = "support@mail.example";
					}
					String subject = ">>> "+getActivity().getResources().getString(R.string.app_name);
					String text = "";
					
					String modelMessage = "Model: " + Build.MANUFACTURER + " " + android.os.Build.MODEL + "\n";
					String OSMessage = "OS: " + Build.VERSION.RELEASE + "\n";
					String versionMessage = "Version: " + appVersion + "\n";
					String disclaimerMessage = "-----\n\n";
					
					// Example: manufacturer "Acme", model "X1", release "13" and version "2.0"
					// give "Model: Acme X1\nOS: 13\nVersion: 2.0\n-----\n\n", leaving the user's
					// message below the separator.
					text = modelMessage + OSMessage + versionMessage + disclaimerMessage;
					
					sendEmail(sEmail, subject, text);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_CONTACT_US));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_SITE)){
					
					// Resolution order: the OWNER_SITE preference, then the site resource if that
					// preference is empty. Finally, more_row_site_link overrides both whenever it
					// is non-empty.
					String site = sharedPrefs.getString("OWNER_SITE", getActivity().getResources().getString(R.string.site));
					if(site.equalsIgnoreCase("")){
						site = getActivity().getResources().getString(R.string.site);
					}
					if(!getActivity().getResources().getString(R.string.more_row_site_link).equalsIgnoreCase("")){
						site = getActivity().getResources().getString(R.string.more_row_site_link);
					}
					Log.i(getClass().getSimpleName(), "sOwnerSite="+site);
					
					Intent openSiteIntent = new Intent(Intent.ACTION_VIEW);
					openSiteIntent.setData(Uri.parse(site));
					startActivity(openSiteIntent);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_SITE));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_VIDEO)){
					Intent videoIntent = new Intent(getActivity(), YoutubeListActivity.class);
					startActivity(videoIntent);
					
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_PHOTOS)){
					Intent photosIntent = new Intent(getActivity(), PhotoGalleryActivity.class);
					startActivity(photosIntent);
					
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_TWITTER)){
					
					// Reads the raw stored handle, without the "@" the row title carries. A stored
					// "abc" gives the URL TWITTER_BASE_URL + "abc".
					String twitter = sharedPrefs.getString("OWNER_TWITTER", getActivity().getResources().getString(R.string.twitter));
					// The handle the row shows is appended to the profile base URL.
					twitter = SocialMediaBaseUrls.TWITTER_BASE_URL + twitter;
					
					Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
					twitterIntent.setData(Uri.parse(twitter));
					startActivity(twitterIntent);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_TWITTER));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_PERISCOPE)){
					
					// The default here is empty, which would leave only the base URL. The row
					// itself is listed only when OWNER_PERISCOPE is non-empty.
					String periscope = sharedPrefs.getString("OWNER_PERISCOPE", "");
					periscope = SocialMediaBaseUrls.PERISCOPE_BASE_URL + periscope;
					
					Intent periscopeIntent = new Intent(Intent.ACTION_VIEW);
					periscopeIntent.setData(Uri.parse(periscope));
					startActivity(periscopeIntent);
				}else if  (moreIdentifiers.get(position).equalsIgnoreCase(MORE_TWITCH)){
					
					String twitch = sharedPrefs.getString("OWNER_TWITCH", "");
					twitch = SocialMediaBaseUrls.TWITCH_BASE_URL + twitch;
					
					Intent twitchIntent = new Intent(Intent.ACTION_VIEW);
					twitchIntent.setData(Uri.parse(twitch));
					startActivity(twitchIntent);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_TWITCH));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_FACEBOOK)){
					
					// The row title shows "/" plus the handle, while the URL uses the bare handle
					// after FACEBOOK_BASE_URL.
					String facebook = sharedPrefs.getString("OWNER_FACEBOOK", getActivity().getResources().getString(R.string.facebook));
					facebook = SocialMediaBaseUrls.FACEBOOK_BASE_URL + facebook;
					
					Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
					facebookIntent.setData(Uri.parse(facebook));
					startActivity(facebookIntent);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_FB));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_INSTAGRAM)){
					
					// The row title shows "@" plus the handle, while the URL appends the bare
					// handle to INSTAGRAM_BASE_URL.
					String instagram = sharedPrefs.getString("OWNER_INSTAGRAM", getActivity().getResources().getString(R.string.instagram));
					instagram = SocialMediaBaseUrls.INSTAGRAM_BASE_URL + instagram;
					
					Intent instagramIntent = new Intent(Intent.ACTION_VIEW);
					instagramIntent.setData(Uri.parse(instagram));
					startActivity(instagramIntent);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_IG));
				}else if((sOwnerPhone != null) && moreIdentifiers.get(position).equalsIgnoreCase(MORE_CALL)){
					
					try {
						// ACTION_DIAL only opens the dialer with the number filled in. If
						// startActivity throws, for example when no app handles tel: URIs, a
						// dialog explains the failure instead.
						Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+sOwnerPhone));
						
						startActivity(callIntent);
						CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_CALL_PHONE));
					} catch (Exception e) {
						new AlertDialog.Builder(getActivity())
					    .setTitle("Not supported on this Device")
					    .setMessage("Unable to call this number from this device.")
					    .setPositiveButton("OK", null)
					    .show();
					}
				}else if((sOwnerText != null) && moreIdentifiers.get(position).equalsIgnoreCase(MORE_TEXT)){
					
					try {
						// ACTION_SENDTO with an sms: URI targets messaging apps. A failure is
						// reported the same way as for calls.
						Intent textIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"+sOwnerText));
						
						startActivity(textIntent);
						CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_TEXT_PHONE));
					} catch (Exception e) {
						new AlertDialog.Builder(getActivity())
					    .setTitle("Not supported on this Device")
					    .setMessage("Unable to send text messages from this device.")
					    .setPositiveButton("OK", null)
					    .show();
					}
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_TV)){
					
					String tvLink = sharedPrefs.getString("OWNER_VIDEO_STREAM_LINK", "");
					
					Intent openTV = new Intent(Intent.ACTION_VIEW);
					openTV.setData(Uri.parse(tvLink));
					startActivity(openTV);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_LINKS)){
					Intent linksIntent = new Intent(getActivity(), LinksActivity.class);
					startActivity(linksIntent);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_MUSIC)){
					
					Intent musicIntent = new Intent(getActivity(), MusicListingActivity.class);
					startActivity(musicIntent);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_MUSIC_2)) {
                    //Logic to load 2nd Tab Layout grid OR listing - use correct activity
                    if(getActivity().getResources().getString(R.string.SecondMusicTabLayout).equalsIgnoreCase("grid")){
                        //Grid
                        Intent musicIntent = new Intent(getActivity(), MusicGridActivity.class);
                        // The bSecondMusicTab extra marks the second music tab for the launched
                        // activity. The SecondMusicTabLayout resource picks the grid activity for
                        // "grid" and the listing activity for any other value.
                        musicIntent.putExtra("bSecondMusicTab", "Y");
                        startActivity(musicIntent);
                    }else{
                        //Listing - DEFAULT
                        Intent musicIntent = new Intent(getActivity(), MusicListingActivity.class);
                        musicIntent.putExtra("bSecondMusicTab", "Y");
                        startActivity(musicIntent);
                    }
                }else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_VIDEOLIST)){
					Intent intent = new Intent(getActivity(), VideoChannelsListActivity.class);
					startActivity(intent);
					
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_SITE_3)){
					
					String site3String = getActivity().getResources().getString(R.string.more_site_3);
					Intent openSite3 = new Intent(Intent.ACTION_VIEW);
					openSite3.setData(Uri.parse(site3String));
					startActivity(openSite3);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_SITE));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_RADIO)){
					
					//Setup Feed Account Data so the player can read it and play it
					com.lorrolor.radio.FeedAccount.getInstance().setItemIDArray(new String[1]);
					com.lorrolor.radio.FeedAccount.getInstance().setTitleArray(new String[1]);
					com.lorrolor.radio.FeedAccount.getInstance().setStreamArray(new String[1]);
					com.lorrolor.radio.FeedAccount.getInstance().setPicArray(new String[1]);
					
					// Fills slot 0 of the one-slot arrays with id "1", the stream name (default
					// more_row_radio), the OWNER_AUDIOSTREAM URL, and a picture name from the
					// radiophoto tag in blogs.xml (empty when absent). Selection index 0 then
					// points the player at that single entry.
					com.lorrolor.radio.FeedAccount.getInstance().getItemIDArray()[0] = "1";
					com.lorrolor.radio.FeedAccount.getInstance().getTitleArray()[0] = sharedPrefs.getString("OWNER_AUDIOSTREAMNAME", getActivity().getResources().getString(R.string.more_row_radio));
					com.lorrolor.radio.FeedAccount.getInstance().getStreamArray()[0] = sharedPrefs.getString("OWNER_AUDIOSTREAM", "");
					com.lorrolor.radio.FeedAccount.getInstance().getPicArray()[0] = getHeaderFilename("radiophoto");
					
					com.lorrolor.radio.FeedAccount.getInstance().setSelectionIndex(0);
					
					//Launch MusicPlayerActivity and play stream
					Intent musicIntent = new Intent(getActivity(), MusicPlayerActivity.class);
					// The extras tell the player this is live listening and give its back label
					// and origin. CLEAR_TOP brings an existing player activity in the task forward
					// by closing the activities above it.
					musicIntent.putExtra("accttype", "listenlive");
					musicIntent.putExtra("btnBack", "Radio Stations");
					musicIntent.putExtra("origin", getClass().getSimpleName());
					musicIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(musicIntent);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_SPOTIFY)){
					
					// Unlike the pandora, napster, tidal and applemusic branches, which open fixed
					// resource URLs, this branch prefers the OWNER_SPOTIFY preference.
					String spotifyString = sharedPrefs.getString("OWNER_SPOTIFY", getActivity().getResources().getString(R.string.spotify));
					Intent openSpotify = new Intent(Intent.ACTION_VIEW);
					openSpotify.setData(Uri.parse(spotifyString));
					startActivity(openSpotify);
					CommonFunctions.FirebaseLogEvent(requireContext(), getClass().getSimpleName(), getString(R.string.GA_LAUNCH_SPOTIFY));
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_PANDORA)){
					
					String pandoraString = getActivity().getResources().getString(R.string.pandora);
					Intent openPandora = new Intent(Intent.ACTION_VIEW);
					openPandora.setData(Uri.parse(pandoraString));
					startActivity(openPandora);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_NAPSTER)){
					
					String napsterString = getActivity().getResources().getString(R.string.napster);
					Intent openNapster = new Intent(Intent.ACTION_VIEW);
					openNapster.setData(Uri.parse(napsterString));
					startActivity(openNapster);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_TIDAL)){
					
					String tidalString = getActivity().getResources().getString(R.string.tidal);
					Intent openTidal = new Intent(Intent.ACTION_VIEW);
					openTidal.setData(Uri.parse(tidalString));
					startActivity(openTidal);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_APPLE_MUSIC)){
					
					String applemusicString = getActivity().getResources().getString(R.string.applemusic);
					Intent openApplemusic = new Intent(Intent.ACTION_VIEW);
					openApplemusic.setData(Uri.parse(applemusicString));
					startActivity(openApplemusic);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_BLOG)){
					
					// Resets the shared category selection to the first entry before BlogsActivity
					// starts, and passes the blog category id and label from resources.
					com.lorrolor.categories.FeedAccount.getInstance().setSelectionIndex(0);
					Intent blogsIntent = new Intent(getActivity(), BlogsActivity.class);
					blogsIntent.putExtra("categoryid", getActivity().getString(R.string.more_blog_categoryid));
					blogsIntent.putExtra("categorytext", getActivity().getString(R.string.more_blog_text));
					startActivity(blogsIntent);
				} else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_BLOG_2)){
					
					// Same flow as the first blog row, using the more_blog2 category id and text.
					com.lorrolor.categories.FeedAccount.getInstance().setSelectionIndex(0);
					Intent blogsIntent = new Intent(getActivity(), BlogsActivity.class);
					blogsIntent.putExtra("categoryid", getActivity().getString(R.string.more_blog2_categoryid));
					blogsIntent.putExtra("categorytext", getActivity().getString(R.string.more_blog2_text));
					startActivity(blogsIntent);
				}else if(moreIdentifiers.get(position).equalsIgnoreCase(MORE_IAP)){

					Intent intent = new Intent(getActivity(), IAPActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Scrolls the list back to its first row. It relies on getView() being non-null, so it only
	 * works while the fragment's view exists.
	 */
	public void scrollToTop(){

		View v = getView();
		ListView listView = v.findViewById(R.id.moreListView);
		listView.smoothScrollToPosition(0);
	}

	/**
	 * Adapter over the static parallel lists. Its constructor builds them on first use, and
	 * getView renders one row per index.
	 */
	public class MoreRowAdapter extends BaseAdapter{

		private Activity activity;
		
		public MoreRowAdapter(Activity a){

			this.activity = a;
			
			// The inflater is static and cached from the latest activity that builds an adapter.
			if(inflater == null || inflater.getContext() != activity){
				inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// Rows are built only once per process. Every later adapter reuses the lists, so which
			// rows appear depends on the preferences as they stood at that moment.
			if(moreTitles == null){
				
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
				// Owner values come from preferences with resource defaults. Periscope, audio
				// stream, twitch and links label default to empty, which keeps their rows out
				// unless the owner sets them.
				String sOwnerTwitter = sharedPrefs.getString("OWNER_TWITTER", activity.getResources().getString(R.string.twitter));
				String sOwnerFacebook = sharedPrefs.getString("OWNER_FACEBOOK", activity.getResources().getString(R.string.facebook));
				String sOwnerInstagram = sharedPrefs.getString("OWNER_INSTAGRAM", activity.getResources().getString(R.string.instagram));
				String sOwnerPeriscope = sharedPrefs.getString("OWNER_PERISCOPE", "");
				String sOwnerHomeMenuURL = sharedPrefs.getString("OWNER_HOME_MENU_URL", activity.getResources().getString(R.string.homeMenuURL));
				String sOwnerHomeMenuText = sharedPrefs.getString("OWNER_HOME_MENU_TEXT", activity.getResources().getString(R.string.homeMenuText));
				String sOwnerAudioStreamName = sharedPrefs.getString("OWNER_AUDIOSTREAMNAME", activity.getResources().getString(R.string.more_row_radio));
				String sOwnerAudioStream = sharedPrefs.getString("OWNER_AUDIOSTREAM", "");
				// Holds the label of the contact row, read from OWNER_CONTACT_LABEL. An empty
				// value falls back to more_row_email below.
				String sOwnerEmail = sharedPrefs.getString("OWNER_CONTACT_LABEL", activity.getResources().getString(R.string.contactLabel));
				String sOwnerYoutubeChannel = sharedPrefs.getString("OWNER_PLAYLISTID", activity.getResources().getString(R.string.playlistid));
				String sOwnerSpotify = sharedPrefs.getString("OWNER_SPOTIFY", activity.getResources().getString(R.string.spotify));
				String sOwnerSpotifyText = sharedPrefs.getString("OWNER_SPOTIFY_TEXT", activity.getResources().getString(R.string.spotifyText));
				String sOwnerTwitch = sharedPrefs.getString("OWNER_TWITCH", "");
                sOwnerLinksLabel = sharedPrefs.getString("OWNER_LINKS_LABEL", "");

				Log.i(getClass().getSimpleName(), "sOwnerTwitter="+sOwnerTwitter);

				// Display prefixes are added here: "abc" becomes "@abc" for the MORE_TWITTER and
				// MORE_INSTAGRAM titles and "/abc" for MORE_FACEBOOK. Empty values stay empty so
				// the rows below are skipped.
				if(sOwnerTwitter != null && (!sOwnerTwitter.equals(""))){
					sOwnerTwitter = "@"+sOwnerTwitter;
				}
				
				if(sOwnerFacebook != null && (!sOwnerFacebook.equalsIgnoreCase(""))){
					sOwnerFacebook = "/"+sOwnerFacebook;
				}
				
				if(sOwnerInstagram != null && (!sOwnerInstagram.equalsIgnoreCase(""))){
					sOwnerInstagram = "@"+sOwnerInstagram;
				}

				if(sOwnerEmail == null || sOwnerEmail.equalsIgnoreCase("")){
					sOwnerEmail = activity.getString(R.string.more_row_email);
				}
				
				// Each condition below that passes adds exactly one entry to each of the three
				// lists, which keeps their indexes aligned. The order of these blocks is the order
				// of the rows on screen.
				moreTitles = new ArrayList<>();
				moreIcons = new ArrayList<>();
				moreIdentifiers = new ArrayList<>();
				
				//ADD ROW ONLY IF CONDITIONS ARE MET
	
				//RADIO
				if((!isMainTab("radio")) && (!isMainTab("radiolist") && (!isMainTab("radiogrid")))){
					// The radio row needs both a stream URL and a name. It is skipped when radio,
					// radiolist or radiogrid is already a top tab.
					if(!sOwnerAudioStream.equalsIgnoreCase("")){
						if(!sOwnerAudioStreamName.equalsIgnoreCase("")){
							moreTitles.add(sOwnerAudioStreamName);
							moreIcons.add("icon_microphone");
							moreIdentifiers.add(MORE_RADIO);
						}
					}
				}
				
				//ABOUT
				if(!isMainTab("about")){
					// Shown unless bShowAbout is "N"; any other value, including empty, keeps the
					// row.
					if(!activity.getString(R.string.bShowAbout).equalsIgnoreCase("N")){
						moreTitles.add(activity.getString(R.string.more_row_about));
						moreIcons.add("icon_info");
						moreIdentifiers.add(MORE_ABOUT);
					}
				}
				
				// TWITTER
				if(!isMainTab("twitter")){
					// Skipped when "twitter" is already a top tab or the handle is empty.
					if(!sOwnerTwitter.equalsIgnoreCase("")){
						moreTitles.add(sOwnerTwitter);
						moreIcons.add("icon_twitter");
						moreIdentifiers.add(MORE_TWITTER);
					}
				}
				
				// FACEBOOK
				if(sOwnerFacebook != null && (!sOwnerFacebook.equals(""))){
					// The MORE_FACEBOOK and MORE_INSTAGRAM rows have no top-tab check; only an
					// empty handle hides them.
					moreTitles.add(sOwnerFacebook);
					moreIcons.add("icon_facebook");
					moreIdentifiers.add(MORE_FACEBOOK);
				}
				
				// INSTAGRAM
				if(sOwnerInstagram != null && (!sOwnerInstagram.equals(""))){
					moreTitles.add(sOwnerInstagram);
					moreIcons.add("icon_instagram");
					moreIdentifiers.add(MORE_INSTAGRAM);
				}
				
				// PERISCOPE
				if(sOwnerPeriscope != null && (!sOwnerPeriscope.equals(""))){
					strPeriscopeText = "@"+sOwnerPeriscope;
					
					moreTitles.add(strPeriscopeText);
					moreIcons.add("icon_periscope");
					moreIdentifiers.add(MORE_PERISCOPE);
				}
				
				// TWITCH
				if(sOwnerTwitch != null && (!sOwnerTwitch.equals(""))){
					
					// The MORE_TWITCH title is the bare stored name, with no prefix.
					moreTitles.add(sOwnerTwitch);
					moreIcons.add("icon_twitch");
					moreIdentifiers.add(MORE_TWITCH);
				}
				
				//BUY MUSIC
				if(!activity.getString(R.string.buymusic).equalsIgnoreCase("")){
					moreTitles.add(activity.getString(R.string.more_row_buy));
					// Title and icon name both come from resources. The icon string must name a
					// drawable, because getView resolves it by name.
					moreIcons.add(activity.getString(R.string.more_row_buy_icon));
					moreIdentifiers.add(MORE_BUY_MUSIC);
				}
				
				// SPOTIFY
				if(!sOwnerSpotify.equalsIgnoreCase("") && (!sOwnerSpotifyText.equalsIgnoreCase(""))){
					
					moreTitles.add(sOwnerSpotifyText);
					moreIcons.add("icon_spotify");
					moreIdentifiers.add(MORE_SPOTIFY);
				}
				
				//PHONE
				sOwnerPhone = sharedPrefs.getString("OWNER_PHONE", getActivity().getResources().getString(R.string.phone));
				if(!sOwnerPhone.equals("")){
					if(!activity.getString(R.string.more_row_call_custom).equalsIgnoreCase("")){
						moreTitles.add(activity.getString(R.string.more_row_call_custom));
					}else{
						moreTitles.add(activity.getString(R.string.more_row_call)+" "+sOwnerPhone);
					}
					moreIcons.add("icon_phone");
					moreIdentifiers.add(MORE_CALL);
				}

				//IAP
				String productName = sharedPrefs.getString("IAP_PRODUCT_NAME", "");
				String productId = sharedPrefs.getString("IAP_PRODUCT_ID", "");
				// Requires the iap_enabled flag plus both IAP_PRODUCT_NAME and IAP_PRODUCT_ID. The
				// product name becomes the title, and the launcher icon is reused.
				if((getString(R.string.iap_enabled).equalsIgnoreCase("Y")) && !productName.equalsIgnoreCase("") && !productId.equalsIgnoreCase("")){
					//IAP product title and product id required
					moreTitles.add(productName);
					moreIcons.add("ic_launcher");
					moreIdentifiers.add(MORE_IAP);
				}
				
				//HOME MENU
				if((!sOwnerHomeMenuURL.equals("")) && (!sOwnerHomeMenuText.equals(""))){
					// The home menu row needs both a URL and a text; the click branch reads the
					// URL again from preferences.
					moreTitles.add(sOwnerHomeMenuText);
					moreIcons.add("icon_home_menu");
					moreIdentifiers.add(MORE_HOME_MENU);
				}
				
				//EMAIL
				if(!activity.getString(R.string.bShowContactLink).equalsIgnoreCase("N")){
					moreTitles.add(sOwnerEmail);
					moreIcons.add("icon_email");
					moreIdentifiers.add(MORE_CONTACT);
				}
				
				//SITE
				moreTitles.add(activity.getString(R.string.more_row_site));
				moreIcons.add("icon_site");
				moreIdentifiers.add(MORE_SITE);
				
				//MUSIC TAB
				if(!isMainTab("music")){
					// Music rows need their own "Y" flag and are skipped when the matching tab is
					// already on top.
					if(activity.getString(R.string.bMusicMoreTab).equalsIgnoreCase("Y")){
						moreTitles.add(activity.getString(R.string.more_music_text));
						moreIcons.add(activity.getString(R.string.more_music_icon));
						moreIdentifiers.add(MORE_MUSIC);
					}
				}

                //MUSIC 2 TAB
                if(!isMainTab("music2")){
                    if(activity.getString(R.string.bSecondMusicTab).equalsIgnoreCase("Y")){
                        moreTitles.add(activity.getString(R.string.SecondMusicTabName));
                        moreIcons.add(activity.getString(R.string.more_music2_icon));
                        moreIdentifiers.add(MORE_MUSIC_2);
                    }
                }
				
				//PHOTOS
				if(!isMainTab("photos")){
					// The photos row needs the bPhotosTab flag and no "photos" top tab.
					if(activity.getString(R.string.bPhotosTab).equalsIgnoreCase("Y")){
						moreTitles.add(activity.getString(R.string.more_row_photos));
						moreIcons.add("icon_photos");
						moreIdentifiers.add(MORE_PHOTOS);
					}
				}
				
				//BLOG
				if((!activity.getString(R.string.more_blog_icon).equalsIgnoreCase("")) && (!activity.getString(R.string.more_blog_text).equalsIgnoreCase(""))){
                    	// Blog rows need both an icon name and a text. The click branch reads the
                    	// category id from the matching resource.
                    	moreTitles.add(activity.getString(R.string.more_blog_text));
                    	moreIcons.add(activity.getString(R.string.more_blog_icon));
                    	moreIdentifiers.add(MORE_BLOG);
				}
				
				//BLOG 2
				if((!activity.getString(R.string.more_blog2_icon).equalsIgnoreCase("")) && (!activity.getString(R.string.more_blog2_text).equalsIgnoreCase(""))){
					//Add"Blog 2" to listing
					moreTitles.add(activity.getString(R.string.more_blog2_text));
					moreIcons.add(activity.getString(R.string.more_blog2_icon));
					moreIdentifiers.add(MORE_BLOG_2);
				}
				
				//SITE 2
				if(!activity.getString(R.string.more_site_2).equalsIgnoreCase("")){
					// The site 2 row is keyed only on its URL resource. Its icon resource must
					// still name a drawable, or getView cannot load it.
					moreTitles.add(activity.getString(R.string.more_site_2_text));
					moreIcons.add(activity.getString(R.string.more_site_2_icon));
					moreIdentifiers.add(MORE_SITE_2);
				}

				//LINKS PAGE
				if(sOwnerLinksLabel != null && !sOwnerLinksLabel.equals("")){
				    // The links row needs a non-empty OWNER_LINKS_LABEL and no "links" top tab.
				    if(!isMainTab("links")){
				        moreTitles.add(sOwnerLinksLabel);
				        moreIcons.add("icon_links");
				        moreIdentifiers.add(MORE_LINKS);
                    }
                }

				//TEXT
				sOwnerText = sharedPrefs.getString("OWNER_TEXT", getActivity().getResources().getString(R.string.text));
				// Same title rule as the phone row: more_row_text_custom if set, otherwise
				// more_row_text plus the number.
				if(!sOwnerText.equals("")){
					if(!activity.getString(R.string.more_row_text_custom).equalsIgnoreCase("")){
						moreTitles.add(activity.getString(R.string.more_row_text_custom));
					}else{
						moreTitles.add(activity.getString(R.string.more_row_text)+" "+sOwnerText);
					}
					moreIcons.add("icon_message");
					moreIdentifiers.add(MORE_TEXT);
				}

				//VIDEOS
				if((!isMainTab("videos")) && (!isMainTab("videosgrid")) && (!isMainTab("videochannels"))){
					// The videos row also needs a non-empty playlist id, read from
					// OWNER_PLAYLISTID with the playlistid resource as default. It shares its
					// title with the video list row below, so both can appear with identical text.
					if(activity.getString(R.string.bVideosTab).equalsIgnoreCase("Y") && (sOwnerYoutubeChannel != null) && (!sOwnerYoutubeChannel.equalsIgnoreCase(""))){
						moreTitles.add(activity.getString(R.string.more_row_videos));
						moreIcons.add("icon_video");
						moreIdentifiers.add(MORE_VIDEO);
					}
				}
				
				//VIDEOS LIST
				if(activity.getString(R.string.bVideoListMore).equalsIgnoreCase("Y")){
					moreTitles.add(activity.getString(R.string.more_row_videos));
					moreIcons.add("icon_video");
					moreIdentifiers.add(MORE_VIDEOLIST);
				}
				
				// The site 3 row follows the site 2 rule: its URL resource decides, and its text
				// and icon come from resources.
				if(!activity.getString(R.string.more_site_3).equalsIgnoreCase("")){
					moreTitles.add(activity.getString(R.string.more_site_3_text));
					moreIcons.add(activity.getString(R.string.more_site_3_icon));
					moreIdentifiers.add(MORE_SITE_3);
				}
				
				//APPLE MUSIC
				if(!activity.getString(R.string.applemusic).equalsIgnoreCase("") && (!activity.getString(R.string.applemusicText).equalsIgnoreCase(""))){
					
					// Each of these service rows needs both a URL resource and a text resource.
					// Their click branches open the URL resource directly.
					moreTitles.add(activity.getString(R.string.applemusicText));
					moreIcons.add("icon_applemusic");
					moreIdentifiers.add(MORE_APPLE_MUSIC);
				}
				
				//NAPSTER
				if(!activity.getString(R.string.napster).equalsIgnoreCase("") && (!activity.getString(R.string.napsterText).equalsIgnoreCase(""))){
					
					moreTitles.add(activity.getString(R.string.napsterText));
					moreIcons.add("icon_napster");
					moreIdentifiers.add(MORE_NAPSTER);
				}
				
				//PANDORA
				if(!activity.getString(R.string.pandora).equalsIgnoreCase("") && (!activity.getString(R.string.pandoraText).equalsIgnoreCase(""))){
					
					moreTitles.add(activity.getString(R.string.pandoraText));
					moreIcons.add("icon_pandora");
					moreIdentifiers.add(MORE_PANDORA);
				}
				
				//Tidal
				if(!activity.getString(R.string.tidal).equalsIgnoreCase("") && (!activity.getString(R.string.tidalText).equalsIgnoreCase(""))){
					
					moreTitles.add(activity.getString(R.string.tidalText));
					moreIcons.add("icon_tidal");
					moreIdentifiers.add(MORE_TIDAL);
				}
				
			}//if end
		}//MoreRowAdapter end

		@Override
		public int getCount() {
			// The row count is the size of the title list, which the three parallel lists share.
			return moreTitles.size();
		}
	
		@Override
		public Object getItem(int position) {
			// Items are just positions; callers look up row data in the static lists by that
			// index.
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused: each call inflates a fresh row, and a null parent makes
			// the method return null.
			View rowView = null;
			
			if(parent != null){
				rowView = inflater.inflate(R.layout.more_row, parent, false);
				
				//Set title here
				TextView title = rowView.findViewById(R.id.rowTextView);
				title.setText(moreTitles.get(position));
				
				//Set Icon here
				ImageView iconView = rowView.findViewById(R.id.rowIconView);
				// Icons are stored by drawable name and resolved when drawn, so "icon_phone"
				// becomes the id of R.drawable.icon_phone in this package. Every icon name added
				// in the constructor must exist as a drawable.
				int imageResource = activity.getResources().getIdentifier(moreIcons.get(position), "drawable", getActivity().getPackageName());
				iconView.setImageDrawable(ContextCompat.getDrawable(getActivity(), imageResource));
				
				//Dark theme colors
				if(bDarkTheme){
					// Dark theme rows match the black list background set in setPageContent.
					title.setTextColor(Color.WHITE);
					rowView.setBackgroundColor(Color.BLACK);
				}

			}
			return rowView;
		}
		
	}
	
	/**
	 * Opens a chooser of apps that accept message/rfc822 SEND intents. EXTRA_EMAIL is passed as a
	 * one-item array when an address is given; the contact branch in this class supplies a
	 * non-empty one.
	 */
	private void sendEmail(String to, String subject, String body){
		//setup new Email and start activity
		//intent will let user choose which email app they want to send from
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		if(!to.equals("")){
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { to });
		}else{
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		}
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

		//Prompt user for what email client to use with this
		emailIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(emailIntent,"Send email..."));
	}
	
	/**
	 * True when sValue names one of the four top tabs, compared case-insensitively. A non-empty
	 * TABn preference wins, and an empty one falls back to the tabN resource. Example: TAB1 empty
	 * with tab1 resource "music" makes isMainTab("music") true, while TAB2 set to "photos" means
	 * the tab2 resource is not consulted.
	 */
	private boolean isMainTab(String sValue){
		//Check if tab1, tab2 = 'videos' or 'photos' or 'twitter' - true/false
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		//Check if firebase tabs exist
		String tab1 = sharedPrefs.getString("TAB1","");
		String tab2 = sharedPrefs.getString("TAB2","");
		String tab3 = sharedPrefs.getString("TAB3","");
		String tab4 = sharedPrefs.getString("TAB4","");
		
		//If firebase tabs exist than use them otherwise use default
		
		
		//IF TAB VALUE PASSED IN IS TOP TAB THEN RETURN TRUE
		if(tab1 != null && tab1.equalsIgnoreCase(sValue)){
			return true;
		}
		if(tab2 != null && tab2.equalsIgnoreCase(sValue)){
			return true;
		}
		if(tab3 != null && tab3.equalsIgnoreCase(sValue)){
			return true;
		}
		if(tab4 != null && tab4.equalsIgnoreCase(sValue)){
			return true;
		}
		
		//IF TAB == '' AND DEFAULT TAB VALUE EQUALS VALUE THEN RETURN TRUE
		if(tab1 != null && tab1.equalsIgnoreCase("")){
			if(getActivity().getResources().getString(R.string.tab1).equalsIgnoreCase(sValue)){
				return true;
			}
		}
		
		if(tab2 != null && tab2.equalsIgnoreCase("")){
			if(getActivity().getResources().getString(R.string.tab2).equalsIgnoreCase(sValue)){
				return true;
			}
		}
		
		if(tab3 != null && tab3.equalsIgnoreCase("")){
			if(getActivity().getResources().getString(R.string.tab3).equalsIgnoreCase(sValue)){
				return true;
			}
		}
		
		if(tab4 != null && tab4.equalsIgnoreCase("")){
			if(getActivity().getResources().getString(R.string.tab4).equalsIgnoreCase(sValue)){
				return true;
			}
		}
		
		
		// No tab matched, so the feature is free to appear as a menu row.
		return false;
	}
	
	/**
	 * Returns the text inside the first sTag element of the stored blogs.xml file. It returns an
	 * empty string when the file is missing, unreadable or unparsable, or lacks that tag. The
	 * radio branch uses it to find the stream's picture.
	 */
	private String getHeaderFilename(String sTag){
		String header = "";
		
		String blogs_xml = "";
		try{

			// blogs.xml is read from the app's internal files directory, and its lines are
			// rejoined with "\n" into one string before parsing.
			if(getActivity().getFileStreamPath("blogs.xml").exists()){
				BufferedReader inputReader = new BufferedReader(new InputStreamReader( getActivity().openFileInput("blogs.xml") ));
				StringBuffer outputBuffer = new StringBuffer();
				String inputString;
				
				while ((inputString = inputReader.readLine()) != null) {
					outputBuffer.append(inputString + "\n");
				}
				inputReader.close();
				blogs_xml = outputBuffer.toString();
			} 
		}catch(Exception e){
			e.printStackTrace();
		}
		
		//Parse xml for the text of the given tag
		if(blogs_xml != null && (!blogs_xml.equalsIgnoreCase(""))){	
			try{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = factory.newPullParser();
				// With namespace processing off, getName returns each tag exactly as written,
				// prefix included, so sTag must match that form.
				xpp.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);  //turn namespace processing off
				xpp.setInput( new StringReader ( blogs_xml ) );
				
				int eventType = xpp.getEventType();
				String currentTagName = "";
				
				// currentTagName holds the name of the last start or end tag seen. The first
				// non-whitespace TEXT event under a matching name is returned at once, so
				// <radiophoto>pic.png</radiophoto> yields "pic.png".
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(xpp.getName() != null){
						currentTagName = xpp.getName();
					}
					if(eventType == XmlPullParser.TEXT){
						if(currentTagName.equalsIgnoreCase(sTag)){
							if(!xpp.isWhitespace()){
								//Return text for the tag
								header = xpp.getText();
								Log.v(getClass().getSimpleName(), "Found Header so Return it: "+header);
								return header;
							}
						}
					}					
					eventType = xpp.next();
				}

				Log.v(getClass().getSimpleName(), "Reached End of Document so Return");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Reached when nothing matched or an error occurred, in which case the result is still
		// empty.
		return header;
	}
}
