/*
 * Shows a multi-entry weather forecast as a list, with a side drawer that picks which field
 * (description, temperature, pressure, wind or humidity) the list shows. onCreate calls setUpViews
 * first, which builds the converter, loading dialog, entry list and drawer and shows the first
 * section, then loadForecast. loadForecast sends one Volley GET built from saved coordinates and
 * turns each report in the reply's "list" array into a WeatherData in forecastItems. It then asks
 * the visible SectionFragment to rebuild its rows. Each fragment reads forecastItems through its
 * activity, and its tag decides the field.
 */
package valtarix.com.todayweather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiveDayForcastActivity extends Activity {

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
	private CharSequence activityTitle;
	private CharSequence drawerTitle;
	private String[] drawerOptions;
	/**
	 * Created in setUpViews and never cleared, so a second loadForecast response would append its
	 * reports after the first ones.
	 */
	private List<WeatherData> forecastItems;
	private AlertDialog loadingDialog;
	private WeatherData currentForecast;
	/**
	 * Indexed by drawer position in selectItem; the chosen title becomes the fragment tag that
	 * showEntries matches, so renaming an entry here changes which field that section lists.
	 */
	String[] sectionTitles = { "General", "Temperature", "Pressure", "Wind",
			"Humidity" };
	private String forecastUrl = "";
	SharedPreferences preferences;

	private WeatherHelper unitConverter;

	DrawerAdapter drawerAdapter;
	static int launchCount = 0;

	public class DrawerAdapter extends BaseAdapter {

		String[] items;

		public DrawerAdapter(String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {

			return this.items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// A new row is inflated on every call and the recycled view is ignored; only the title
			// text is filled in.
			View v = getLayoutInflater().inflate(R.layout.drawer_list_item,
					null);
			TextView rowTitle = (TextView) v.findViewById(R.id.text1);
			ImageView drawerImage = (ImageView) v
					.findViewById(R.id.icon_search_id);
			LinearLayout ll_yellow = (LinearLayout) v
					.findViewById(R.id.ll_yellow);

			rowTitle.setText(this.items[position]);

			return v;
		}

	}

	/**
	 * Shows one section of the activity's forecastItems, one row per entry. The section is the
	 * tag that selectItem gives it.
	 */
	public static class SectionFragment extends ListFragment {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			showEntries();
		}

		/**
		 * Rebuilds the adapter from the whole list on each call; e.g. an entry with temperature T,
		 * min a and max b gives the Temperature row "T (a / b)".
		 */
		void showEntries() {
			List<String> rows = new ArrayList<String>();
			// The request is asynchronous, so on the first call this list is usually still empty
			// and the rows come from the second call made in onResponse.
			for (WeatherData entry : ((FiveDayForcastActivity) getActivity()).forecastItems) {
				if ("Temperature".equals(getTag())) {
					rows.add(entry.getTemperature() + " (" + entry.getMinTemp() + " / "
							+ entry.getMaxTemp() + ")");
				} else if ("Pressure".equals(getTag())) {
					rows.add(entry.getPressure());
				} else if ("Wind".equals(getTag())) {
					rows.add(entry.getWindSpeed());
				} else if ("Humidity".equals(getTag())) {
					rows.add(entry.getHumidity());
				} else {
					// "General" and any tag not matched above fall through to the description.
					rows.add(entry.getDescription());
				}
			}
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, rows));
		}
	}

	private class ItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);

		}
	}

	/**
	 * Position indexes both sectionTitles and drawerOptions. Each branch swaps in a new
	 * SectionFragment, pushes it on the back stack under its section title, checks the row, sets
	 * the title and closes the drawer. Position 2 does nothing.
	 */
	private void selectItem(int position) {
		if (position == 0) {
			SectionFragment fragment = new SectionFragment();
			// replace removes whatever fragment content_frame held, so findFragmentById in
			// onResponse later finds this one; the section title serves as both the tag and the
			// back-stack name.
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment, sectionTitles[position]).addToBackStack(sectionTitles[position]).commit();

			drawerList.setItemChecked(position, true);
			setTitle(drawerOptions[position]);
			drawerLayout.closeDrawer(drawerList);
		} else if (position == 1) {
			SectionFragment fragment = new SectionFragment();

			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment, sectionTitles[position]).addToBackStack(sectionTitles[position]).commit();
			drawerList.setItemChecked(position, true);
			setTitle(drawerOptions[position]);
			drawerLayout.closeDrawer(drawerList);
		} else if (position == 2) {

		} else if (position == 3) {

			SectionFragment fragment = new SectionFragment();
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment, sectionTitles[position]).addToBackStack(sectionTitles[position]).commit();

			drawerList.setItemChecked(position, true);
			setTitle(drawerOptions[position]);
			drawerLayout.closeDrawer(drawerList);
		} else if (position == 4) {
			SectionFragment fragment = new SectionFragment();
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment, sectionTitles[position]).addToBackStack(sectionTitles[position]).commit();
			drawerList.setItemChecked(position, true);
			setTitle(drawerOptions[position]);
			drawerLayout.closeDrawer(drawerList);

		} else if (position == 5) {
			SectionFragment fragment = new SectionFragment();
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment, sectionTitles[position]).addToBackStack(sectionTitles[position]).commit();
			drawerList.setItemChecked(position, true);
			setTitle(drawerOptions[position]);
			drawerLayout.closeDrawer(drawerList);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before loadForecast, which uses loadingDialog, unitConverter and forecastItems
		// created in setUpViews.
		setContentView(R.layout.activity_five_day_forcast);
		setUpViews();
		loadForecast();
	}

	public void loadForecast() {

		// The dialog is dismissed on every exit of the request: success, JSON failure and network
		// error.
		loadingDialog.show();

		// A new queue is created on each call; only this one request is added to it.
		RequestQueue queue = Volley.newRequestQueue(this);
		preferences = getSharedPreferences("weather_pref",
				Context.MODE_PRIVATE);
		// Only when this check passes is the URL rebuilt from the saved "lat" and "long" strings;
		// otherwise the request uses whatever forecastUrl held before.
		if (preferences != null && preferences.getString("lat", "")!=null && preferences.getString("long", "")!=null) {
			
			forecastUrl = "http://api.openweathermap.org/data/2.5/forecast?lat="
					+ preferences.getString("lat", "")
					+ "&lon="
					+ preferences.getString("long", "")
					+ "&appid=YOUR_API_KEY";
			
			
		} 
		StringRequest getForcastRequest = new StringRequest(StringRequest.Method.GET,
				forecastUrl, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							JSONObject forecastJson = new JSONObject(response);

							JSONArray forecastReports = forecastJson
									.getJSONArray("list");

							if (forecastReports != null
									&& forecastReports.length() > 0) {

								// Each element becomes one WeatherData, appended in the order of
								// the reply; currentForecast points to the newest one.
								for (int i = 0; i < forecastReports.length(); i++) {

									currentForecast = new WeatherData();

									JSONObject forecastReport = forecastReports
											.getJSONObject(i);

									// set the location
									String address = preferences.getString(
											"address", "");
									// The saved address is copied onto every entry, and only when
									// it is not empty.
									if (address != null
											&& !address
													.equalsIgnoreCase("")) {
										currentForecast.setAddress(address);

									}

									JSONArray weatherArray = forecastReport
											.getJSONArray("weather");

									// Only the first element of the "weather" array is read, for
									// the description and the icon code in the image URL.
									JSONObject weatherObject = weatherArray
											.getJSONObject(0);
									currentForecast.setDescription(weatherObject
											.getString("description"));
									
									currentForecast.setIconUrl( "http://openweathermap.org/img/w/"
											+ weatherObject.getString("icon")
											+ ".png");

									JSONObject mainObject = forecastReport
											.getJSONObject("main");

									currentForecast
											.setTemperature(unitConverter
													.formatTemperature(mainObject
															.getString("temp")));

									// Pressure and humidity keep the raw JSON text with a unit
									// suffix added, while the temperatures and wind speed go
									// through unitConverter.
									currentForecast.setPressure(mainObject
											.getString("pressure") + " hpa");

									currentForecast.setHumidity(mainObject
											.getString("humidity") + "%");

									currentForecast.setMinTemp(unitConverter
											.formatTemperature(mainObject
													.getString("temp_min")));

									currentForecast.setMaxTemp(unitConverter
											.formatTemperature(mainObject
													.getString("temp_max")));

									JSONObject windObject = forecastReport
											.getJSONObject("wind");

									currentForecast
											.setWindSpeed(unitConverter
													.formatWindSpeed(windObject
															.getString("speed")));
									
									forecastItems.add(currentForecast);

								}
								
							}

							// content_frame is only ever filled by selectItem with a
							// SectionFragment, so the cast holds; sections opened later read the
							// list when they are created.
							SectionFragment shown = (SectionFragment) getFragmentManager().findFragmentById(R.id.content_frame);
							if (shown != null) {
								shown.showEntries();
							}
							loadingDialog.dismiss();

						} catch (JSONException e) {
							// A JSONException part way through leaves the entries added so far in
							// forecastItems, but skips the refresh, so the visible section keeps
							// its old rows.
							loadingDialog.dismiss();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error leaves forecastItems unchanged and shows nothing beyond
						// closing the dialog.
						loadingDialog.dismiss();
					}
				});

		queue.add(getForcastRequest);
	}

	public void setUpViews() {

		unitConverter = new WeatherHelper(FiveDayForcastActivity.this);
		loadingDialog = new dmax.dialog.SpotsDialog(FiveDayForcastActivity.this, R.style.Custom);
		// Created before selectItem(0) so the first fragment has a list to read once it attaches.
		forecastItems = new ArrayList<WeatherData>();

		// Both titles start as the activity title, which is what the drawer toggle shows when the
		// drawer opens or closes.
		drawerTitle = activityTitle = getTitle();
		drawerOptions = getResources().getStringArray(R.array.planets_array);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout
				.setDrawerShadow(R.drawable.drawer_shadow,
						Gravity.START);

		drawerAdapter = new DrawerAdapter(drawerOptions);
		drawerList.setAdapter(drawerAdapter);

		// Set the list's click listener
		drawerList.setOnItemClickListener(new ItemClickListener());
		

		// Enables the home button on the action bar; this is the button the drawer toggle uses.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// onDrawerClosed sets activityTitle and onDrawerOpened sets drawerTitle; both hold the starting title, since
		// selectItem's setTitle does not update these fields.
		drawerToggle = new android.support.v4.app.ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_launcher, R.string.app_name,
				R.string.app_name) {

			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(activityTitle);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(drawerTitle);
				invalidateOptionsMenu();
			}
		};

		// The toggle's open and close callbacks run only after it is registered here as the drawer
		// listener.
		drawerLayout.setDrawerListener(drawerToggle);
		// Shows the General section at startup, before any data has arrived, so the list starts
		// empty.
		selectItem(0);
		
	}

}
