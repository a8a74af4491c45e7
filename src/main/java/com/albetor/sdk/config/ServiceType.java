/*
 * Integer service-type constants that MaaConfig compares and uses as policy keys.
 */
package com.albetor.sdk.config;

public interface ServiceType {
	int typeDefault = 0;
	int typeWifi = 1;
	int typeSecond = 2;
	int typeThird = 3;
}
