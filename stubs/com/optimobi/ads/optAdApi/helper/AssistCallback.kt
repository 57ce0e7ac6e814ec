// Stand-in for the Optimobi ad mediation SDK (not served here): the app's callback through which
// the SDK asks for itself to be started again. The stand-in SDK never loses its start, so it never
// asks.
package com.optimobi.ads.optAdApi.helper

interface AssistCallback {
    fun reInitSdk()
}
