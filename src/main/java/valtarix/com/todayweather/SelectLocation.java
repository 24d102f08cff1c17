/*
 * Lets the user choose between the device's current position and a typed place, then opens
 * WeatherDisplay, which reads the chosen coordinates from the shared "weather_pref" preferences as
 * the strings "lat" and "long", plus an optional "address". Typing three or more characters
 * queries the Places autocomplete service. The returned descriptions fill the dropdown, and
 * picking one asks WeatherHelper to geocode it into coordinates. For the current position the code
 * uses a cached GPS fix when the GPS provider is on. Otherwise it connects a Google Play services
 * client, checks location settings and reads the fused provider's last fix, possibly after a
 * settings dialog whose answer comes back through onActivityResult. onResume wipes the stored
 * choice each time the screen returns.
 */
package valtarix.com.todayweather;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both client callback interfaces so that connectLocationClient can register this
 * activity for connection events.
 */
public class SelectLocation extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Typing here drives the autocomplete requests; the box is disabled while the current-location
     * option is selected.
     */
    private AutoCompleteTextView cityInput;
    private LocationRequest locationRequest;
    /**
     * Most recent fix from either the GPS provider or the fused provider. The current-location
     * radio, onResume and both settings callbacks read or overwrite it, and null means no fix is
     * known yet.
     */
    private Location lastLocation;
    /**
     * Rebuilt on each connectLocationClient call, then used by the settings check and by the
     * getLastLocation calls.
     */
    private GoogleApiClient googleApiClient;
    private LocationManager locationManager;
    Context appContext;

    /**
     * Opened in bindViews, so it is still null while fetchLastLocation runs in onCreate.
     */
    public SharedPreferences prefs;
    /**
     * Built in requestLocationUpdates and consumed by awaitLocationSettings, whose pending result
     * delivers the outcome later through a callback.
     */
    LocationSettingsRequest.Builder locationSettingsBuilder;
    PendingResult<LocationSettingsResult>
            pendingLocationResult;

    private Button nextButton;
    private RadioButton currentLocationRadio,customLocationRadio;
    /**
     * Descriptions from the latest parsed autocomplete response. It is null before the first
     * response and empty after a response with no usable entries, and Next and the item click both
     * treat either case as no choice.
     */
    private List<String> predictions;
    /**
     * Created in bindViews, so the permission result and onDestroy both rely on bindViews having
     * run.
     */
    private WeatherHelper weatherHelper;
    private TextView dateText;
    private ImageView clearButton,hintImage;
    /**
     * Created lazily on the first autocomplete request and stopped in onDestroy.
     */
    private RequestQueue queue;
    /**
     * Pulse on the hint image that restarts itself whenever it ends, so it keeps running until
     * onDestroy cancels it.
     */
    private AnimatorSet animatorSet;


    /**
     * Tries to get a starting fix for the current-location option: the GPS provider's cached fix
     * if that provider is on, otherwise the fused-provider path. Any exception, including one from
     * reading the location without permission, is caught and printed, and lastLocation stays
     * unchanged.
     */
    public void fetchLastLocation() {
        try {
            // The request goes out only when neither fine nor coarse permission is granted. The
            // answer arrives later in onRequestPermissionsResult under code 222, so the steps
            // below run before the user has answered.
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},222);

            }
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // getLastKnownLocation can return null even with GPS on. lastLocation then stays null,
            // and the radio listener falls back to connectLocationClient.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lastLocation = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            else {
                connectLocationClient();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one autocomplete query per call; its response replaces predictions and the dropdown
     * through parsePredictions.
     */
    public void fetchPlacePredictions(final String place){
        if (queue == null) {
            queue = Volley
                    .newRequestQueue(this);
        }

        // Uri.encode escapes spaces and symbols in the typed text, types=geocode limits results to
        // geographic places, and language=en fixes the language of the descriptions.
        String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input="+Uri.encode(place)+"&types=geocode&language=en&key="+"YOUR_GOOGLE_PLACES_API_KEY";
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.GET,
                url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        parsePredictions(response);
                        Log.v("TAG",response);
                    }
                },
                new Response.ErrorListener() {

                    // A failed request is ignored, so the previous predictions and adapter stay in
                    // place.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Volley performs the request on its own threads and delivers both listeners on the main
        // thread, so parsePredictions can update the views.
        queue.add(stringRequest);

    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout. Any exception
     * stops the wiring at that point and is printed.
     */
    public void bindViews(){
        try {
            cityInput = (AutoCompleteTextView) findViewById(R.id.id_autocomplete);
            currentLocationRadio = (RadioButton)findViewById(R.id.radio_current_location);
            customLocationRadio = (RadioButton)findViewById(R.id.radio_custom_location);
            nextButton = (Button)findViewById(R.id.btn_next);
            dateText = (TextView)findViewById(R.id.tv_day_month);
            clearButton = (ImageView)findViewById(R.id.clear_text);
            hintImage = (ImageView) findViewById(R.id.image1);
            weatherHelper = new WeatherHelper(this);
            // The file name must match the one used by WeatherHelper and WeatherDisplay, because
            // the coordinates are passed between them through it.
            prefs = getSharedPreferences("weather_pref", Context.MODE_PRIVATE);

            // The radio is checked before the listeners below are attached, so this first check
            // fires no listener and leaves the stored preferences untouched.
            customLocationRadio.setChecked(true);

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the text also fires the text watcher with length 0, which sends no
                    // request.
                    cityInput.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cityInput.getWindowToken(),0);
                }
            });


            Calendar c = Calendar.getInstance();
            // Gives the weekday, month abbreviation, day and two-digit year; the doubled single
            // quote prints a literal apostrophe before the year.
            SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, ''yy");
            String formattedDate = df.format(c.getTime());

            dateText.setText(formattedDate);

            final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(hintImage, "alpha", 1f, 0f);
            fadeOut.setDuration(2000);
            final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(hintImage, "alpha", 0f, 1f);
            fadeIn.setDuration(2000);

            animatorSet = new AnimatorSet();
            // fadeOut runs first and fadeIn follows, so each cycle of the pulse takes four
            // seconds.
            animatorSet.play(fadeIn).after(fadeOut);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Restarting from the end callback makes the pulse loop until onDestroy.
                    animatorSet.start();
                }
            });
            animatorSet.start();

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Next needs a non-empty "lat" in both modes. A typed place also needs at
                        // least one prediction and non-empty text. onResume clears "lat", so a
                        // location must be chosen again after each return, but for a cached fix.
                        String lat = prefs.getString("lat", "");
                        if ((currentLocationRadio.isChecked()&& lat != null &&!lat.equalsIgnoreCase(""))
                                ||
                                (predictions!= null && predictions.size() > 0
                                        && !cityInput.getText().toString().equalsIgnoreCase("") && lat != null && !lat.equalsIgnoreCase(""))) {

                            // WeatherDisplay reads lat, long and address straight from the
                            // preferences; the intent carries nothing.
                            startActivity(new Intent(SelectLocation.this,WeatherDisplay.class));
                        } else {
                            weatherHelper.showToast("Error in find location ! please try again");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            currentLocationRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only the event for the radio becoming checked does any work.
                    if(isChecked){
                        // The typed place's address and coordinates must not stand for this one.
                        prefs.edit().putString("lat","").putString("long","").putString("address","").commit();
                        // With a known fix the coordinates are stored at once. Otherwise the
                        // fused-provider path runs and its callback stores them later, so Next may
                        // refuse until that result arrives.
                        if(lastLocation != null) {
                            // Disabling and emptying the box keeps a typed place from being mixed
                            // with the device position.
                            cityInput.setEnabled(false);
                            cityInput.setClickable(false);
                            cityInput.setText("");
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("lat", String.valueOf(lastLocation.getLatitude()));
                            editor.putString("long",String.valueOf(lastLocation.getLongitude()));
                            editor.commit();
                        }
                        else{
                            cityInput.setEnabled(false);
                            cityInput.setClickable(false);
                            cityInput.setText("");
                            connectLocationClient();
                        }

                    }
                }
            });

            customLocationRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked) {
                        // "address" is left alone here; picking a prediction overwrites it and
                        // onResume clears it.
                        prefs.edit().putString("lat","").putString("long","").commit();
                        cityInput.setEnabled(true);
                        cityInput.setClickable(true);
                    }
                }
            });


            cityInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Example: typing "Par" sends a request for "Par", and each further keystroke
                    // sends another for the longer text. Shorter text, including the empty text
                    // after a clear, sends nothing.
                    if(charSequence.length() >= 3){
                        fetchPlacePredictions(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // position indexes the dropdown as shown, which the adapter filters. The chosen text
            // is saved as "address" so WeatherDisplay shows it instead of the name returned by the
            // weather service.
            cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if(predictions!= null &&predictions.size() > 0) {
                        // The place is geocoded before "address" is saved. If geocoding finds
                        // nothing, it empties "lat" and "long", and Next then refuses even though
                        // the address is stored.
                        weatherHelper.geocodeAddress((String) adapterView.getItemAtPosition(position));
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(cityInput.getWindowToken(), 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("address",(String) adapterView.getItemAtPosition(position));
                        editor.commit();
                    }
                }
            });
        }catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Rebuilds predictions from a Places JSON response and attaches them to the text box as a
     * dropdown adapter.
     */
    public void parsePredictions(String response){
        try {
            // Reset before parsing, so a malformed response, or one without a "predictions" array,
            // leaves the list empty and Next refuses the typed place.
            predictions = new ArrayList<>();
            JSONObject json = new JSONObject(response);
            JSONArray predictionsJson = json.getJSONArray("predictions");
            if (predictionsJson != null && predictionsJson.length() > 0) {
                for (int i = 0; i < predictionsJson.length(); i++) {
                    JSONObject jsonObject = predictionsJson.getJSONObject(i);
                    // Entries without a "description" are skipped, so the list can be shorter than
                    // the response array.
                    if (jsonObject != null && jsonObject.has("description")) {
                        predictions.add(jsonObject.getString("description"));
                    }
                }
            }
            // With no entries the existing adapter stays attached, so the dropdown keeps earlier
            // suggestions while predictions is empty.
            if(predictions != null && predictions.size()>0){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_dropdown_item_1line, predictions);
                cityInput.setAdapter(adapter);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        appContext = getApplicationContext();
        // Runs before bindViews, so prefs and weatherHelper are still null here and only
        // lastLocation can be set. onResume follows onCreate and clears the stored selection.
        fetchLastLocation();
        bindViews();
    }

    /**
     * Builds a fresh client registered to this activity's callbacks and starts connecting. connect
     * returns before the connection exists, and requestLocationUpdates runs both right here and
     * again from onConnected.
     */
    public void connectLocationClient(){
        try {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleApiClient.connect();
            requestLocationUpdates();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // The settings check runs only when at least one location permission is held, because
            // the fused getLastLocation call in its callback needs one.
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                requestLocationUpdates();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds a high-accuracy request with one-second intervals and hands it to
     * awaitLocationSettings, which checks whether the device settings meet it.
     */
    public void requestLocationUpdates(){

        try {

            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000);
            locationSettingsBuilder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            awaitLocationSettings();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks Play services whether the current settings allow the request and handles the outcome in
     * a callback. Success reads the fused last fix, and a fixable mismatch shows the system dialog
     * under request code 1.
     */
    public void awaitLocationSettings(){

        pendingLocationResult =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsBuilder.build());
        pendingLocationResult.setResultCallback(new ResultCallback<LocationSettingsResult>(){
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        try {
                            if (ActivityCompat.checkSelfPermission(SelectLocation.this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    ||
                                    ActivityCompat.checkSelfPermission(SelectLocation.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                                // A null fix leaves the stored coordinates as they were.
                                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                if(lastLocation != null){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("lat",String.valueOf(lastLocation.getLatitude()));
                                    editor.putString("long",String.valueOf(lastLocation.getLongitude()));
                                    editor.commit();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(SelectLocation.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final LocationSettingsStates states = LocationSettingsStates
                .fromIntent(data);
        switch (requestCode) {
            // Code 1 is the request code passed to startResolutionForResult in
            // awaitLocationSettings.
            case 1:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        try {
                            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    ||
                                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                                // After the user accepts the settings change, the fused last fix
                                // is read again and stored exactly as in the settings callback; a
                                // null fix changes nothing.
                                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                if(lastLocation != null){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("lat",String.valueOf(lastLocation.getLatitude()));
                                    editor.putString("long",String.valueOf(lastLocation.getLongitude()));
                                    editor.commit();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        break;
                }
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 222 is the code used by the permission request in fetchLastLocation.
            case 222:
                try{
                    // Only the first result, the one for fine location, is checked, so a grant of
                    // coarse location alone does not start updates.
                    if(grantResults.length>0 &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        // WeatherHelper writes "lat" and "long" directly and leaves lastLocation
                        // untouched. Any exception here is swallowed.
                        weatherHelper.requestLocationUpdate();
                    }
                }catch (Exception e){

                }
                break;
        }
    }

    /**
     * Clears any previous selection each time the screen returns to the front, including right
     * after onCreate. Without a cached fix, the current-location choice falls back to typing a
     * place. With one, the radio stays checked and that fix is stored again.
     */
    @Override
    protected void onResume(){
        super.onResume();
        try{
            // Cleared first in every case, so afterwards only the cached fix stored below, or a
            // new choice, can satisfy Next.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lat","");
            editor.putString("long","");
            editor.putString("address","");
            editor.commit();

        if(currentLocationRadio.isChecked()){
           if(lastLocation != null) {
                cityInput.setEnabled(false);
                cityInput.setClickable(false);
               cityInput.setText("");
               // The same editor is reused after its first commit; this second commit writes only
               // the cached fix's coordinates.
               editor.putString("lat", String.valueOf(lastLocation.getLatitude()));
               editor.putString("long",String.valueOf(lastLocation.getLongitude()));
               editor.commit();
            }
            else{
               cityInput.setEnabled(true);
               cityInput.setClickable(true);
               cityInput.setText("");
               // Checking the custom option fires its listener, which clears "lat" and "long"
               // again and enables the input.
               currentLocationRadio.setChecked(false);
               customLocationRadio.setChecked(true);
            }
        }
        else{
               // In typed-place mode the text is emptied, so a prediction must be picked again.
               cityInput.setEnabled(true);
               cityInput.setClickable(true);
               cityInput.setText("");
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Releases what would outlive the screen: the endlessly restarting hint animation, the places
     * request queue's threads and WeatherHelper's location listeners.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Listeners are removed first because cancel also calls onAnimationEnd, and that listener
        // would start the set again.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        if (queue != null) {
            queue.stop();
        }
        weatherHelper.removeLocationUpdates();
    }
}
