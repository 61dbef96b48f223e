package com.lorrolor.music

import com.lorrolor.BVActivity

// Screens of the larger app that this code only opens.

class MusicListingActivity : BVActivity()

class MusicGridActivity : BVActivity()
