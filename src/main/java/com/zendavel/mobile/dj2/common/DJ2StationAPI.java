/*
 * Empty class that declares no fields or methods of its own.
 */
package com.zendavel.mobile.dj2.common;

public class DJ2StationAPI {
}
