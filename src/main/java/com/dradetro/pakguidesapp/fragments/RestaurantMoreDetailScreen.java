/*
 * Shows one restaurant's name, address, minimum order and map pin, and opens driving directions
 * from the user's position to it. onCreateView binds the views, starts the map asynchronously and
 * copies details from the "restaurants_selected_bundle" argument; onMapReady then pins
 * latlng_restaurant. onResume builds a single Google API client, and its onConnected callback
 * starts fused location updates and reads the last known fix into latlng_user. Each update is also
 * saved to the "app_shared_preference" file, which showRestaurantDetail reads back as the starting
 * point when the view is next created. onDestroy removes the updates and disconnects the client.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperToastMessage;

/**
 * Serves as its own click listener, map callback, client connection callbacks and location
 * listener, so all the callbacks below share these fields.
 */
public class RestaurantMoreDetailScreen extends Fragment implements View.OnClickListener, OnMapReadyCallback
        ,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private TextView tv_restaurant_name, tv_address, tv_min_order, tv_delivery_status;
    private MapView map_restaurant;
    private GoogleMap map_object;
    private ImageView iv_navigation_restaurant;
    /**
     * latlng_restaurant holds a value once initializations has run; latlng_user is first set from
     * stored preferences in showRestaurantDetail and later replaced by the last known fix or by
     * live updates.
     */
    private LatLng latlng_restaurant, latlng_user;
    private RelativeLayout rl_restaurant_name;

    // google client
    private GoogleApiClient mGoogleApiClient;
    /**
     * Built once in onResume alongside the client and passed to requestLocationUpdates after the
     * client connects.
     */
    private LocationRequest mLocationRequest;
    private Location mLastLocation;

    private View fragment_view;
    public RestaurantMoreDetailScreen() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_restaurant_more_detail_screen, container, false);
        // Views must be bound before showMap and showRestaurantDetail, which use map_restaurant
        // and the text views.
        initializations();
        showMap(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is expected to be a serialized Restaurant; without arguments the text
            // views keep their layout text and latlng_restaurant stays at the default set in
            // initializations.
            Restaurant restaurant_detail = (Restaurant) bundle.getSerializable("restaurants_selected_bundle");
            showRestaurantDetail(restaurant_detail);
        }
        return fragment_view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle forwarded by hand: onCreate in showMap, then
        // onResume, onPause, onDestroy and onLowMemory here.
        map_restaurant.onResume();
        // The null check keeps one client per fragment instance across repeated resumes; if Play
        // services are unavailable no client is built, and the next resume checks again.
        if (mGoogleApiClient == null) {
            if (checkPlayServices()){
                buildGoogleApiClient();
                createLocationRequest();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        map_restaurant.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are removed before disconnecting, because the fused API needs the connected
        // client to unregister this listener; a client that never connected has none.
        map_restaurant.onDestroy();
        if (mGoogleApiClient != null){
            if (mGoogleApiClient.isConnected())
                stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        map_restaurant.onLowMemory();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.iv_navigation_restaurant:
                // Uses the user and restaurant positions current at click time; with no live fix
                // yet, the user side is the stored or default value read in showRestaurantDetail.
                navigateToRestaurant(new LatLng(latlng_user.latitude,latlng_user.longitude),new LatLng(latlng_restaurant.latitude,latlng_restaurant.longitude));
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs after getMapAsync completes, so the pin goes wherever latlng_restaurant points when
        // the map becomes ready.
        map_object = googleMap;
        BitmapDescriptor location_user = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_location);
        LatLng latlng = new LatLng(latlng_restaurant.latitude,latlng_restaurant.longitude);
        MarkerOptions marker_user_location = new MarkerOptions();
        marker_user_location.position(latlng);
        marker_user_location.icon(location_user);
        marker_user_location.flat(true);

        map_object.addMarker(marker_user_location);
        // Zoom level 17 gives a close, street-level view centred on the pin.
        map_object.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates start first; the last known fix then gives latlng_user a value at once, without
        // waiting for the first update.
        startLocationUpdates();
        setUserCurrentLocation();
    }
    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects the same client after a suspension; onConnected then requests updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null){
            // Each fix replaces latlng_user and is saved as two strings, so a later
            // showRestaurantDetail can parse it back with Double.parseDouble; commit writes
            // synchronously.
            latlng_user = new LatLng(location.getLatitude(),location.getLongitude());
            SharedPreferences preferences = getActivity().getSharedPreferences("app_shared_preference",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_latitude",""+location.getLatitude());
            editor.putString("user_longitude",""+location.getLongitude());
            editor.commit();
        }
    }

    private void initializations(){
        rl_restaurant_name = (RelativeLayout) fragment_view.findViewById(R.id.rl_restaurant_name);
        map_restaurant = (MapView) fragment_view.findViewById(R.id.map_restaurant);
        tv_restaurant_name = (TextView) fragment_view.findViewById(R.id.tv_restaurant_name);
        tv_address = (TextView) fragment_view.findViewById(R.id.tv_address);
        tv_min_order = (TextView) fragment_view.findViewById(R.id.tv_min_order);
        tv_delivery_status = (TextView) fragment_view.findViewById(R.id.tv_delivery_status);
        iv_navigation_restaurant = (ImageView) fragment_view.findViewById(R.id.iv_navigation_restaurant);
        iv_navigation_restaurant.setOnClickListener(this);
        // Fallback pin position used when the restaurant's coordinates are absent or fail to
        // parse.
        latlng_restaurant = new LatLng(31.509798,74.3388806); // Default position
    }

    private void showRestaurantDetail(Restaurant detail){
        tv_restaurant_name.setText(detail.getRestaurant_name());
        tv_address.setText(detail.getRestaurant_address());
        // The minimum order is shown with a "Rs." prefix, and the delivery status is always the
        // literal "Free".
        tv_min_order.setText("Rs."+detail.getRestaurant_min_order_price());
        tv_delivery_status.setText("Free");
        try {
            // parseDouble throws on null or non-numeric text; the catch then leaves the previous
            // latlng_restaurant in place.
            latlng_restaurant = new LatLng(Double.parseDouble(detail.getRestaurant_latitude()),Double.parseDouble(detail.getRestaurant_longitude()));
        }
        catch (Exception e){
            Log.d("exception_catcher",""+e);
        }
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("app_shared_preference",Context.MODE_PRIVATE);
            // The default strings apply when no location has ever been saved; if either value
            // fails to parse, latlng_user keeps its prior value.
            String latitude = preferences.getString("user_latitude","31.4948082");
            String longitude = preferences.getString("user_longitude","74.3725026");
            latlng_user = new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude));
        }
        catch (Exception e){
            Log.d("exception_catcher",""+e);
        }
    }
    private void showMap(Bundle savedInstanceState){
        // onCreate must reach the MapView before getMapAsync; errors from initialize are only
        // printed, and the map request still goes ahead.
        map_restaurant.onCreate(savedInstanceState);
        try {
            MapsInitializer.initialize(getActivity());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        map_restaurant.getMapAsync(this);
    }

    /**
     * Interval, fastest interval and minimum displacement come from Constants; the high-accuracy
     * priority asks for the most precise fixes available.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(Constants.UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(Constants.FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(Constants.DISPLACEMENT);
    }

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous; the result arrives through onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        // A recoverable problem shows Play services' own error dialog; any other problem shows a
        // toast and finishes the host activity. Either way false is returned, so no client is
        // built.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        Constants.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                HelperToastMessage.showMessageToast(getActivity(),"This device is not supported");
                getActivity().finish();
            }
            return false;
        }
        return true;
    }

    private void startLocationUpdates(){
        // Returns silently only when both fine and coarse permission are missing; either one alone
        // is enough to continue. No permission is requested here.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }
    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }
    private void setUserCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation can return null when the provider has no fix yet; latlng_user then keeps
        // its earlier value.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            double mLatitude = mLastLocation.getLatitude();
            double mLongitude = mLastLocation.getLongitude();
            latlng_user = new LatLng(mLatitude,mLongitude);
        }
    }

    private void navigateToRestaurant(LatLng sourcePosition, LatLng destPosition) {
        // Builds a directions query with saddr and daddr written as "lat,lng" pairs, followed by
        // view parameters.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d"
                        + "&saddr=" + sourcePosition.latitude + "," + sourcePosition.longitude
                        + "&daddr=" + destPosition.latitude + "," + destPosition.longitude
                        + "&hl=zh&t=m&dirflg=d"));

        mapIntent.addFlags(0);
        // Targets the maps app's activity by class name, so startActivity throws
        // ActivityNotFoundException when that activity is not installed.
        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(mapIntent);
    }

}
