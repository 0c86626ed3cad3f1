// Stand-in for the Wortise reward model (Wortise ads are not on Maven Central); no reward is
// ever given, as no rewarded ad is ever shown.
package com.wortise.ads.rewarded.models

class Reward
