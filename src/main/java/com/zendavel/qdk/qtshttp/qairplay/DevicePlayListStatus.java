/*
 * Declares a class with no fields or methods, so an instance holds no state.
 */
package com.zendavel.qdk.qtshttp.qairplay;

public class DevicePlayListStatus {
	
}
