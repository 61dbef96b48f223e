package com.lorrolor.photo

import com.lorrolor.BVActivity

// A screen of the larger app that this code only opens.
class PhotoGalleryActivity : BVActivity()
