package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client (a device that can't be had here).
 */
public class LocationClient {
}
