package com.lorrolor;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrolor.radio.FeedAccount;

/**
 * Base of every screen of the app.
 */
public class BVActivity extends AppCompatActivity {

	private TextView miniPlayer;

	/**
	 * Shows (or hides) the mini player: a bar at the bottom of the screen naming the station that
	 * the open player plays. bAnimate fades the bar in.
	 */
	public void loadMiniPlayer(boolean bAnimate, boolean bShow) {
		FrameLayout content = findViewById(android.R.id.content);
		if (miniPlayer == null) {
			miniPlayer = new TextView(this);
			miniPlayer.setBackgroundColor(0xFF202020);
			miniPlayer.setTextColor(0xFFFFFFFF);
			miniPlayer.setPadding(32, 24, 32, 24);
			content.addView(miniPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		FeedAccount feedAccount = FeedAccount.getInstance();
		miniPlayer.setText(feedAccount.getTitleArray()[feedAccount.getSelectionIndex()]);
		miniPlayer.setVisibility(bShow ? TextView.VISIBLE : TextView.GONE);
		if (bAnimate) {
			miniPlayer.setAlpha(0f);
			miniPlayer.animate().alpha(1f);
		}
	}
}
