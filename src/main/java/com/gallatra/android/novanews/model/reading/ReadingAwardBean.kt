package com.gallatra.android.novanews.model.reading

/** An award of a reading campaign, handed to the status view that gives it out. */
class ReadingAwardBean
