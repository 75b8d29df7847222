/*
 * Serves every outside feed the app reads from one local process, working out each answer on
 * request from FeedData and the clock. Unlike the real services, no vehicle is tracked:
 * predictions, positions and station times all follow fixed headways and speeds, so the same
 * pattern repeats every headway. Incidents, alerts and news are always the same items, each dated
 * a fixed span before the request. Any non-empty key is accepted wherever one is required.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import feedserver.FeedData.Dir;
import feedserver.FeedData.Line;
import feedserver.FeedData.Route;
import feedserver.FeedData.Station;
import feedserver.FeedData.Stop;

/**
 * Replacement server for the outside feeds the app reads (not part of the app): one program on
 * 127.0.0.1, http on port 80 and https on 443, that answers by Host header as api.zenviren.com /
 * api.wmata.com (rail and bus API), webservices.nextbus.com (publicXMLFeed), tracker.dashbus.com
 * and www.fairfaxcounty.gov (BusTime v3), realtime.arlingtontransit.com (the ART feed), www.zenviren.com (news page, RSS
 * alerts and trip planner), www.config.example (usewebservice.txt) and api-host.example (the App Engine directions API). Every answer is computed per request from
 * FeedData and the clock, in the format the app's parsers read. Unknown codes get the error answers
 * those services give. The JVM's hosts file points the names here (see README).
 * Run: java -cp target/test-classes feedserver.FeedServer KEYSTORE.p12 PASSWORD (FeedServerListener does
 * this for the tests).
 */
public final class FeedServer {

    /** Starts both listeners; their threads keep the program running. */
    public static void main(String[] args) throws Exception {
        try {
            start(args[0], args[1]);
        } catch (IOException e) {
            System.out.println("feed server failed: " + e);
            System.exit(1);
        }
        System.out.println("feed server on 127.0.0.1:80 and :443");
    }

    private static void start(String keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", FeedServer::handle);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", FeedServer::handle);
        https.start();
        http.start();
    }

    /** A finished answer: status, content type and body. */
    private static final class Answer {
        final int status;
        final String type, body;

        Answer(int status, String type, String body) {
            this.status = status; this.type = type; this.body = body;
        }
    }

    private static Answer xml(String body) {
        return new Answer(200, "text/xml; charset=utf-8", body);
    }

    private static Answer json(Object value) {
        return new Answer(200, "application/json; charset=utf-8", Json.write(value));
    }

    private static Answer notFound() {
        return new Answer(404, "text/html; charset=utf-8", "<html><body><h1>404 Not Found</h1></body></html>");
    }

    private static void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.US);
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String key = q.containsKey("api_key") ? q.get("api_key") : ex.getRequestHeaders().getFirst("api_key");
            switch (host) {
                case "api.zenviren.com":
                case "api.wmata.com":
                    // Any non-empty key passes here, unlike the real Metro API, which also answers
                    // 401 to a key it does not recognise.
                    answer = key == null || key.isEmpty()
                        ? new Answer(401, "application/json", Json.write(map("statusCode", 401, "message", "Access denied due to missing subscription key.")))
                        : metroApi(path, q);
                    break;
                case "webservices.nextbus.com":
                    answer = path.equals("/service/publicXMLFeed") ? nextBus(q) : notFound();
                    break;
                case "tracker.dashbus.com":
                    answer = busTime("dash", path, q);
                    break;
                case "www.fairfaxcounty.gov":
                    answer = busTime("connector", path, q);
                    break;
                case "realtime.arlingtontransit.com":
                    answer = art(path, q);
                    break;
                case "www.zenviren.com":
                    answer = website(path, q);
                    break;
                case "www.config.example":
                    answer = path.equals("/usewebservice.txt") ? config() : notFound();
                    break;
                case "api-host.example":
                    answer = path.equals("/_ah/api/googleMapsDirectionsApi/v1/getDirectionsAdvanced") ? directions(q) : notFound();
                    break;
                default:
                    answer = notFound();
            }
        } catch (RuntimeException e) {
            answer = new Answer(500, "text/plain", "Internal Server Error: " + e);
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The Metro API's parameter names are not case sensitive. */
    private static String param(Map<String, String> q, String name) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- clock ----

    private static double nowMinutes() {
        return System.currentTimeMillis() / 60000.0;
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static String isoMinutesAgo(double minutes) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli((long) ((nowMinutes() - minutes) * 60000)), FeedData.ZONE).format(ISO);
    }

    private static String format(double epochMinutes, String pattern) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli((long) (epochMinutes * 60000)), FeedData.ZONE)
            .format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    // ---- rail and bus API (api.zenviren.com, api.wmata.com) ----

    private static Answer badRequest(String message) {
        return new Answer(400, "application/json; charset=utf-8", Json.write(map("Message", message)));
    }

    private static Answer metroApi(String path, Map<String, String> q) {
        if (path.startsWith("/StationPrediction.svc/GetPrediction/")) return railPredictions(path.substring(path.lastIndexOf('/') + 1));
        switch (path) {
            case "/Rail.svc/Lines": return railLines();
            case "/Rail.svc/json/jStations": return railStations(param(q, "LineCode"));
            case "/Rail.svc/json/jStationTimes": return stationTimes(param(q, "StationCode"));
            case "/Rail.svc/SrcStationToDstStationInfo": return fare(param(q, "FromStationCode"), param(q, "ToStationCode"));
            case "/Incidents.svc/Incidents": return railIncidents();
            case "/Incidents.svc/ElevatorIncidents": return elevatorIncidents(param(q, "StationCode"));
            case "/Bus.svc/Routes": return busRoutes();
            case "/Bus.svc/RouteDetails": return routeDetails(param(q, "RouteID"));
            case "/Bus.svc/Stops": return busStops(param(q, "Lat"), param(q, "Lon"), param(q, "Radius"));
            case "/Bus.svc/json/jBusPositions": return busPositions(param(q, "RouteID"));
            case "/NextBusService.svc/json/jPredictions": return busPredictions(param(q, "StopID"));
            default: return notFound();
        }
    }

    /** The trains due at a station: for each line and way through it, the next two from the headway. */
    private static Answer railPredictions(String codes) {
        List<String> asked = new ArrayList<>();
        if (codes.equals("All")) asked.addAll(FeedData.STATIONS.keySet());
        else for (String c : codes.split(",")) asked.add(c.trim());
        for (String code : asked) {
            if (!FeedData.STATIONS.containsKey(code)) return badRequest("Invalid station code: " + code);
        }
        double now = nowMinutes();
        List<String[]> trains = new ArrayList<>();
        for (String code : asked) {
            Station station = FeedData.STATIONS.get(code);
            for (int li = 0; li < FeedData.LINES.size(); li++) {
                Line line = FeedData.LINES.get(li);
                for (int dir = 0; dir < 2; dir++) {
                    List<String> seq = new ArrayList<>(line.stations);
                    if (dir == 1) Collections.reverse(seq);
                    int i = seq.indexOf(code);
                    if (i < 0 || i == seq.size() - 1) continue;
                    double at = FeedData.railMinutes(seq)[i];
                    int h = line.headway, off = (li * 3 + dir * 5) % h;
                    long k = (long) Math.ceil((now - off - at) / h);
                    Station end = FeedData.STATIONS.get(seq.get(seq.size() - 1));
                    for (long n = k; n < k + 2; n++) {
                        int min = (int) (n * h + off + at - now);
                        // The car count alternates between 8 and 6 with the train's number n,
                        // instead of coming from the train as on the Metro API.
                        trains.add(new String[]{n % 2 == 0 ? "8" : "6", end.shortName, end.code, end.name, String.valueOf(dir + 1),
                            line.code, code, station.name, min == 0 ? "BRD" : min == 1 ? "ARR" : String.valueOf(min), String.valueOf(min)});
                    }
                }
            }
        }
        trains.sort(Comparator.<String[], String>comparing(t -> t[6]).thenComparing(t -> t[4]).thenComparingInt(t -> Integer.parseInt(t[9])));
        Xml x = new Xml().open("AIMPredictionResp", "xmlns", "http://www.wmata.com").open("Trains");
        for (String[] t : trains) {
            x.open("AIMPredictionTrainInfo").el("Car", t[0]).el("Destination", t[1]).el("DestinationCode", t[2])
                .el("DestinationName", t[3]).el("Group", t[4]).el("Line", t[5]).el("LocationCode", t[6])
                .el("LocationName", t[7]).el("Min", t[8]).close("AIMPredictionTrainInfo");
        }
        return xml(x.close("Trains").close("AIMPredictionResp").toString());
    }

    private static Answer railLines() {
        Xml x = new Xml().open("LinesResp", "xmlns", "http://www.wmata.com").open("Lines");
        for (Line line : FeedData.LINES) {
            x.open("Line").el("DisplayName", line.name).el("EndStationCode", line.stations.get(line.stations.size() - 1))
                .el("InternalDestination1", line.internal1).el("InternalDestination2", line.internal2)
                .el("LineCode", line.code).el("StartStationCode", line.stations.get(0)).close("Line");
        }
        return xml(x.close("Lines").close("LinesResp").toString());
    }

    private static Answer railStations(String lineCode) {
        List<Object> list = new ArrayList<>();
        for (Station s : FeedData.STATIONS.values()) {
            if (lineCode != null && !lineCode.isEmpty() && !s.lines.contains(lineCode)) continue;
            Map<String, Object> m = map("Address", map("City", s.city, "State", s.state, "Street", s.street, "Zip", s.zip),
                "Code", s.code, "Lat", s.lat);
            for (int i = 0; i < 4; i++) m.put("LineCode" + (i + 1), i < s.lines.size() ? s.lines.get(i) : null);
            m.put("Lon", s.lon);
            m.put("Name", s.name);
            m.put("StationTogether1", s.together);
            m.put("StationTogether2", "");
            list.add(m);
        }
        return json(map("Stations", list));
    }

    /**
     * First and last trains each day: trains leave the ends from 5:00 (7:00 at weekends) until
     * 23:30 (00:30 after Friday and Saturday), reaching the station after their running time.
     */
    private static Answer stationTimes(String code) {
        Station s = FeedData.STATIONS.get(code);
        if (s == null) return badRequest("Invalid station code: " + code);
        Map<String, Object> entry = map("Code", s.code, "StationName", s.name);
        for (DayOfWeek day : DayOfWeek.values()) {
            boolean weekend = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
            boolean late = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY;
            List<Object> first = new ArrayList<>(), last = new ArrayList<>();
            int opening = Integer.MAX_VALUE;
            for (Line line : FeedData.LINES) {
                for (int dir = 0; dir < 2; dir++) {
                    List<String> seq = new ArrayList<>(line.stations);
                    if (dir == 1) Collections.reverse(seq);
                    int i = seq.indexOf(code);
                    if (i < 0 || i == seq.size() - 1) continue;
                    int at = (int) Math.round(FeedData.railMinutes(seq)[i]);
                    // Every line opens at the same fixed hour from both ends each week, and each
                    // time is that hour plus the running time, not the published schedule. For
                    // example, a station 20 running minutes from an end gets a weekday first train
                    // at 05:20. Its opening time is ten minutes before the earliest of its first
                    // trains.
                    int f = (weekend ? 7 * 60 : 5 * 60) + at, l = (late ? 24 * 60 + 30 : 23 * 60 + 30) + at;
                    opening = Math.min(opening, f - 10);
                    first.add(map("Time", hhmm(f), "DestinationStation", seq.get(seq.size() - 1)));
                    last.add(map("Time", hhmm(l), "DestinationStation", seq.get(seq.size() - 1)));
                }
            }
            String name = day.getDisplayName(java.time.format.TextStyle.FULL, Locale.US);
            entry.put(name, map("OpeningTime", hhmm(opening), "FirstTrains", first, "LastTrains", last));
        }
        return json(map("StationTimes", Collections.singletonList(entry)));
    }

    private static String hhmm(int minutes) {
        return String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    /** Fare from the track miles between the two: a base fare for 3 miles, then per mile up to a cap. */
    private static Answer fare(String from, String to) {
        if (!FeedData.STATIONS.containsKey(from) || !FeedData.STATIONS.containsKey(to)) return badRequest("Invalid station code");
        double miles = FeedData.trackMiles(from, to), beyond = Math.max(0, miles - 3);
        // The fare is worked out from straight-line miles, not looked up from a fare table, so it
        // can differ from the real fare for the same two stations.
        double peak = cents(Math.min(6.75, 2.25 + 0.33 * beyond)), offPeak = cents(Math.min(3.85, 2.00 + 0.25 * beyond));
        double senior = Math.floor(peak / 2 * 20) / 20;
        Xml x = new Xml().open("StationToStationInfoResp", "xmlns", "http://www.wmata.com").open("StationToStationInfos")
            .open("StationToStationInfo").el("CompositeMiles", String.format(Locale.US, "%.2f", miles)).el("DestinationStation", to)
            .open("RailFare").el("OffPeakTime", money(offPeak)).el("PeakTime", money(peak)).el("SeniorDisabled", money(senior)).close("RailFare")
            .el("RailTime", String.valueOf(Math.round(miles * FeedData.RAIL_MIN_PER_MILE) + 2)).el("SourceStation", from)
            .close("StationToStationInfo").close("StationToStationInfos").close("StationToStationInfoResp");
        return xml(x.toString());
    }

    private static double cents(double dollars) {
        return Math.round(dollars * 20) / 20.0;
    }

    private static String money(double dollars) {
        return String.format(Locale.US, "%.2f", dollars);
    }

    private static Answer railIncidents() {
        Xml x = new Xml().open("RailIncidentsResp", "xmlns", "http://www.wmata.com").open("Incidents");
        for (String[] i : FeedData.RAIL_INCIDENTS) {
            // Each incident is always dated the same number of minutes before the request, so it
            // never ages, unlike a real incident, whose update time stays put.
            x.open("Incident").el("DateUpdated", isoMinutesAgo(Double.parseDouble(i[5]))).el("DelaySeverity", i[6]).el("Description", i[4])
                .el("EmergencyText", "").el("EndLocationFullName", FeedData.STATIONS.get(i[3]).name)
                .el("IncidentId", UUID.nameUUIDFromBytes(i[4].getBytes(StandardCharsets.UTF_8)).toString().toUpperCase(Locale.US))
                .el("IncidentType", i[1]).el("LinesAffected", i[0]).el("PassengerDelay", i[7])
                .el("StartLocationFullName", FeedData.STATIONS.get(i[2]).name).close("Incident");
        }
        return xml(x.close("Incidents").close("RailIncidentsResp").toString());
    }

    private static Answer elevatorIncidents(String code) {
        Xml x = new Xml().open("ElevatorIncidentsResp", "xmlns", "http://www.wmata.com").open("ElevatorIncidents");
        int order = 0;
        for (String[] e : FeedData.ELEVATOR_INCIDENTS) {
            if (code != null && !code.isEmpty() && !code.equals(e[0])) continue;
            double out = Double.parseDouble(e[5]);
            // The outage start also moves with the clock. DateUpdated is the outage's own age,
            // capped at 30 minutes ago.
            x.open("ElevatorIncident").el("DateOutOfServ", isoMinutesAgo(out)).el("DateUpdated", isoMinutesAgo(Math.min(out, 30)))
                .el("DisplayOrder", String.valueOf(order++)).el("LocationDescription", e[3]).el("StationCode", e[0])
                .el("StationName", FeedData.STATIONS.get(e[0]).name).el("SymptomCode", "").el("SymptomDescription", e[4])
                .el("TimeOutOfService", format(nowMinutes() - out, "HHmm")).el("UnitName", e[1]).el("UnitStatus", "")
                .el("UnitType", e[2]).close("ElevatorIncident");
        }
        return xml(x.close("ElevatorIncidents").close("ElevatorIncidentsResp").toString());
    }

    private static List<Route> routes(String source) {
        List<Route> routes = FeedData.BUS.get(source);
        return routes == null ? Collections.<Route>emptyList() : routes;
    }

    private static Route route(String source, String id) {
        for (Route r : routes(source)) {
            if (r.id.equalsIgnoreCase(id)) return r;
        }
        return null;
    }

    private static Answer busRoutes() {
        Xml x = new Xml().open("RoutesResp", "xmlns", "http://www.wmata.com").open("Routes");
        for (Route r : routes("wmata")) {
            x.open("Route").el("LineDescription", r.name.substring(r.name.indexOf(" - ") + 3)).el("Name", r.name).el("RouteID", r.id).close("Route");
        }
        return xml(x.close("Routes").close("RoutesResp").toString());
    }

    private static Answer routeDetails(String id) {
        Route r = route("wmata", id);
        if (r == null) return badRequest("Invalid RouteID: " + id);
        Xml x = new Xml().open("RouteDetailsInfo", "xmlns", "http://www.wmata.com", "xmlns:a", "http://schemas.microsoft.com/2003/10/Serialization/Arrays");
        for (int d = 0; d < r.dirs.size(); d++) {
            Dir dir = r.dirs.get(d);
            x.open("Direction" + d).el("DirectionNum", dir.id).el("DirectionText", dir.text).open("Shape");
            int seq = 1;
            for (double[] p : shape(dir)) {
                x.open("ShapePoint").el("Lat", String.valueOf(p[0])).el("Lon", String.valueOf(p[1])).el("SeqNum", String.valueOf(seq++)).close("ShapePoint");
            }
            x.close("Shape").open("Stops");
            for (Stop s : dir.stops) stopXml(x, s);
            x.close("Stops").el("TripHeadsign", dir.headsign).close("Direction" + d);
        }
        return xml(x.el("Name", r.name).el("RouteID", r.id).close("RouteDetailsInfo").toString());
    }

    /** The path of a direction: its stops with a point halfway between each two. */
    private static List<double[]> shape(Dir dir) {
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i < dir.stops.size(); i++) {
            Stop s = dir.stops.get(i);
            if (i > 0) {
                Stop p = dir.stops.get(i - 1);
                points.add(new double[]{round6((p.lat + s.lat) / 2), round6((p.lon + s.lon) / 2)});
            }
            points.add(new double[]{s.lat, s.lon});
        }
        return points;
    }

    private static double round6(double degrees) {
        return Math.round(degrees * 1e6) / 1e6;
    }

    private static void stopXml(Xml x, Stop s) {
        x.open("Stop").el("Lat", String.valueOf(s.lat)).el("Lon", String.valueOf(s.lon)).el("Name", s.name).open("Routes");
        for (Route r : routes("wmata")) {
            for (Stop o : r.dirs.get(0).stops) {
                if (o.id.equals(s.id)) x.el("a:string", r.id);
            }
        }
        x.close("Routes").el("StopID", s.id).close("Stop");
    }

    /** Stops within radius metres of the point; without a point, every stop. */
    private static Answer busStops(String lat, String lon, String radius) {
        Xml x = new Xml().open("StopsResp", "xmlns", "http://www.wmata.com", "xmlns:a", "http://schemas.microsoft.com/2003/10/Serialization/Arrays").open("Stops");
        List<String> seen = new ArrayList<>();
        for (Route r : routes("wmata")) {
            for (Stop s : r.dirs.get(0).stops) {
                if (seen.contains(s.id)) continue;
                if (lat != null && lon != null && !lat.isEmpty() && !lon.isEmpty()) {
                    double metres = FeedData.miles(Double.parseDouble(lat), Double.parseDouble(lon), s.lat, s.lon) * 1609.344;
                    if (metres > (radius == null || radius.isEmpty() ? 500 : Double.parseDouble(radius))) continue;
                }
                seen.add(s.id);
                stopXml(x, s);
            }
        }
        return xml(x.close("Stops").close("StopsResp").toString());
    }

    /** One bus trip: the k-th departure of a route's direction from its first stop. */
    private static final class Trip {
        final Route route;
        final int routeIndex, dirIndex;
        final Dir dir;
        final long k;
        final double start;
        final double[] minutes;

        Trip(Route route, int routeIndex, int dirIndex, long k) {
            this.route = route; this.routeIndex = routeIndex; this.dirIndex = dirIndex; this.k = k;
            this.dir = route.dirs.get(dirIndex);
            this.minutes = FeedData.busMinutes(dir);
            this.start = k * route.headway + offset(route, routeIndex, dirIndex);
        }

        static int offset(Route r, int routeIndex, int dirIndex) {
            return (routeIndex * 4 + dirIndex * 3) % r.headway;
        }

        double end() {
            return start + minutes[minutes.length - 1];
        }

        String vehicle() {
            return String.valueOf(2000 + routeIndex * 100 + Math.floorMod(k * 2 + dirIndex, 60));
        }

        String tripId() {
            return (routeIndex + 1) + format(start, "HHmm") + dirIndex;
        }

        /** Where the bus is now: lat, lon, heading in degrees, index of the stop it left. */
        double[] position(double now) {
            double e = now - start;
            int j = 0;
            while (j < minutes.length - 2 && minutes[j + 1] <= e) j++;
            Stop a = dir.stops.get(j), b = dir.stops.get(j + 1);
            double f = Math.max(0, Math.min(1, (e - minutes[j]) / (minutes[j + 1] - minutes[j])));
            double heading = (Math.toDegrees(Math.atan2(b.lon - a.lon, b.lat - a.lat)) + 360) % 360;
            return new double[]{round6(a.lat + (b.lat - a.lat) * f), round6(a.lon + (b.lon - a.lon) * f), Math.round(heading), j};
        }
    }

    /** Trips of the route on the road now. */
    private static List<Trip> running(Route r, int routeIndex, double now) {
        List<Trip> trips = new ArrayList<>();
        for (int d = 0; d < r.dirs.size(); d++) {
            double total = FeedData.busMinutes(r.dirs.get(d))[r.dirs.get(d).stops.size() - 1];
            int off = Trip.offset(r, routeIndex, d);
            for (long k = (long) Math.ceil((now - off - total) / r.headway); k * r.headway + off <= now; k++) {
                trips.add(new Trip(r, routeIndex, d, k));
            }
        }
        return trips;
    }

    /**
     * The next trips of the source's routes (or only the given one) reaching the stop within the
     * hour, not at their last stop, soonest first: {trip, stop index, minutes away}.
     */
    private static List<Object[]> arrivals(List<Route> routes, Route only, String stopId, boolean byTag, double now) {
        List<Object[]> list = new ArrayList<>();
        for (int ri = 0; ri < routes.size(); ri++) {
            Route r = routes.get(ri);
            if (only != null && only != r) continue;
            for (int d = 0; d < r.dirs.size(); d++) {
                Dir dir = r.dirs.get(d);
                for (int i = 0; i < dir.stops.size() - 1; i++) {
                    Stop s = dir.stops.get(i);
                    if (!(byTag ? s.tag : s.id).equals(stopId)) continue;
                    double at = FeedData.busMinutes(dir)[i];
                    int off = Trip.offset(r, ri, d);
                    for (long k = (long) Math.ceil((now - off - at) / r.headway); k * r.headway + off + at <= now + 60; k++) {
                        Trip trip = new Trip(r, ri, d, k);
                        list.add(new Object[]{trip, i, trip.start + at - now});
                    }
                }
            }
        }
        list.sort(Comparator.comparingDouble(a -> (Double) a[2]));
        return list;
    }

    private static Stop findStop(List<Route> routes, String id, boolean byTag) {
        for (Route r : routes) {
            for (Stop s : r.dirs.get(0).stops) {
                if ((byTag ? s.tag : s.id).equals(id)) return s;
            }
        }
        return null;
    }

    private static Answer busPositions(String routeId) {
        double now = nowMinutes();
        List<Object> list = new ArrayList<>();
        List<Route> routes = routes("wmata");
        for (int ri = 0; ri < routes.size(); ri++) {
            Route r = routes.get(ri);
            if (routeId != null && !routeId.isEmpty() && !r.id.equalsIgnoreCase(routeId)) continue;
            for (Trip t : running(r, ri, now)) {
                double[] p = t.position(now);
                // Deviation cycles from -1 to 3 minutes by trip number, and DateTime is always
                // now; neither comes from a bus.
                list.add(map("DateTime", isoMinutesAgo(0), "Deviation", (double) Math.floorMod(t.k, 5) - 1, "DirectionNum", t.dirIndex,
                    "DirectionText", t.dir.text, "Lat", p[0], "Lon", p[1], "RouteID", r.id, "TripEndTime", format(t.end(), "yyyy-MM-dd'T'HH:mm:ss"),
                    "TripHeadsign", t.dir.headsign, "TripID", t.tripId(), "TripStartTime", format(t.start, "yyyy-MM-dd'T'HH:mm:ss"),
                    "VehicleID", t.vehicle()));
            }
        }
        return json(map("BusPositions", list));
    }

    private static Answer busPredictions(String stopId) {
        List<Route> routes = routes("wmata");
        Stop stop = findStop(routes, stopId, false);
        if (stop == null) return badRequest("Invalid StopID: " + stopId);
        List<Object> list = new ArrayList<>();
        for (Object[] a : arrivals(routes, null, stopId, false, nowMinutes())) {
            Trip t = (Trip) a[0];
            list.add(map("DirectionNum", t.dir.id, "DirectionText", cap(t.dir.text) + " to " + t.dir.headsign, "Minutes", (int) (double) (Double) a[2],
                "RouteID", t.route.id, "TripID", t.tripId(), "VehicleID", t.vehicle()));
        }
        return json(map("Predictions", list, "StopName", stop.name));
    }

    private static String cap(String s) {
        return s.charAt(0) + s.substring(1).toLowerCase(Locale.US);
    }

    // ---- NextBus publicXMLFeed ----

    private static Answer nextBusError(String message) {
        return xml(new Xml().open("body", "copyright", "All data copyright agencies listed below and NextBus Inc 2025.")
            .open("Error", "shouldRetry", "false").text(message).close("Error").close("body").toString());
    }

    private static Answer nextBus(Map<String, String> q) {
        String command = String.valueOf(q.get("command")), agency = q.get("a");
        // Only the two agencies with titles in FeedData are known here. Any other tag gets the
        // error answer, though the real feed serves many agencies.
        if (!FeedData.AGENCY_TITLES.containsKey(agency)) return nextBusError("Agency parameter \"a=" + agency + "\" is not valid.");
        List<Route> routes = routes(agency);
        Xml x = new Xml().open("body", "copyright", "All data copyright " + FeedData.AGENCY_TITLES.get(agency) + " 2025.");
        double now = nowMinutes();
        switch (command) {
            case "routeList":
                for (Route r : routes) x.leaf("route", "tag", r.id, "title", r.name);
                break;
            case "routeConfig": {
                Route r = route(agency, q.get("r"));
                if (r == null) return nextBusError("Could not get route \"" + q.get("r") + "\" for agency tag \"" + agency + "\".");
                x.open("route", "tag", r.id, "title", r.name, "color", r.color, "oppositeColor", "ffffff");
                for (Stop s : r.dirs.get(0).stops) {
                    x.leaf("stop", "tag", s.tag, "title", s.name, "lat", String.valueOf(s.lat), "lon", String.valueOf(s.lon), "stopId", s.id);
                }
                for (Dir d : r.dirs) {
                    x.open("direction", "tag", d.id, "title", d.text, "name", d.headsign, "useForUI", "true");
                    for (Stop s : d.stops) x.leaf("stop", "tag", s.tag);
                    x.close("direction");
                }
                for (Dir d : r.dirs) {
                    x.open("path");
                    for (double[] p : shape(d)) x.leaf("point", "lat", String.valueOf(p[0]), "lon", String.valueOf(p[1]));
                    x.close("path");
                }
                x.close("route");
                break;
            }
            case "predictions": {
                boolean byTag = q.containsKey("s");
                String stopKey = byTag ? q.get("s") : q.get("stopId");
                List<Route> asked = routes;
                if (byTag) {
                    Route r = route(agency, q.get("r"));
                    asked = r == null ? Collections.<Route>emptyList() : Collections.singletonList(r);
                }
                if (findStop(asked, stopKey, byTag) == null) {
                    return nextBusError(byTag ? "For agency=" + agency + " route r=" + q.get("r") + " is not valid or stop s=" + stopKey + " is not valid."
                        : "Stop id \"" + stopKey + "\" is not valid for agency \"" + agency + "\".");
                }
                for (Route r : asked) {
                    Stop s = findStop(Collections.singletonList(r), stopKey, byTag);
                    if (s == null) continue;
                    List<Object[]> arrivals = arrivals(routes, r, s.tag, true, now);
                    if (arrivals.isEmpty()) {
                        x.leaf("predictions", "agencyTitle", FeedData.AGENCY_TITLES.get(agency), "routeTitle", r.name, "routeTag", r.id,
                            "stopTitle", s.name, "stopTag", s.tag, "dirTitleBecauseNoPredictions", r.dirs.get(0).text);
                        continue;
                    }
                    x.open("predictions", "agencyTitle", FeedData.AGENCY_TITLES.get(agency), "routeTitle", r.name, "routeTag", r.id,
                        "stopTitle", s.name, "stopTag", s.tag);
                    for (Dir d : r.dirs) {
                        boolean any = false;
                        int count = 0;
                        for (Object[] a : arrivals) {
                            Trip t = (Trip) a[0];
                            if (t.dir != d || count++ >= 5) continue;
                            if (!any) x.open("direction", "title", d.text);
                            any = true;
                            double secs = (Double) a[2] * 60;
                            x.leaf("prediction", "epochTime", String.valueOf((long) ((now * 60 + secs) * 1000)), "seconds", String.valueOf((long) secs),
                                "minutes", String.valueOf((long) (secs / 60)), "isDeparture", String.valueOf((Integer) a[1] == 0),
                                "dirTag", d.id, "vehicle", t.vehicle(), "block", r.id + "_" + Math.floorMod(t.k, 8), "tripTag", t.tripId());
                        }
                        if (any) x.close("direction");
                    }
                    x.close("predictions");
                }
                break;
            }
            case "vehicleLocations": {
                int ri = routes.indexOf(route(agency, q.get("r")));
                if (ri < 0) return nextBusError("Could not get route \"" + q.get("r") + "\" for agency tag \"" + agency + "\".");
                Route r = routes.get(ri);
                for (Trip t : running(r, ri, now)) {
                    double[] p = t.position(now);
                    // secsSinceReport cycles from 0 to 29 by trip number. Every bus reports the
                    // same speed, 60 / 4 = 15 mph, about 24 km/h, rather than its own.
                    x.leaf("vehicle", "id", t.vehicle(), "routeTag", r.id, "dirTag", t.dir.id, "lat", String.valueOf(p[0]), "lon", String.valueOf(p[1]),
                        "secsSinceReport", String.valueOf(Math.floorMod(t.k * 7, 30)), "predictable", "true", "heading", String.valueOf((int) p[2]),
                        "speedKmHr", String.valueOf((int) Math.round(60 / FeedData.BUS_MIN_PER_MILE * 1.609344)));
                }
                x.leaf("lastTime", "time", String.valueOf((long) (now * 60000)));
                break;
            }
            default:
                return nextBusError("command \"" + command + "\" is not valid.");
        }
        return xml(x.close("body").toString());
    }

    // ---- BusTime v3 (tracker.dashbus.com, www.fairfaxcounty.gov) ----

    private static Answer busTimeError(Object... fields) {
        return json(map("bustime-response", map("error", Collections.singletonList(map(fields)))));
    }

    private static Answer busTime(String source, String path, Map<String, String> q) {
        if (!path.startsWith("/bustime/api/v3/")) return notFound();
        String command = path.substring("/bustime/api/v3/".length());
        // Any non-empty key is accepted; real BusTime also rejects a key it does not recognise.
        if (q.get("key") == null || q.get("key").isEmpty()) return busTimeError("msg", "No API access key supplied");
        List<Route> routes = routes(source);
        double now = nowMinutes();
        if (command.equals("gettime")) return json(map("bustime-response", map("tm", format(now, "yyyyMMdd HH:mm:ss"))));
        if (command.equals("getroutes")) {
            List<Object> list = new ArrayList<>();
            for (Route r : routes) list.add(map("rt", r.id, "rtnm", r.name, "rtclr", r.color, "rtdd", r.id));
            return json(map("bustime-response", map("routes", list)));
        }
        String rt = q.get("rt");
        int ri = routes.indexOf(route(source, rt));
        if (ri < 0) return busTimeError("rt", rt, "msg", "No data found for parameter");
        Route r = routes.get(ri);
        List<Object> list = new ArrayList<>();
        switch (command) {
            case "getdirections":
                for (Dir d : r.dirs) list.add(map("id", d.id, "name", d.text));
                return json(map("bustime-response", map("directions", list)));
            case "getstops":
                for (Dir d : r.dirs) {
                    if (!d.id.equals(q.get("dir"))) continue;
                    for (Stop s : d.stops) list.add(map("stpid", s.id, "stpnm", s.name, "lat", s.lat, "lon", s.lon));
                }
                if (list.isEmpty()) return busTimeError("rt", rt, "dir", q.get("dir"), "msg", "No data found for parameter");
                return json(map("bustime-response", map("stops", list)));
            case "getpatterns":
                for (int d = 0; d < r.dirs.size(); d++) {
                    Dir dir = r.dirs.get(d);
                    double[] feet = FeedData.busMinutes(dir);
                    List<Object> pts = new ArrayList<>();
                    for (int i = 0; i < dir.stops.size(); i++) {
                        Stop s = dir.stops.get(i);
                        pts.add(map("seq", i + 1, "lat", s.lat, "lon", s.lon, "typ", "S", "stpid", s.id, "stpnm", s.name,
                            "pdist", Math.round(feet[i] / FeedData.BUS_MIN_PER_MILE * 5280)));
                    }
                    list.add(map("pid", (ri + 1) * 100 + d, "ln", Math.round(feet[feet.length - 1] / FeedData.BUS_MIN_PER_MILE * 5280), "rtdir", dir.id, "pt", pts));
                }
                return json(map("bustime-response", map("ptr", list)));
            case "getvehicles":
                for (Trip t : running(r, ri, now)) {
                    double[] p = t.position(now);
                    // dly is true for every fifth trip by number, not from any schedule.
                    list.add(map("vid", t.vehicle(), "tmstmp", format(now, "yyyyMMdd HH:mm"), "lat", String.valueOf(p[0]), "lon", String.valueOf(p[1]),
                        "hdg", String.valueOf((int) p[2]), "pid", (ri + 1) * 100 + t.dirIndex, "rt", r.id, "des", t.dir.headsign,
                        "pdist", Math.round((now - t.start) / FeedData.BUS_MIN_PER_MILE * 5280), "dly", Math.floorMod(t.k, 5) == 4,
                        "spd", (int) Math.round(60 / FeedData.BUS_MIN_PER_MILE), "tatripid", t.tripId(), "tablockid", r.id + "-" + Math.floorMod(t.k, 8), "zone", ""));
                }
                if (list.isEmpty()) return busTimeError("rt", rt, "msg", "No data found for parameter");
                return json(map("bustime-response", map("vehicle", list)));
            case "getpredictions": {
                String stpid = q.get("stpid");
                if (findStop(routes, stpid, false) == null) return busTimeError("stpid", stpid, "msg", "No data found for parameter");
                int top = q.containsKey("top") ? Integer.parseInt(q.get("top")) : 99;
                for (Object[] a : arrivals(routes, r, stpid, false, now)) {
                    if (list.size() == top) break;
                    Trip t = (Trip) a[0];
                    Stop s = t.dir.stops.get((Integer) a[1]);
                    long min = (long) (double) (Double) a[2];
                    // Predictions here never report a delay, since dly is always false.
                    list.add(map("tmstmp", format(now, "yyyyMMdd HH:mm"), "typ", (Integer) a[1] == 0 ? "D" : "A", "stpnm", s.name, "stpid", s.id,
                        "vid", t.vehicle(), "dstp", Math.round((Double) a[2] / FeedData.BUS_MIN_PER_MILE * 5280), "rt", r.id, "rtdd", r.id,
                        "rtdir", t.dir.id, "des", t.dir.headsign, "prdtm", format(now + (Double) a[2], "yyyyMMdd HH:mm"), "tablockid", r.id + "-" + Math.floorMod(t.k, 8),
                        "tatripid", t.tripId(), "dly", false, "prdctdn", min <= 1 ? "DUE" : String.valueOf(min), "zone", ""));
                }
                if (list.isEmpty()) return busTimeError("rt", rt, "stpid", stpid, "msg", "No arrival times");
                return json(map("bustime-response", map("prd", list)));
            }
            default:
                return notFound();
        }
    }

    // ---- ART feed (realtime.arlingtontransit.com) ----

    private static Xml platform(Xml x, Stop s, boolean leaf) {
        String[] attrs = {"PlatformTag", s.tag, "PlatformNo", s.id, "Name", s.name, "Lat", String.valueOf(s.lat), "Long", String.valueOf(s.lon)};
        return leaf ? x.leaf("Platform", attrs) : x.open("Platform", attrs);
    }

    /** Routes with their destinations and platforms, all platforms, or the next trips at one platform. */
    private static Answer art(String path, Map<String, String> q) {
        List<Route> routes = routes("art");
        switch (path) {
            case "/rtt/RoutePattern.xml": {
                Xml x = new Xml().open("RoutePattern");
                for (Route r : routes) {
                    x.open("Route", "RouteNo", r.id, "Name", r.name);
                    for (Dir d : r.dirs) {
                        x.open("Destination", "Name", d.headsign);
                        for (Stop s : d.stops) platform(x, s, true);
                        x.close("Destination");
                    }
                    x.close("Route");
                }
                return xml(x.close("RoutePattern").toString());
            }
            case "/rtt/Platform.xml": {
                Xml x = new Xml().open("Platforms");
                List<String> seen = new ArrayList<>();
                for (Route r : routes) {
                    for (Stop s : r.dirs.get(0).stops) {
                        if (!seen.contains(s.id)) platform(x, s, true);
                        seen.add(s.id);
                    }
                }
                return xml(x.close("Platforms").toString());
            }
            case "/rtt/RoutePositionET.xml": {
                boolean byTag = q.containsKey("PlatformTag");
                String key = byTag ? q.get("PlatformTag") : q.get("PlatformNo");
                Xml x = new Xml().open("RoutePositionET");
                Stop s = findStop(routes, key, byTag);
                if (s != null) {
                    platform(x, s, false);
                    double now = nowMinutes();
                    for (int ri = 0; ri < routes.size(); ri++) {
                        Route r = routes.get(ri);
                        List<Object[]> arrivals = arrivals(routes, r, s.tag, true, now);
                        if (arrivals.isEmpty()) continue;
                        x.open("Route", "RouteNo", r.id, "Name", r.name);
                        for (Dir d : r.dirs) {
                            boolean any = false;
                            for (Object[] a : arrivals) {
                                Trip t = (Trip) a[0];
                                if (t.dir != d) continue;
                                if (!any) x.open("Destination", "Name", d.headsign);
                                any = true;
                                x.leaf("Trip", "TripNo", t.tripId(), "ETA", String.valueOf((long) (double) (Double) a[2]), "VehicleNo", t.vehicle());
                            }
                            if (any) x.close("Destination");
                        }
                        x.close("Route");
                    }
                    x.close("Platform");
                }
                return xml(x.close("RoutePositionET").toString());
            }
            default:
                return notFound();
        }
    }

    // ---- www.zenviren.com: news page, RSS alerts and trip planner; www.config.example ----

    private static Answer website(String path, Map<String, String> q) {
        switch (path) {
            case "/about/news/": return newsPage();
            case "/rss/rail_alerts.xml": return railAlertsRss();
            case "/rss/bus_alerts.xml": return busAlertsRss();
            case "/rider_tools/tripplanner/tripplanner.cfm": return tripPlanner(q);
            default: return notFound();
        }
    }

    private static Answer newsPage() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html lang=\"en\">\n<head>\n<meta charset=\"utf-8\">\n<title>News Releases | ZENVIREN</title>\n</head>\n<body>\n<h1>News Releases</h1>\n");
        page.append("<ul class=\"archive-list\">\n");
        double now = nowMinutes();
        for (String[] n : FeedData.NEWS) {
            page.append("<li><img src=\"/about/news/images/").append(n[0]).append(".jpg\" alt=\"\">\n")
                .append("<a href=\"/about/news/").append(n[0]).append(".cfm\">").append(Xml.escape(n[1])).append("</a>\n")
                .append("<p class=\"list-details-date\">").append(format(now - Double.parseDouble(n[2]) * 1440, "MMMM d, yyyy")).append("</p>\n</li>\n");
        }
        page.append("</ul>\n<p>Media relations: 202-962-1051</p>\n</body>\n</html>\n");
        return new Answer(200, "text/html; charset=utf-8", page.toString());
    }

    private static String rfc822(double minutesAgo) {
        return format(nowMinutes() - minutesAgo, "EEE, dd MMM yyyy HH:mm:ss zzz");
    }

    private static Xml rssHead(String title, String link) {
        return new Xml().open("rss", "version", "2.0").open("channel").el("title", title).el("link", link)
            .el("description", title).el("lastBuildDate", rfc822(0));
    }

    private static Answer railAlertsRss() {
        Xml x = rssHead("Metrorail Alerts", "https://www.zenviren.com/service/status/");
        for (String[] i : FeedData.RAIL_INCIDENTS) {
            String id = UUID.nameUUIDFromBytes(i[4].getBytes(StandardCharsets.UTF_8)).toString();
            x.open("item").el("title", i[4].substring(0, i[4].indexOf(':')).replace(" Line", "").replace("/", ", ")).el("link", "https://www.zenviren.com/service/status/details/" + id + ".cfm")
                .el("description", i[4].substring(i[4].indexOf(':') + 2)).el("pubDate", rfc822(Double.parseDouble(i[5]))).el("guid", id)
                .el("source", "Metrorail").close("item");
        }
        return xml(x.close("channel").close("rss").toString());
    }

    private static Answer busAlertsRss() {
        Xml x = rssHead("Metrobus Alerts", "https://www.zenviren.com/service/status/");
        for (String[] a : FeedData.BUS_ALERTS) {
            String id = UUID.nameUUIDFromBytes(a[1].getBytes(StandardCharsets.UTF_8)).toString();
            x.open("item").el("title", a[0] + ": " + route("wmata", a[0]).name.substring(a[0].length() + 3)).el("link", "https://www.zenviren.com/service/status/details/" + id + ".cfm")
                .el("description", a[1]).el("pubDate", rfc822(Double.parseDouble(a[2]))).el("guid", id).el("source", "Metrobus").close("item");
        }
        return xml(x.close("channel").close("rss").toString());
    }

    /**
     * The trip planner's answer page for two stations (gLocA, gLocB: name$lat$lon$title; each
     * taken as the station nearest its point): two options one headway apart, leaving
     * (arriveDepart=D) or arriving (A) at tripTime/timeAmPm today or dateOffset days on, each a
     * paragraph with its times and minutes, then a list of its boardings and exits. A location
     * that can't be read, or the same station twice, gets the page's error paragraph.
     */
    private static Answer tripPlanner(Map<String, String> q) {
        StringBuilder page = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<html>\n<head>\n<title>Trip Planner | ZENVIREN</title>\n</head>\n<body>\n<h1>Trip Planner</h1>\n");
        List<FeedData.Ride> rides;
        try {
            String[] a = q.get("gLocA").split("\\$"), b = q.get("gLocB").split("\\$");
            rides = FeedData.rides(FeedData.nearest(Double.parseDouble(a[1]), Double.parseDouble(a[2])).code,
                FeedData.nearest(Double.parseDouble(b[1]), Double.parseDouble(b[2])).code);
        } catch (RuntimeException e) {
            rides = Collections.emptyList();
        }
        if (rides.isEmpty()) {
            page.append("<div class=\"error\"><p>Trip Planner Error -- Please choose two different stations.</p></div>\n");
            return new Answer(200, "text/html; charset=utf-8", page.append("</body>\n</html>\n").toString());
        }
        int time = Integer.parseInt(q.get("tripTime"));
        ZonedDateTime asked = ZonedDateTime.now(FeedData.ZONE).plusDays("1".equals(q.get("dateOffset")) ? 1 : 0)
            .withHour(time / 100 % 12 + ("P".equals(q.get("timeAmPm")) ? 12 : 0)).withMinute(time % 100).withSecond(0).withNano(0);
        double minutes = FeedData.CHANGE_MINUTES * (rides.size() - 1);
        for (FeedData.Ride r : rides) minutes += Math.round(r.minutes());
        for (int k = 0; k < 2; k++) {
            double at = asked.toEpochSecond() / 60.0 + ("A".equals(q.get("arriveDepart")) ? -minutes - k * rides.get(0).line.headway : k * rides.get(0).line.headway);
            page.append("<p><strong>Option ").append(k + 1).append(":</strong> Depart ").append(format(at, "h:mm a")).append(", arrive ")
                .append(format(at + minutes, "h:mm a")).append(", ").append((long) minutes).append(" minutes</p>\n<ul>\n");
            for (FeedData.Ride r : rides) {
                page.append("<li>Take the ").append(r.line.name).append(" Line toward ").append(Xml.escape(r.toward().name)).append(" at ")
                    .append(Xml.escape(FeedData.STATIONS.get(r.stations.get(0)).name)).append(", ").append(format(at, "h:mm a")).append("</li>\n");
                at += Math.round(r.minutes());
                page.append("<li>Get off at ").append(Xml.escape(FeedData.STATIONS.get(r.stations.get(r.stations.size() - 1)).name)).append(", ")
                    .append(format(at, "h:mm a")).append("</li>\n");
                at += FeedData.CHANGE_MINUTES;
            }
            page.append("</ul>\n");
        }
        return new Answer(200, "text/html; charset=utf-8", page.append("</body>\n</html>\n").toString());
    }

    // ---- api-host.example: the App Engine directions API ----

    /** Metro line colours by line code. */
    private static final Map<String, String> LINE_COLORS = new HashMap<>();

    static {
        String[] colors = {"BL", "#009CDE", "GR", "#00B140", "OR", "#ED8B00", "RD", "#BF0D3E", "SV", "#919D9D", "YL", "#FFD100"};
        for (int i = 0; i < colors.length; i += 2) LINE_COLORS.put(colors[i], colors[i + 1]);
    }

    /**
     * getDirectionsAdvanced: one plain route between the two points, leaving at departureTime,
     * arriving by arrivalTime, or leaving now: a walk to the station nearest the origin, the rail
     * rides from there to the station nearest the destination (none with modeRail=false, or when
     * both are the same), and a walk on; each step with its line, stops, times and polyline, the
     * leg with its times, distance and duration, the route with its bounds, peak or off-peak fare
     * and the rail incidents on its lines as warnings.
     */
    private static Answer directions(Map<String, String> q) {
        double[] from, to;
        try {
            from = new double[]{Double.parseDouble(q.get("originlat")), Double.parseDouble(q.get("originlon"))};
            to = new double[]{Double.parseDouble(q.get("destLat")), Double.parseDouble(q.get("destLon"))};
        } catch (RuntimeException e) {
            return badRequest("The origin and destination need a latitude and longitude.");
        }
        String fromName = q.get("origin") == null || q.get("origin").isEmpty() ? from[0] + ", " + from[1] : q.get("origin");
        String toName = q.get("destination") == null || q.get("destination").isEmpty() ? to[0] + ", " + to[1] : q.get("destination");
        Station a = FeedData.nearest(from[0], from[1]), b = FeedData.nearest(to[0], to[1]);
        List<FeedData.Ride> rides = "false".equals(q.get("modeRail")) ? Collections.<FeedData.Ride>emptyList() : FeedData.rides(a.code, b.code);
        // The walks and rides, each as its points and then the ride or the name walked to.
        List<Object[]> parts = new ArrayList<>();
        if (rides.isEmpty()) {
            parts.add(new Object[]{Arrays.asList(from, to), toName});
        } else {
            Station first = FeedData.STATIONS.get(rides.get(0).stations.get(0)), last = FeedData.STATIONS.get(b.code);
            // A walk of less than 50 metres (from a station picked as the origin, say) is left out.
            if (FeedData.miles(from[0], from[1], first.lat, first.lon) > 0.03) parts.add(new Object[]{Arrays.asList(from, new double[]{first.lat, first.lon}), first.name});
            for (FeedData.Ride r : rides) {
                List<double[]> points = new ArrayList<>();
                for (String c : r.stations) points.add(new double[]{FeedData.STATIONS.get(c).lat, FeedData.STATIONS.get(c).lon});
                parts.add(new Object[]{points, r});
            }
            if (FeedData.miles(last.lat, last.lon, to[0], to[1]) > 0.03) parts.add(new Object[]{Arrays.asList(new double[]{last.lat, last.lon}, to), toName});
        }
        double total = FeedData.CHANGE_MINUTES * Math.max(0, rides.size() - 1), miles = 0;
        for (Object[] part : parts) {
            total += partMinutes(part);
            miles += partMiles(part);
        }
        double start = q.get("departureTime") != null && !q.get("departureTime").isEmpty() ? epochMinutes(q.get("departureTime"))
            : q.get("arrivalTime") != null && !q.get("arrivalTime").isEmpty() ? epochMinutes(q.get("arrivalTime")) - total : nowMinutes();
        List<Object> steps = new ArrayList<>(), warnings = new ArrayList<>();
        List<double[]> all = new ArrayList<>();
        double at = start;
        for (Object[] part : parts) {
            List<double[]> p = (List<double[]>) part[0];
            double min = partMinutes(part);
            all.addAll(p);
            Map<String, Object> step = map("distance", distance(partMiles(part)), "duration", duration(min), "endLocation", latLng(p.get(p.size() - 1)),
                "polyline", map("encodedPath", polyline(p)), "startLocation", latLng(p.get(0)));
            if (part[1] instanceof FeedData.Ride) {
                FeedData.Ride r = (FeedData.Ride) part[1];
                if (r != rides.get(0)) at += FeedData.CHANGE_MINUTES;
                Station on = FeedData.STATIONS.get(r.stations.get(0)), off = FeedData.STATIONS.get(r.stations.get(r.stations.size() - 1));
                step.put("htmlInstructions", "Subway towards " + r.toward().name);
                step.put("transitDetails", map("arrivalStop", map("location", latLng(new double[]{off.lat, off.lon}), "name", off.name),
                    "arrivalTime", dateTime(at + min), "departureStop", map("location", latLng(new double[]{on.lat, on.lon}), "name", on.name),
                    "departureTime", dateTime(at), "headsign", r.toward().name, "headway", String.valueOf(r.line.headway * 60),
                    "line", map("color", LINE_COLORS.get(r.line.code), "name", r.line.name + " Line", "shortName", r.line.name,
                        "vehicle", map("name", "Subway", "type", "SUBWAY")),
                    "numStops", r.stations.size() - 1));
                step.put("travelMode", "TRANSIT");
                for (String[] i : FeedData.RAIL_INCIDENTS) {
                    if (i[0].contains(r.line.code + ";") && !warnings.contains(i[4])) warnings.add(i[4]);
                }
            } else {
                step.put("htmlInstructions", "Walk to " + part[1]);
                step.put("travelMode", "WALKING");
            }
            steps.add(step);
            at += min;
        }
        double[] sw = {90, 180}, ne = {-90, -180};
        for (double[] p : all) {
            sw = new double[]{Math.min(sw[0], p[0]), Math.min(sw[1], p[1])};
            ne = new double[]{Math.max(ne[0], p[0]), Math.max(ne[1], p[1])};
        }
        Map<String, Object> leg = map("arrivalTime", dateTime(at), "departureTime", dateTime(start), "distance", distance(miles), "duration", duration(total),
            "endAddress", toName, "endLocation", latLng(to), "startAddress", fromName, "startLocation", latLng(from), "steps", steps);
        Map<String, Object> route = map("bounds", map("northeast", latLng(ne), "southwest", latLng(sw)), "copyrights", "Route data \u00a9 ZENVIREN",
            "legs", Collections.singletonList(leg), "overviewPolyline", map("encodedPath", polyline(all)),
            "summary", rides.isEmpty() ? "Walk" : rides.get(0).line.name + " Line", "warnings", warnings);
        if (!rides.isEmpty()) {
            // fare()'s peak fare on weekdays from 5:00 to 9:30 and 15:00 to 19:00, its off-peak fare otherwise.
            double beyond = Math.max(0, FeedData.trackMiles(rides.get(0).stations.get(0), b.code) - 3);
            ZonedDateTime when = ZonedDateTime.ofInstant(Instant.ofEpochMilli((long) (start * 60000)), FeedData.ZONE);
            int hm = when.getHour() * 100 + when.getMinute();
            boolean peak = when.getDayOfWeek().getValue() < 6 && (hm >= 500 && hm < 930 || hm >= 1500 && hm < 1900);
            double fare = peak ? cents(Math.min(6.75, 2.25 + 0.33 * beyond)) : cents(Math.min(3.85, 2.00 + 0.25 * beyond));
            route.put("fare", map("currency", map("currencyCode", "USD", "symbol", "$"), "value", new java.math.BigDecimal(money(fare))));
        }
        return json(map("items", Collections.singletonList(route)));
    }

    /** A walk's minutes at walking speed, or a ride's. */
    private static double partMinutes(Object[] part) {
        return part[1] instanceof FeedData.Ride ? ((FeedData.Ride) part[1]).minutes() : partMiles(part) * FeedData.WALK_MIN_PER_MILE;
    }

    private static double partMiles(Object[] part) {
        List<double[]> p = (List<double[]>) part[0];
        double miles = 0;
        for (int i = 1; i < p.size(); i++) miles += FeedData.miles(p.get(i - 1)[0], p.get(i - 1)[1], p.get(i)[0], p.get(i)[1]);
        return miles;
    }

    private static double epochMinutes(String rfc3339) {
        return java.time.OffsetDateTime.parse(rfc3339).toInstant().toEpochMilli() / 60000.0;
    }

    private static Map<String, Object> latLng(double[] p) {
        return map("lat", p[0], "lng", p[1]);
    }

    private static Map<String, Object> dateTime(double epochMinutes) {
        return map("millis", String.valueOf((long) (epochMinutes * 60000)));
    }

    private static Map<String, Object> distance(double miles) {
        return map("humanReadable", String.format(Locale.US, "%.1f mi", miles), "inMeters", String.valueOf(Math.round(miles * 1609.344)));
    }

    private static Map<String, Object> duration(double minutes) {
        long min = Math.max(1, Math.round(minutes));
        return map("humanReadable", min + (min == 1 ? " min" : " mins"), "inSeconds", String.valueOf(Math.round(minutes * 60)));
    }

    /** Google's encoded polyline: each point's change from the last in 1e-5 degrees, 5 bits a character. */
    private static String polyline(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static Answer config() {
        StringBuilder text = new StringBuilder();
        for (boolean flag : FeedData.CONFIG) text.append(flag).append('\n');
        return new Answer(200, "text/plain; charset=utf-8", text.toString());
    }

    private FeedServer() {
    }

    /** Writes XML text, one element after another. */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");

        static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        private Xml tag(String name, String[] attrs, String end) {
            sb.append('<').append(name);
            for (int i = 0; i < attrs.length; i += 2) sb.append(' ').append(attrs[i]).append("=\"").append(escape(attrs[i + 1])).append('"');
            sb.append(end);
            return this;
        }

        Xml open(String name, String... attrs) {
            return tag(name, attrs, ">");
        }

        Xml leaf(String name, String... attrs) {
            return tag(name, attrs, "/>\n");
        }

        Xml text(String text) {
            sb.append(escape(text));
            return this;
        }

        Xml el(String name, String text) {
            return open(name).text(text).close(name);
        }

        Xml close(String name) {
            sb.append("</").append(name).append(">\n");
            return this;
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static final class Json {
        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(sb, v);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v) {
            if (v instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    sb.append(sep);
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                    sep = ",";
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    sb.append(sep);
                    write(sb, o);
                    sep = ",";
                }
                sb.append(']');
            } else if (v instanceof String) {
                sb.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            } else {
                sb.append(v);
            }
        }
    }
}
