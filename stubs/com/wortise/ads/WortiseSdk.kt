// Stand-in for the Wortise ads SDK, which Maven Central does not serve. A plain ad service:
// initialization calls back, and no ad is ever available.
package com.wortise.ads

import android.content.Context

object WortiseSdk {
    @JvmStatic
    fun initialize(context: Context, assetKey: String, listener: () -> Unit) {
        listener()
    }
}

enum class AdSize { HEIGHT_50, HEIGHT_90 }

enum class AdError { NO_FILL }
