package com.gallatra.android.novanews.model.election

class ElectionCandidate
