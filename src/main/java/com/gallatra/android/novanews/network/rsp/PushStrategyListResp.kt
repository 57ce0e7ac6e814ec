package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.PushConfig

/** The push strategies: the show settings (push_config) of each push type and screen status. */
class PushStrategyListResp(val list: List<PushConfig>? = null)
