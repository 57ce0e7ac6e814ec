package com.gallatra.android.novanews.network.rsp

class CandidateH2hResp
