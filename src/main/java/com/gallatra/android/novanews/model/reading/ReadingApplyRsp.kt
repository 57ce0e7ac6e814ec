package com.gallatra.android.novanews.model.reading

class ReadingApplyRsp
