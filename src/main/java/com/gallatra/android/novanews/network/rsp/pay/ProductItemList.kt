package com.gallatra.android.novanews.network.rsp.pay

class ProductItemList
