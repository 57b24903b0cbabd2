/*
 * An empty final class that declares no fields or methods of its own.
 */
package com.beldezo.ios;

public final class PackageMarker {
}
