/*
 * Shows current conditions for the coordinates stored by the selection screen. fetchWeather reads
 * "lat", "long" and "address" from the "weather_pref" preferences and sends one current-weather
 * request to OpenWeatherMap. It converts the reply through WeatherHelper's formatters into a
 * WeatherData holder. updateViews copies that holder into the text views, loads the condition icon
 * and slides it across the screen. A spinner dialog covers the wait and is dismissed on success,
 * on a parse failure and on a network error, and tapping the five-day area opens
 * FiveDayForcastActivity.
 */
package valtarix.com.todayweather;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDisplay extends Activity {

    private TextView descriptionText, temperatureText, windText, humidityText,
            pressureText, minTempText, maxTempText, sunriseText, sunsetText,placeText;
    private ImageView weatherImage;
    private WeatherHelper weatherHelper;
    private AlertDialog progressDialog;
    private RelativeLayout fiveDayLayout;
    /**
     * Filled in by fetchWeather from the stored coordinates; it keeps its empty starting value
     * only when the preference check there fails.
     */
    private String weatherUrl = "";
    /**
     * One holder per activity: the response handler fills it and updateViews reads it, and each
     * reply overwrites its fields.
     */
    private WeatherData weatherData;
    SharedPreferences prefs;

    /**
     * Must run after bindViews, since it uses the dialog, the data holder and the helper created
     * there.
     */
    public void fetchWeather() {

        progressDialog.show();
        // A new queue is created on every call.
        RequestQueue queue = Volley
                .newRequestQueue(this);

        prefs = getSharedPreferences(
                "weather_pref", Context.MODE_PRIVATE);
        if(prefs != null && prefs.getString("lat","") != null
                && prefs.getString("long","") != null){
            // Example: lat "48.85" and long "2.35" give a query of lat=48.85&lon=2.35, with the
            // stored text inserted unencoded. No units parameter is sent, so the service answers
            // in Kelvin and metres per second, which the helper's formatters convert.
            weatherUrl = "http://api.openweathermap.org/data/2.5/weather?lat="
                    + prefs.getString("lat","") +"&lon="+ prefs.getString("long","") +
                    "&appid="+"YOUR_OPENWEATHERMAP_APP_ID";
        }
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.GET,
                weatherUrl,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                              /*Weather Description & Image*/
                            String address = prefs.getString("address","");
                            if(address != null && !address.equalsIgnoreCase("")){
                                    weatherData.setPlace(address);
                            }
                            JSONArray descArray = jObj.getJSONArray("weather");

                            // Only the first condition entry is shown, though the array may hold
                            // several.
                            JSONObject descObj = descArray.getJSONObject(0);

                            weatherData.setDescription(descObj.getString("description"));

                            // The icon code from the reply names a PNG on the service's image
                            // host, which updateViews loads with Picasso.
                            weatherData.setIconUrl("http://openweathermap.org/img/w/"
                                    + descObj.getString("icon") + ".png");

                            /*Weather Main Object (Temprature)*/
                            JSONObject mainObj = jObj.getJSONObject("main");
                            String temperature = weatherHelper.formatTemperature(mainObj
                                    .getString("temp"));
                            weatherData.setTemperature(temperature);
                            // Pressure and humidity are shown as the raw numbers with their units
                            // appended.
                            String pressure = mainObj.getString("pressure")
                                    + " hpa";
                            weatherData.setPressure(pressure);
                            String humidity = mainObj.getString("humidity")
                                    + "%";
                            weatherData.setHumidity(humidity);
                            String minTemp = weatherHelper.formatTemperature(mainObj
                                    .getString("temp_min"));
                            weatherData.setMinTemp(minTemp);
                            String maxTemp = weatherHelper.formatTemperature(mainObj
                                    .getString("temp_max"));
                            weatherData.setMaxTemp(maxTemp);

                            /*Weather Other Object*/
                            JSONObject windObj = jObj.getJSONObject("wind");
                            String windspeed = weatherHelper.formatWindSpeed(windObj
                                    .getString("speed"));
                            weatherData.setWindSpeed(windspeed);
                            JSONObject sysObj = jObj.getJSONObject("sys");
                            weatherData.setCountry(sysObj.getString("country"));
                            // Without a saved address, the place shows the city name and the
                            // country code on two lines.
                            if(address.equalsIgnoreCase("")) {
                                weatherData.setPlace(jObj.getString("name") + "\n" + sysObj.getString("country"));
                            }
                            String sunrise = weatherHelper.formatSunTime(sysObj.getString("sunrise"));
                            weatherData.setSunrise(sunrise);
                            String sunset = weatherHelper.formatSunTime(sysObj.getString("sunset"));
                            weatherData.setSunset(sunset);
                            // Reached only if every key read above was present. A missing key
                            // throws JSONException, which dismisses the dialog and leaves the
                            // views showing their current text.
                            updateViews();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the dialog closes and the views keep their
                        // current text.
                        progressDialog.dismiss();
                    }
                });
        queue.add(stringRequest);

    }

    /**
     * Creates the helper, dialog and data holder that the response handler needs, and looks up
     * each view; it must follow setContentView.
     */
    public void bindViews() {
        weatherHelper = new WeatherHelper(this);
        progressDialog = new SpotsDialog(this,R.style.Custom);
        weatherData = new WeatherData();
        descriptionText = (TextView) findViewById(R.id.tv_description);
        temperatureText = (TextView) findViewById(R.id.tv_temprature);
        windText = (TextView) findViewById(R.id.tv_windspeed);
        pressureText = (TextView) findViewById(R.id.tv_presure);
        humidityText = (TextView) findViewById(R.id.tv_humidity);
        minTempText = (TextView) findViewById(R.id.tv_mintemp);
        maxTempText = (TextView) findViewById(R.id.tv_maxtemp);
        sunriseText = (TextView) findViewById(R.id.tv_sunrise);
        sunsetText = (TextView) findViewById(R.id.tv_sunset);
        placeText = (TextView) findViewById(R.id.tv_place);
        weatherImage = (ImageView) findViewById(R.id.weather_image);
        fiveDayLayout = (RelativeLayout)findViewById(R.id.rl_fiveday);

        fiveDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WeatherDisplay.this,FiveDayForcastActivity.class));
            }
        });
    }

    public void updateViews(){
        try{
            if(weatherData != null) {
                descriptionText.setText(weatherData.getDescription());
                temperatureText.setText(weatherData.getTemperature());
                windText.setText(weatherData.getWindSpeed());
                pressureText.setText(weatherData.getPressure());
                humidityText.setText(weatherData.getHumidity());
                minTempText.setText(weatherData.getMinTemp());
                maxTempText.setText(weatherData.getMaxTemp());
                sunriseText.setText(weatherData.getSunrise());
                sunsetText.setText(weatherData.getSunset());
                placeText.setText(weatherData.getPlace());
                // The icon's visible rectangle is measured before the new image loads, so the
                // slide distance uses the icon's current size.
                Rect rect = new Rect();
                weatherImage.getLocalVisibleRect(rect);
                Picasso.with(this)
                        .load(weatherData
                               .getIconUrl()).into(weatherImage);
                progressDialog.dismiss();
                // Resources.getSystem reports the width of the whole display, not of this window.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                // Moves the icon's X from the left edge to the screen width minus twice its
                // visible width. Example: a 1080 px screen and a 150 px icon end at X = 780.
                ObjectAnimator slide = ObjectAnimator.ofFloat(weatherImage, "X", 0f, width -(rect.width()*2));
                slide.setDuration(3000);
                slide.start();
            }
            else{
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_display);
        bindViews();
        fetchWeather();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weather_display, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
