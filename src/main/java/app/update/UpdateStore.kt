package app.update

import com.tencent.mmkv.MMKV

/** Where the version check keeps the forced update and the package and splash that it names. */
object UpdateStore {
    @JvmStatic
    fun getMmkv(): MMKV = MMKV.defaultMMKV()
}
