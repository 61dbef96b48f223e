package com.lorrolor.iap

import com.lorrolor.BVActivity

// The in-app purchase screen of the larger app, which this code only opens.
class IAPActivity : BVActivity()
