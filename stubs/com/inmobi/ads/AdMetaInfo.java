// Stand-in for the InMobi ad SDK (an ad service, not rebuilt): what a fill says of its ad.
package com.inmobi.ads;

public class AdMetaInfo {
}
