package com.gallatra.android.novanews.model

class AdConfigBean
