/*
 * Calls a BusTime-style JSON web service over HTTPS and turns its responses into the app's route,
 * direction, stop, pattern, prediction and vehicle objects. The constructor builds one URL per
 * endpoint, each already carrying the API key and format query, and private builders append route,
 * direction or stop parameters to those. Every public query follows the same path: build the URL,
 * fetch and parse it through the inherited fetchJson, unwrap the "bustime-response" object, let
 * checkError turn a service-reported error into a DisruptionFetchException, then map each array
 * element to a model object. Most fields are read through the inherited lenient getters, so a
 * missing field yields a default rather than an error.
 */
package app.bustime;

import android.util.Log;

import app.error.DisruptionFetchException;
import app.json.JsonHelper;
import app.zenviren.api.model.VehiclePosition;

import com.google.android.gms.maps.model.LatLng;
import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;

import org.apache.commons.lang3.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete subclasses supply the agency host and API key through the protected constructor.
 */
public abstract class BusTimeClient extends JsonHelper {

	protected static String TAG = "a";

	/**
	 * Gates only the log lines inside the URL builders; the public methods log their URLs
	 * regardless of this flag.
	 */
	public boolean debug = true;

	/**
	 * Endpoint URLs, overwritten by initUrls during construction; each already ends in a query
	 * string, so the builders add parameters with a leading "&".
	 */
	private String routesUrl = "";
	private String directionsUrl = "";
	private String stopsUrl = "";
	private String vehiclesUrl = "";
	private String predictionsUrl = "";
	private String patternsUrl = "";

	protected BusTimeClient(String agencyHost, String apiKey) {
		initUrls(agencyHost, apiKey);
	}

	/**
	 * Appends the route as rt and swaps every space for "+", so route "X 9" ends the URL with
	 * "&rt=X+9"; no other characters are escaped.
	 */
	private String buildDirectionsUrl(String routeTag) {
		String theUrl = directionsUrl + "&rt=" + routeTag;
		theUrl = theUrl.replaceAll(" ", "+");
		if (debug)
			Log.d(TAG, theUrl);
		return theUrl;
	}

	private String buildPatternsUrl(String routeTag) {
		String theUrl = patternsUrl + "&rt=" + routeTag;
		theUrl = theUrl.replaceAll(" ", "+");
		if (debug)
			Log.d(TAG, theUrl);
		return theUrl;
	}

	/**
	 * Same pattern as the other builders, adding the stop as stpid and a fixed top=4 to every
	 * prediction request.
	 */
	private String buildPredictionsUrl(String routeTag, String stopTag) {
		String theUrl = predictionsUrl + "&rt=" + routeTag + "&stpid=" + stopTag
				+ "&top=4";
		theUrl = theUrl.replaceAll(" ", "+");
		if (debug)
			Log.d(TAG, theUrl);
		return theUrl;
	}

	private String getRoutesUrl() {
		return routesUrl;
	}

	/**
	 * Shared by getStops: maps each element of the "stops" array to a BusStop, passing the stop id
	 * and the stop name twice each and keeping lat and lon as the service's strings. A
	 * service-reported error surfaces from checkError as DisruptionFetchException, and malformed
	 * JSON is wrapped in the same exception.
	 */
	private ArrayList<BusStop> parseBusStops(String theUrl)
			throws DisruptionFetchException {
		ArrayList<BusStop> stops = new ArrayList<BusStop>();
		JSONObject result = fetchJson(theUrl);
		if (result != null) {
			try {
				JSONObject resp = result.getJSONObject("bustime-response");
				checkError(resp);
				JSONArray routes = resp.getJSONArray("stops");
				for (int i = 0; i < routes.length(); i++) {
					JSONObject route = routes.getJSONObject(i);
					String stpid = getString(route, "stpid");
					String stpnm = getString(route, "stpnm");
					String lat = getString(route, "lat");
					String lon = getString(route, "lon");
					BusStop s = new BusStop(stpid, stpnm, stpnm, lat, lon, stpid);
					stops.add(s);
				}
			} catch (JSONException e) {
				throw new DisruptionFetchException(e);
			}
		}
		return stops;
	}

	/**
	 * Adds both route and direction; a direction value with spaces such as "North Bound" is sent
	 * as "North+Bound".
	 */
	private String buildStopsUrl(String routeTag, String dirTag) {
		String theUrl = stopsUrl + "&rt=" + routeTag + "&dir=" + dirTag;
		theUrl = theUrl.replaceAll(" ", "+");
		if (debug)
			Log.d(TAG, theUrl);
		return theUrl;
	}

	private String buildVehiclesUrl(String routeTag) {
		String theUrl = vehiclesUrl + "&rt=" + routeTag;

		if (debug)
			Log.d(TAG, theUrl);
		return theUrl;
	}

	/**
	 * Called once from the constructor. Every endpoint shares the bustime/api/v3 base path on the
	 * given host and the same key, format=json and locale=en query, so endpoint URLs differ only
	 * in their path segment.
	 */
	private void initUrls(String agencyHost, String apiKey) {

		String baseUrl = "https://" + agencyHost + "/bustime/api/v3/";
		String keyQuery = "key=" + apiKey + "&format=json&locale=en";

		routesUrl = baseUrl + "getroutes" + "?" + keyQuery;
		directionsUrl = baseUrl + "getdirections" + "?" + keyQuery;
		stopsUrl = baseUrl + "getstops" + "?" + keyQuery;
		String timeUrl = baseUrl + "gettime" + "?" + keyQuery;
		vehiclesUrl = baseUrl + "getvehicles" + "?" + keyQuery;
		predictionsUrl = baseUrl + "getpredictions" + "?" + keyQuery;
		patternsUrl = baseUrl + "getpatterns" + "?" + keyQuery;

	}

	/**
	 * Returns one Direction per element of "directions", built from its id and its name passed
	 * twice; fetch failures, service errors and malformed JSON all propagate as
	 * DisruptionFetchException.
	 */
	public ArrayList<Direction> getDirections(String routeTag)
			throws DisruptionFetchException {
		String theUrl;
		ArrayList<Direction> directions = new ArrayList<Direction>();
		theUrl = buildDirectionsUrl(routeTag);
		Log.d(TAG, theUrl);
		JSONObject result = fetchJson(theUrl);
		if (result == null) {
			return directions;

		}
		try {
			JSONObject resp = result.getJSONObject("bustime-response");
			checkError(resp);
			JSONArray dirs = resp.getJSONArray("directions");

			for (int i = 0; i < dirs.length(); i++) {
				JSONObject dir = dirs.getJSONObject(i);
				String id = getString(dir, "id");
				String name = getString(dir, "name");

				Direction d = new Direction(id, name, name);
				directions.add(d);
			}
		} catch (JSONException e) {
			throw new DisruptionFetchException(e);
		}
		return directions;
	}

	/**
	 * Returns one encoded polyline string per route pattern. A response without "ptr" gives an
	 * empty list; a service-reported error is printed and also gives an empty list, because
	 * checkError runs before any pattern is added, while a failed fetch still throws.
	 */
	public ArrayList<String> getPatterns(String routeTag)
			throws DisruptionFetchException {
		ArrayList<String> patterns = new ArrayList<String>();

		ArrayList<LatLng> gpsList = new ArrayList<LatLng>();
		String theUrl = "";
		theUrl = buildPatternsUrl(routeTag);
		Log.d(TAG, theUrl);
		JSONObject result = fetchJson(theUrl);
		if (result == null) {
			return patterns;

		}
		try {
			JSONObject resp = result.getJSONObject("bustime-response");
			checkError(resp);
			if (resp.has("ptr")) {
				JSONArray ptrst = resp.getJSONArray("ptr");
				for (int i = 0; i < ptrst.length(); i++) {
					JSONObject ptrstobj = ptrst.getJSONObject(i);

					JSONArray pts = ptrstobj.getJSONArray("pt");

					// each pattern is encoded from its own points only
					gpsList = new ArrayList<LatLng>();
					// Points missing lat or lon fall back to 0 through getDouble.
					for (int j = 0; j < pts.length(); j++) {
						JSONObject o = pts.getJSONObject(j);
						double lat = getDouble(o, "lat");
						double lon = getDouble(o, "lon");
						LatLng point = new LatLng(lat, lon);
						gpsList.add(point);
					}

					// PolyUtil.encode produces the Google Maps encoded-polyline form, so each
					// pattern's points travel as one compact string.
					String encodedpattern = com.google.maps.android.PolyUtil.encode(gpsList);

					patterns.add(encodedpattern);
				}

			}

		} catch (JSONException e) {
			throw new DisruptionFetchException(e);
		} catch (DisruptionFetchException ex) {
			ex.printStackTrace();
		}

		return patterns;
	}

	/**
	 * Returns one Arrival per element of "prd", all stamped with a single System.currentTimeMillis
	 * value taken before the loop, so every prediction from one response shares the same fetch
	 * time.
	 */
	public ArrayList<Arrival> getPredictions(String routeTag, String stopTag)
			throws DisruptionFetchException {
		ArrayList<Arrival> arrivals = new ArrayList<Arrival>();

		String theUrl = "";
		theUrl = buildPredictionsUrl(routeTag, stopTag);
		Log.d(TAG, theUrl);
		JSONObject result = fetchJson(theUrl);
		if (result == null) {
			return arrivals;

		}
		try {
			JSONObject resp = result.getJSONObject("bustime-response");
			checkError(resp);
			if (resp.has("prd")) {
				JSONArray prdst = resp.getJSONArray("prd");

				long time = System.currentTimeMillis();
				for (int i = 0; i < prdst.length(); i++) {
					JSONObject prdstobj = prdst.getJSONObject(i);
					String typ = getString(prdstobj, "typ");

					boolean isDeparture = "D".equals(typ);

					String stpid = getString(prdstobj, "stpid");
					String stpnm = getString(prdstobj, "stpnm");

					String vid = getString(prdstobj, "vid");
					// Read with the strict org.json getString, so a prediction without dstp raises
					// JSONException and fails the whole call instead of defaulting.
					String dstp = prdstobj.getString("dstp");
					String rt = getString(prdstobj, "rt");
					String rtdir = getString(prdstobj, "rtdir");

					String des = getString(prdstobj, "des");
					String dly = getString(prdstobj, "dly");
					String tartpid = getString(prdstobj, "tatripid");
					String prdctdn = getString(prdstobj, "prdctdn");
					// A "due" countdown, matched in any letter case, is stored as "Arriving";
					// every other value passes through unchanged.
					if ("due".equalsIgnoreCase(prdctdn)) {
						prdctdn = "Arriving";
					}
					String zone = getString(prdstobj, "zone");

					// Passes the stop name, a constant "0", the direction, the countdown, the
					// route, the trip id, vehicle id, stop id, fetch time, destination and the
					// route again.
					Arrival arrival = new Arrival(stpnm, "0", rtdir, prdctdn,
							rt, tartpid, vid, stpid, time, des, rt);
					arrivals.add(arrival);
				}

			}

		} catch (JSONException e) {
			throw new DisruptionFetchException(e);
		} catch (DisruptionFetchException ex) {
			Log.e(TAG, ex.getMessage());
			if ("No arrival times".equals(ex.getMessage())
					|| "No service scheduled".equals(ex.getMessage())) {
				// no predictions: the empty list is returned
			} else {
				throw ex;
			}
		}
		return arrivals;
	}

	/**
	 * Builds the route list and returns it sorted by BusRoute's natural ordering; the sort also
	 * runs when the list is empty.
	 */
	public ArrayList<BusRoute> getRoutes() throws DisruptionFetchException {
		ArrayList<BusRoute> routesList = new ArrayList<BusRoute>();
		String url = getRoutesUrl();
		Log.d(TAG, url);
		JSONObject result = fetchJson(url);
		if (result != null) {
			try {
				JSONObject resp = result.getJSONObject("bustime-response");
				checkError(resp);
				JSONArray routes = resp.getJSONArray("routes");
				for (int i = 0; i < routes.length(); i++) {
					JSONObject route = routes.getJSONObject(i);
					String rt = getString(route, "rt");
					String rtnm = getString(route, "rtnm");
					String color = getString(route, "rtclr");
					// Prefixes the route id unless the name already begins with it: rt "22" with
					// rtnm "Crosstown" becomes "22-Crosstown", while "22 Crosstown" is kept. A
					// blank id or name leaves the name untouched.
					if (!StringUtils.isBlank(rtnm) && !StringUtils.isBlank(rt)) {
						if (!rtnm.startsWith(rt)) {
							rtnm = rt + "-" + rtnm;
						}
					}
					BusRoute r = new BusRoute(rt, rtnm, rtnm);
					routesList.add(r);
				}
			} catch (JSONException e) {
				throw new DisruptionFetchException(e);
			}
		}
		Collections.sort(routesList);
		return routesList;
	}

	/**
	 * Stops are requested per route and direction, so the direction tag is needed alongside the
	 * route.
	 */
	public ArrayList<BusStop> getStops(String routeTag, String dirTag)
			throws DisruptionFetchException {
		String theUrl = buildStopsUrl(routeTag, dirTag);
		return parseBusStops(theUrl);

	}

	/**
	 * Returns one VehiclePosition per element of "vehicle", filling id, timestamp, coordinates,
	 * route, delay flag and speed. Service errors are printed and yield an empty list, while
	 * malformed JSON throws.
	 */
	public ArrayList<VehiclePosition> getVehicles(String routeTag)
			throws DisruptionFetchException {
		ArrayList<VehiclePosition> veiclePositions = new ArrayList<VehiclePosition>();
		String theUrl = "";
		theUrl = buildVehiclesUrl(routeTag);
		Log.d(TAG, theUrl);
		JSONObject result = fetchJson(theUrl);
		if (result == null) {
			return veiclePositions;

		}
		try {
			JSONObject resp = result.getJSONObject("bustime-response");
			checkError(resp);
			if (resp.has("vehicle")) {

				JSONArray vehicles = resp.getJSONArray("vehicle");
				ArrayList<Arrival> arrivals = new ArrayList<Arrival>();

				// Created once per call and reused for every vehicle; SimpleDateFormat is not
				// thread-safe, so keeping both formatters local avoids sharing them between
				// threads.
				SimpleDateFormat inDateFormat = new SimpleDateFormat(
						"yyyyMMdd HH:mm", Locale.US);
				DateFormat timeFormat = SimpleDateFormat.getDateTimeInstance(
						DateFormat.SHORT, DateFormat.SHORT);

				for (int i = 0; i < vehicles.length(); i++) {
					JSONObject v = vehicles.getJSONObject(i);
					VehiclePosition vehicle = new VehiclePosition();

					vehicle.vehicleId = getString(v, "vid");

					vehicle.dateTime = getString(v, "tmstmp");
					// The timestamp is parsed with the yyyyMMdd HH:mm pattern and rewritten in the
					// device's short date-time style; if parsing fails the raw service string is
					// kept.
					try {
						Date tmstmp = inDateFormat.parse(vehicle.dateTime);
						vehicle.dateTime = timeFormat.format(tmstmp);
					} catch (ParseException e) {

						e.printStackTrace();
					}

					vehicle.latitude = getString(v, "lat");
					vehicle.longitude = getString(v, "lon");

					String direction = getString(v, "hdg");
					// getInt returns -1 for a missing or non-numeric field, so pid, pdist and spd
					// come through as "-1" in that case.
					String pid = Integer.toString(getInt(v, "pid"));
					vehicle.routeId = getString(v, "rt");
					String stop = getString(v, "des");
					String distance = Integer.toString(getInt(v, "pdist"));
					// A missing or non-boolean dly counts as not delayed and is stored as the
					// string "false".
					vehicle.delayed = Boolean.toString(getBoolean(v, "dly",
							false));
					vehicle.speed = Integer.toString(getInt(v, "spd"));

					String trip = getString(v, "tatripid");
					String block = getString(v, "tablockid");
					String zone = getString(v, "zone");

					veiclePositions.add(vehicle);
				}
			}

		} catch (JSONException e) {
			throw new DisruptionFetchException(e);
		} catch (DisruptionFetchException ex) {
			ex.printStackTrace();
		}
		return veiclePositions;

	}

}
