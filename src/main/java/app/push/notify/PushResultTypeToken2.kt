package app.push.notify

import com.gallatra.android.novanews.model.PushResult
import com.google.gson.reflect.TypeToken

/** 用于反序列化 PushResult 的 TypeToken。 */
class PushResultTypeToken2 : TypeToken<PushResult>()
