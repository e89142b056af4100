package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's description of a thing drawn on the map (map renderer).
 */
public abstract class OverlayOptions {
}
