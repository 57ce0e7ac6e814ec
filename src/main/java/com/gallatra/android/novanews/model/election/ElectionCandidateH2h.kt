package com.gallatra.android.novanews.model.election

class ElectionCandidateH2h
