/*
 * Holds one Wi-Fi hotspot's coordinates, name, address and distance text, plus a shared static
 * list of them. load rebuilds that list from the string maps in WifiMapActivity.wifiList, parsing
 * the "lat" and "lng" strings into doubles. WifiMapLoadCallback calls load after each successful
 * parse and hands the result to showHotspots. The label, note and rank fields have no accessors
 * and are never set in this class.
 */
package com.tallavex.actvity;

import app.prize.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WifiHotspot implements Serializable {
    private static final long serialVersionUID = -758459502806858414L;
    /**
     * load returns this same list after clearing it, so a list obtained from an earlier call is
     * emptied and refilled too.
     */
    public static List hotspots = new ArrayList();
    private String address;
    private String name;
    private String distance;
    private String label;
    private double latitude;
    private double longitude;
    private String note;
    private int rank;

    // 由 WifiMapActivity.wifiList 重建热点列表，每次取到地图数据后调用
    static List load() {
        hotspots.clear();
        Logger.info("wifi hots num:" + WifiMapActivity.wifiList.size());

        for (int i = 0; i < WifiMapActivity.wifiList.size(); ++i) {
            // Example: "31.23" becomes 31.23. A non-numeric coordinate throws
            // NumberFormatException and a missing key throws NullPointerException; either one
            // stops the rebuild with the list only partly filled.
            hotspots.add(new WifiHotspot(Double.valueOf(WifiMapActivity.wifiList.get(i).get("lat")).doubleValue(), Double.valueOf(WifiMapActivity.wifiList.get(i).get("lng")).doubleValue(), WifiMapActivity.wifiList.get(i).get("name"), WifiMapActivity.wifiList.get(i).get("address"), WifiMapActivity.wifiList.get(i).get("distance")));
        }
        return hotspots;
    }

    public WifiHotspot() {
    }

    public WifiHotspot(double latitude, double longitude, String name, String address, String distance) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.distance = distance;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return this.name;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return this.address;
    }

    public String getDistance() {
        return this.distance;
    }
}
