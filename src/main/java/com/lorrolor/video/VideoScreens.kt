package com.lorrolor.video

import com.lorrolor.BVActivity

// Screens of the larger app that this code only opens.

class YoutubeListActivity : BVActivity()

class VideoChannelsListActivity : BVActivity()
