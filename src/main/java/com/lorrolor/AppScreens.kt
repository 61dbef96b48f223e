package com.lorrolor

// Screens of the larger app that this code only opens.

class AboutActivity : BVActivity()

class LinksActivity : BVActivity()

class BlogsActivity : BVActivity()
