// Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeResult); the served SDK needs Android native libraries.
package com.amap.api.services.geocoder;

/**
 * Answer to a forward (address to point) geocoding question; unused by this stand-in.
 */
public class GeocodeResult {
}
