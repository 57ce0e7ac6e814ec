/*
 * Sorts the running device into a yes/no group from Build fields. Brand and board are normalized
 * first and matched against per-brand lists of board substrings. If none of those match, the
 * lowercase hardware name is checked against chipset substrings. totalMemGb is shared state that
 * is read from ActivityManager when an alcatel device is first checked and reused on later calls.
 */
package app.util2

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.gallatra.android.novanews.NewsApplication
import app.dispatchman.ActivityMemoryHelper
import java.util.Locale

public object DeviceQuirks {
	/**
	 * -1.0 means not yet read, and a stored 0.0 is also treated as unread and fetched again.
	 */
	public var totalMemGb: Double = -1.0

	public fun getBoard(): String {
		// A null BOARD becomes an empty string, and the regex strips every remaining whitespace,
		// so " SM 6375 " becomes "sm6375".
		var trimmedBoard = Build.BOARD?.trim { it <= ' ' } ?: ""
		return trimmedBoard.replace(Regex("\\s*"), "").lowercase(Locale.ROOT)
	}

	public fun getBrand(): String {
		var trimmedBrand = Build.BRAND?.trim { it <= ' ' } ?: ""
		return trimmedBrand.replace(Regex("\\s*"), "").lowercase(Locale.ROOT)
	}

	public fun isSpecialDevice(): Boolean {
		var brand = getBrand()
		var board = getBoard()
		var model = Build.MODEL
		// MODEL keeps its spaces, unlike brand and board, so a model such as "Moto G Power"
		// matches "moto g".
		var isMotoG = model.lowercase(Locale.ROOT).contains("moto g")
		var isMotoE = model.lowercase(Locale.ROOT).contains("moto e")

		// Known devices, matched by brand and board.
		var nonSpeciallyDevice = brand == "docomo" && (board.contains("sh-02m") || board.contains("sh-51c") ||
					board.contains("mt6833") || board.contains("f41a")) ||
			brand == "oneplus" && board.contains("oneplusn200tmo") ||
			brand == "alcatel" && run {
				// Memory is only queried for alcatel devices, because the preceding brand test
				// short-circuits the && for every other brand.
				if (totalMemGb == -1.0 || totalMemGb == 0.0) {
					var am = NewsApplication.appContext.getSystemService(
						Context.ACTIVITY_SERVICE) as ActivityManager?
					am?.let {
						val memInfo = ActivityMemoryHelper.getMemoryInfo(it)
						// totalMem is in bytes; convert to GiB (1024^3)
						totalMemGb = memInfo.totalMem / (1024.0 * 1024.0 * 1024.0)
					}
				}
				// If ActivityManager is unavailable, totalMemGb stays at -1.0 and this test yields
				// true.
				totalMemGb <= 3.0
			} ||
			brand == "kyocera" && (board.contains("kyv47") || board.contains("a201kc")) ||
			brand == "motorola" &&
				(
					board.contains("caprip") || board.contains("ellis") ||
						board.contains("kievv") || board.contains("borneo") ||
						board.contains("sabahl") || isMotoG || isMotoE) ||
			brand == "sg" && board.contains("levil") ||
			brand == "blu" && (board.contains("b160v") || board.contains("b140dl") || board.contains("b130dl")) ||
			brand == "lge" && board.contains("mdh15lm") ||
			brand == "dish" && board.contains("sn339d") ||
			brand == "fcnt" && (board.contains("f52b") || board.contains("fcg01") || board.contains("f51b")) ||
			brand == "kddi" && board.contains("dqo") ||
			brand == "oppo" && board.contains("op5759l1") ||
			brand == "nokia" && (board.contains("akt") || board.contains("dkt")) ||
			brand == "redmi" && (board.contains("cloud") || board.contains("ice") ||
					board.contains("blue ") ||
					board.contains("cloud") ||
					board.contains("dandelion")) ||
			brand == "t-mobile" && board.contains("newcastle") ||
			brand == "samsung" && (
					board.contains("a10s") || board.contains("a02") ||
						board.contains("a04e") || board.contains("a10s") || board.contains("a03su") ||
						board.contains("kievv") || board.contains("borneo"))

		if (nonSpeciallyDevice) {
			return true
		}

		// Otherwise match by chipset name
		var hardware = Build.HARDWARE.lowercase(Locale.ROOT)
		// Matching is by substring, so "mt6" also covers hardware strings such as "mt6765".
		nonSpeciallyDevice = hardware.contains("mt6") || hardware.contains("mt8")
			|| hardware.contains("sm61") || hardware.contains("sm4") || hardware.contains("t606")
			|| hardware.contains("sdm4350") || hardware.contains("sm6375") || hardware.contains("sdm450") || hardware.contains("t606")

		// Returns false only when neither a brand/board rule nor a chipset substring matched.
		return nonSpeciallyDevice
	}
}
