package com.lorrolor.sr

import com.lorrolor.BVActivity

// A screen of the larger app that this code only opens.
class SongRequestActivity : BVActivity()
