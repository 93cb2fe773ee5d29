// Stand-in for the ad request of Google's ads SDK, which no registry here serves: it asks for nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
