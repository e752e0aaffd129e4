// Stand-in for the photo picker library that com.obdedor.imageselector wraps: the album's ad
// listener type (the stand-in album shows no ads).
package com.obdedor.imageselector.models.ad;

public interface AdListener {
}
