/*
 * Holds companion helpers for a listener whose onStart and onStop do nothing: a revenue lookup in
 * shared preferences, an error logger, a comparator check for sorted collections, stack-trace
 * feature recording and serializer resolution from a KType. recordFeatures is the path that keeps
 * state. It is gated by enabled, fills the shared prefix map p_2.b under a lock on p_2.a, writes
 * one preference per matched frame and, when reporting is on, saves an analysis CrashReport.
 * createKType first tries the SerializerCaches tables, then falls back to the module's contextual
 * serializers and SerializerLookup, and wraps only freshly built results for nullable types.
 */
package app.analytics

import android.content.Context
import android.util.Log
import com.facebook.internal.p_2
import com.facebook.internal.x_2
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Comparator
import java.util.HashSet
import java.util.SortedSet
import kotlin.reflect.KType
import org.json.JSONArray
import reports.CrashReport
import collect.NaturalOrdering
import collect.SortedIterable
import ads.AdConfigInfo
import app.dispatch3.MultiHelper
import sdk.SdkContext
import sdk.SdkSettings
import events.ActionListener
import state.StateListener
import serializers.Serializer
import serializers.SerializerCaches
import serializers.SerializerLookup
import builtins.BuiltinSerializers
import modules.SerialModule
import platform.TypeClasses

open class FeatureTracker : ActionListener, StateListener {

    companion object {

        /**
         * Global switch checked at the start of recordFeatures; while it is false that method
         * returns before touching preferences or reports.
         */
        @JvmField
        var enabled: Boolean = false

        fun getRevenueKey(): String {
            // The key is the ad config's userId followed by "_user_revenue"; a missing config
            // gives a null userId, which is handed to concatStrings as is.
            val config = x_2.h().u as AdConfigInfo?
            val key = config?.userId
            return MultiHelper.concatStrings(key, "_user_revenue")
        }

        fun getStoredRevenue(context: Context): BigDecimal {
            val key = getRevenueKey()
            val prefs = context.getSharedPreferences("AD-PREFERENCESNEW", Context.MODE_PRIVATE)
            // A missing key reads as "0", and stored text that BigDecimal cannot parse, such as
            // "abc", falls back to zero instead of throwing.
            val stored = prefs?.getString(key, "0") ?: "0"
            return try {
                BigDecimal(stored)
            } catch (e: Exception) {
                BigDecimal(0)
            }
        }

        fun logError(s: String, e: Exception) {
            Log.e("OMIDLIB", s, e)
        }

        fun hasComparator(comparator: Comparator<*>, collection: Collection<*>): Boolean {
            // A SortedSet without its own comparator is ordered naturally, so it is compared as
            // NaturalOrdering.INSTANCE. A collection that is neither a SortedSet nor a
            // SortedIterable returns false. Example: a TreeSet built with no comparator matches
            // only NaturalOrdering.INSTANCE.
            val c = when (collection) {
                is SortedSet<*> -> collection.comparator() ?: NaturalOrdering.INSTANCE
                is SortedIterable<*> -> collection.comparator()
                else -> return false
            }

            return comparator == c
        }

        fun recordFeatures(e: Throwable?) {
            if (!enabled || e == null) return
            // A set, so several frames from the same feature add its name once.
            val features = HashSet<String>()
            val stackTrace = e.stackTrace

            for (stackTraceElement in stackTrace) {
                val className = stackTraceElement.className
                // Fill the feature to package prefix table on first use
                val allMappings = synchronized(p_2.a) {
                    val mapping = p_2.b
                    if (mapping.isEmpty()) {
                        mapping[p_2.b_2.AAM] = arrayOf("com.facebook.appevents.aam.")
                        mapping[p_2.b_2.CodelessEvents] = arrayOf("com.facebook.appevents.codeless.")
                        mapping[p_2.b_2.CloudBridge] = arrayOf("com.facebook.appevents.cloudbridge.")
                        mapping[p_2.b_2.ErrorReport] = arrayOf("com.facebook.internal.instrument.errorreport.")
                        mapping[p_2.b_2.AnrReport] = arrayOf("com.facebook.internal.instrument.anrreport.")
                        mapping[p_2.b_2.PrivacyProtection] = arrayOf("com.facebook.appevents.ml.")
                        mapping[p_2.b_2.SuggestedEvents] = arrayOf("com.facebook.appevents.suggestedevents.")
                        mapping[p_2.b_2.RestrictiveDataFiltering] =
                            arrayOf("com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager")
                        mapping[p_2.b_2.IntelligentIntegrity] =
                            arrayOf("com.facebook.appevents.integrity.IntegrityManager")
                        mapping[p_2.b_2.EventDeactivation] = arrayOf("com.facebook.appevents.eventdeactivation.")
                        mapping[p_2.b_2.OnDeviceEventProcessing] =
                            arrayOf("com.facebook.appevents.ondeviceprocessing.")
                        mapping[p_2.b_2.IapLogging] = arrayOf("com.facebook.appevents.iap.")
                        mapping[p_2.b_2.Monitoring] = arrayOf("com.facebook.internal.logging.monitor")
                    }
                    mapping
                }

                // Each frame takes the first feature, in the map's iteration order, that has a
                // prefix its class name starts with. For example, com.facebook.appevents.iap.Foo
                // matches IapLogging. Frames that match nothing stay Unknown and are skipped.
                var matchedFeature = p_2.b_2.Unknown
                loop@ for (entry in allMappings.entries) {
                    val feature = entry.key as p_2.b_2
                    @Suppress("UNCHECKED_CAST")
                    val prefixes = entry.value as Array<String>
                    for (prefix in prefixes) {
                        if (className.startsWith(prefix)) {
                            matchedFeature = feature
                            break@loop
                        }
                    }
                }
                if (matchedFeature != p_2.b_2.Unknown) {
                    val preferences = SdkContext.getApplicationContext().getSharedPreferences(
                        "com.facebook.internal.FEATURE_MANAGER",
                        Context.MODE_PRIVATE
                    )
                    val sdkVersion = "16.0.1"
                    // The key is the feature's toString followed by "FBSDKFeature". It is written
                    // for every matched frame, before and regardless of the reporting check below.
                    preferences.edit().putString("${matchedFeature}FBSDKFeature", sdkVersion).apply()
                    features.add(matchedFeature.toString())
                }
            }
            // With reporting off or no matches no file is written, although the preferences above
            // were already updated.
            if (!SdkSettings.isReportingEnabled()) return
            if (features.isEmpty()) return
            val featureArray = JSONArray(features)
            // report feature usage
            val crashReport = CrashReport()
            crashReport.type = CrashReport.ReportType.Analysis
            // Whole seconds since the epoch; the same value names the file, so 12345 gives
            // analysis_log_12345.json.
            val currentTimestamp = System.currentTimeMillis() / 1000

            crashReport.timestamp = currentTimestamp
            crashReport.features = featureArray
            val fileName = StringBuffer("analysis_log_").append(currentTimestamp.toString()).append(".json").toString()
            crashReport.fileName = fileName
            crashReport.save()
        }

        fun createKType(mode: SerialModule, type: KType, allowFallback: Boolean): Serializer<*>? {
            val jClass = TypeClasses.classOf(type)
            val isNullable = type.isMarkedNullable
            val projections = type.arguments
            val converted = ArrayList<KType>(projections.size)

            for (projection in projections) {
                // Every type argument must carry a concrete type; a star projection such as
                // List<*> throws before any lookup.
                val kType = projection.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type")
                converted.add(kType)
            }

            // The cache lookup splits four ways, by whether the type has arguments and whether it
            // is nullable. For types with arguments the cache returns a result object. With
            // allowFallback false, a cached failure returns null at once. With it true, the
            // failure only leaves resultType null, so the fallback below runs.
            val resultType = if (converted.isEmpty()) {
                if (!isNullable) SerializerCaches.serializers.get(jClass) else SerializerCaches.nullableSerializers.get(jClass)
            } else {
                val cachedResult = if (!isNullable) SerializerCaches.parametrizedSerializers.get(jClass, converted) else SerializerCaches.nullableParametrizedSerializers.get(jClass, converted)

                if (!allowFallback) {
                    if (cachedResult.exceptionOrNull() != null) {
                        return null
                    }
                    cachedResult.getOrNull()
                } else {
                    cachedResult.getOrNull()
                }
            }

            // Cache hits are returned as they are; only serializers built below get the
            // BuiltinSerializers.nullable wrapper.
            if (resultType != null) return resultType

            val resultType2 = if (converted.isEmpty()) {
                mode.getContextual(jClass, emptyList())
            } else {
                // If the argument serializers cannot be resolved, the whole lookup gives null.
                // Otherwise buildParametrized is tried, then the module's contextual serializer
                // for the same arguments. Example: Map<String, Int>? with no cache hit resolves
                // both argument serializers, builds from them and wraps the result as nullable.
                val arguments = SerializerLookup.argumentSerializers(mode, converted, allowFallback) ?: return null
                SerializerLookup.buildParametrized(jClass, converted, arguments) ?: mode.getContextual(jClass, arguments)
            }

            return if (resultType2 != null) {
                if (isNullable) BuiltinSerializers.nullable(resultType2) else resultType2
            } else null
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}
