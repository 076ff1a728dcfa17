/*
 * Looks up the device location once, when constructed, by calling getLocation. That method checks
 * which providers are enabled, registers for updates and copies the last known network fix into
 * location, latitude and longitude, asking GPS only if no network fix was found. The update
 * callbacks are empty, so the stored values change only when getLocation runs again. Callers check
 * canGetLocation, can call showSettingsAlert when it is false, and call stopUsingGPS to
 * unregister.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

public class GPSTracker extends Service implements LocationListener {

    /**
     * Used for the location service, the settings dialog and launching the settings screen, so it
     * must be able to show dialogs.
     */
    private final Context context;
 
    // flag for GPS status
    boolean isGpsEnabled = false;
 
    // flag for network status
    boolean isNetworkEnabled = false;
 
    // flag for whether a location can be obtained
    boolean canGetLocation = false;
 
    Location location; // location
    
    /**
     * Stays 0.0 until a fix is read, and the same goes for longitude.
     */
    double latitude; // latitude
    
    double longitude; // longitude
 
    // Declaring a Location Manager
    protected LocationManager locationManager;
 
    public GPSTracker(Context context) {
        this.context = context;
        
        getLocation();
    }
     
    /**
     * Returns the stored fix, which may be null when no provider has a last known location.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
 
            // getting GPS status
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
 
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
 
            if (!isGpsEnabled && !isNetworkEnabled) {
                // no network provider is enabled
            } else {
                this.canGetLocation = true;
                
                //try with NETWORK provider         
                if (isNetworkEnabled) {
                    // Requests updates at most every 60000 ms and 10 m of movement; this service
                    // is the listener.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000,10, this);
                    
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                
                // If GPS enabled, try with GPS provider
                if (isGpsEnabled) {
                    // GPS is asked only while location is still null after the network step.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,10, this);
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }
 
        } catch (Exception e) {
            // Failures such as a missing location permission are printed, and the method returns
            // whatever location already holds.
            e.printStackTrace();
        }
 
        return location;
    }
     
    /**
     * Unregisters this listener; safe to call before any registration because of the null check.
     */
    public void stopUsingGPS(){
        if(locationManager != null){
            locationManager.removeUpdates(GPSTracker.this);
        }       
    }
    
    /**
     * Re-reads from the stored fix when there is one, otherwise returns the last cached value or
     * 0.0.
     */
    public double getLatitude(){
        if(location != null){
            latitude = location.getLatitude();
        }
         
        // return latitude
        return latitude;
    }
    
    public double getLongitude(){
        if(location != null){
            longitude = location.getLongitude();
        }
         
        // return longitude
        return longitude;
    }
    
    public boolean canGetLocation() {
        return this.canGetLocation;
    }
     
    /**
     * The positive button opens the system location settings; the negative button only closes the
     * dialog.
     */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
         
        alertDialog.setTitle(R.string.dialog_error_title).setIcon(R.drawable.info_ic);
        alertDialog.setMessage("GPS tidak menyala. Ingin buka menu setting untuk mengaktifkannya ?");
         
        alertDialog.setPositiveButton("Buka Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
         
        alertDialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            }
        });
         
        alertDialog.show();
    }
    
    /**
     * Update callbacks are ignored, so new fixes never refresh the stored location.
     */
    @Override
    public void onLocationChanged(Location location) {
    }
 
    @Override
    public void onProviderDisabled(String provider) {
    }
 
    @Override
    public void onProviderEnabled(String provider) {
    }
 
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
 
    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means no client can bind to this service.
        return null;
    }
}
