/*
 * Reverse-geocodes a latitude and longitude with a Chinese-locale Geocoder, asking for at most one
 * result. It returns that result's admin area, or an empty string when there is no result or an
 * IOException occurs.
 */
package com.galnonor.farmparadise.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtils {

    public static String convertAddress(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        StringBuilder addressStringBuilder = new StringBuilder();
        try {
            List<Address> addList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addList != null && !addList.isEmpty()) {
                addressStringBuilder.append(addList.get(0).getAdminArea());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addressStringBuilder.toString();
    }
}
