// Stand-in for the fleet web service, which can't be had here. It listens on port 80 of
// this machine (stubs/hosts points the app's host names here), answers by the file name of
// the request path, reads the query string, and computes every answer from its data file,
// stubs/fleet-data.json (users, and vehicles with their owner, position, documents, alerts
// and trip); a vehicle that lacks an answer's fields (no documents, alerts or trip yet) is
// left out of that answer. savereschedule.php changes the trip it holds, in memory only.
package example.fleetservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FleetService {
	public static final File DATA_FILE = new File("stubs/fleet-data.json");

	// Per endpoint (or vechilealert.php status): the query key naming the vehicles, then
	// the post fields, each "field" or "field=data key" where the data names it otherwise.
	private static final Map<String, String[]> ANSWERS = new HashMap<String, String[]>();
	static {
		ANSWERS.put("vehiclelist.php", new String[] { "uid", "vehicle_no", "device_id" });
		ANSWERS.put("mapvehiclelist.php", new String[] { "uid", "vehicle_no", "latitude", "longitude", "ignition", "id=vid" });
		ANSWERS.put("map.php", new String[] { "truckno", "latitude", "longitude", "ignition" });
		ANSWERS.put("emergency", new String[] { "vehicle", "mobile_no=emergency_mobile" });
		ANSWERS.put("alert", new String[] { "vehicle", "vechile_part=vehicle_part", "date=alert_date" });
		ANSWERS.put("document", new String[] { "vehicle", "fc", "insurance", "permit" });
		ANSWERS.put("battery", new String[] { "vehicle", "warranty_from", "warranty_to" });
		ANSWERS.put("overspeed", new String[] { "vehicle", "max_speed" });
		ANSWERS.put("documents.php", new String[] { "vno", "mobile", "ownername=owner_name", "insurance", "fc", "tax" });
		ANSWERS.put("vehicledetails.php", new String[] { "vno", "mobile", "deviceid=device_id", "ownername=owner_name", "vehicle=vehicle_no" });
		ANSWERS.put("reschedule.php", new String[] { "vno", "mobile", "vehicle=vehicle_no", "from=trip_from", "to=trip_to", "vid" });
	}

	private final HttpServer server;
	private final JSONArray users;
	private final JSONArray vehicles;

	private FleetService(int port) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8));
		users = data.getJSONArray("users");
		vehicles = data.getJSONArray("vehicles");
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the service on port 80 with the data file's contents. */
	public static FleetService start() throws IOException, JSONException {
		return new FleetService(80);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		JSONObject answer;
		try {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer == null ? "not found".getBytes(StandardCharsets.UTF_8)
				: answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String file, Map<String, String> query) throws JSONException {
		JSONArray posts = new JSONArray();
		if (file.equals("login.php")) {
			JSONObject user = find(users, "username", query.get("user"));
			boolean ok = user != null && user.getString("password").equals(query.get("pass"));
			posts.put(post(new JSONObject().put("id", ok ? user.getString("id") : "0").put("status", ok ? "1" : "0")));
		} else if (file.equals("savereschedule.php")) {
			posts.put(post(saveTrip(query.get("vid"), query.get("from"), query.get("to"))));
		} else {
			String[] fields = ANSWERS.get(file.equals("vechilealert.php") ? String.valueOf(query.get("status")) : file);
			if (fields == null) {
				return null;
			}
			String key = fields[0].equals("uid") ? "owner_id" : "vehicle_no";
			for (int i = 0; i < vehicles.length(); i++) {
				JSONObject vehicle = vehicles.getJSONObject(i);
				JSONObject post = select(vehicle, fields);
				if (vehicle.getString(key).equals(query.get(fields[0])) && post != null) {
					posts.put(post(post));
				}
			}
		}
		return new JSONObject().put("posts", posts);
	}

	private String saveTrip(String vid, String from, String to) throws JSONException {
		JSONObject vehicle = find(vehicles, "vid", vid);
		if (vehicle == null) {
			return "no vehicle " + vid;
		}
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			return "from and to are required";
		}
		vehicle.put("trip_from", from).put("trip_to", to);
		return "data inserted";
	}

	private static JSONObject select(JSONObject vehicle, String[] fields) throws JSONException {
		JSONObject out = new JSONObject();
		for (int i = 1; i < fields.length; i++) {
			String[] names = fields[i].split("=");
			if (!vehicle.has(names[names.length - 1])) {
				return null;
			}
			out.put(names[0], vehicle.getString(names[names.length - 1]));
		}
		return out;
	}

	private static JSONObject post(Object value) throws JSONException {
		return new JSONObject().put("post", value);
	}

	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return query;
	}
}
