/*
 * Holds the fixed world the feed server answers from: some real Metro stations and lines, a few
 * bus routes for each bus source, and set lists of incidents, alerts, news and config flags.
 * Nothing here is live, unlike the real feeds. Every time or position the server gives comes from
 * these tables, one fixed headway per line or route, fixed speeds and the clock. So the answers
 * repeat the same pattern every headway, whatever the hour or day.
 */
package feedserver;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in data set of the replacement feed server (not part of the app): a few Metro rail
 * stations and lines under their real public codes, a few bus routes with stops for each bus
 * source, incidents, alerts, news and the config flags. FeedServer computes every answer from this
 * and the clock; the timetable model below (trains and buses leave their first stop every headway
 * minutes and run at a fixed speed) is what the predictions, vehicle positions and station times
 * come from.
 */
final class FeedData {

    static final ZoneId ZONE = ZoneId.of("America/New_York");

    /** A rail station: real public code, name, abbreviated destination text, place and address. */
    static final class Station {
        final String code, name, shortName, street, city, state, zip;
        final double lat, lon;
        final List<String> lines = new ArrayList<>();
        String together = "";

        Station(String code, String name, String shortName, double lat, double lon, String street, String city, String state, String zip) {
            this.code = code; this.name = name; this.shortName = shortName; this.lat = lat; this.lon = lon;
            this.street = street; this.city = city; this.state = state; this.zip = zip;
        }
    }

    /** A rail line: its stations from start to end, trains every headway minutes each way. */
    static final class Line {
        final String code, name, internal1, internal2;
        final int headway;
        final List<String> stations;

        Line(String code, String name, int headway, String internal1, String internal2, String... stations) {
            this.code = code; this.name = name; this.headway = headway; this.internal1 = internal1; this.internal2 = internal2;
            this.stations = Arrays.asList(stations);
        }
    }

    static final Map<String, Station> STATIONS = new LinkedHashMap<>();
    static final List<Line> LINES = new ArrayList<>();

    private static void station(String code, String name, String shortName, double lat, double lon, String street, String city, String state, String zip) {
        STATIONS.put(code, new Station(code, name, shortName, lat, lon, street, city, state, zip));
    }

    static {
        station("A15", "Shady Grove", "Shady Grv", 39.119819, -77.164907, "15903 Somerville Drive", "Rockville", "MD", "20855");
        station("A11", "Grosvenor-Strathmore", "Grsvnor", 39.029158, -77.10415, "10300 Rockville Pike", "Rockville", "MD", "20852");
        station("A07", "Tenleytown-AU", "Tenleytwn", 38.947808, -77.079615, "4501 Wisconsin Avenue NW", "Washington", "DC", "20016");
        station("A03", "Dupont Circle", "Dupont", 38.909499, -77.04362, "1525 20th St. NW", "Washington", "DC", "20036");
        station("A02", "Farragut North", "Farr North", 38.903192, -77.039766, "1001 Connecticut Avenue NW", "Washington", "DC", "20036");
        station("A01", "Metro Center", "Metro Ctr", 38.898303, -77.028099, "607 13th St. NW", "Washington", "DC", "20005");
        station("B01", "Gallery Pl-Chinatown", "Gallery Pl", 38.898404, -77.021832, "630 H St. NW", "Washington", "DC", "20001");
        station("B02", "Judiciary Square", "Judiciary", 38.896084, -77.016643, "450 F St. NW", "Washington", "DC", "20001");
        station("B03", "Union Station", "Union Stn", 38.897723, -77.006745, "701 First St. NE", "Washington", "DC", "20002");
        station("B35", "NoMa-Gallaudet U", "NoMa", 38.907407, -77.002961, "200 Florida Avenue NE", "Washington", "DC", "20002");
        station("B06", "Fort Totten", "Ft Totten", 38.951777, -77.002174, "550 Galloway St. NE", "Washington", "DC", "20011");
        station("B08", "Silver Spring", "Silver Spg", 38.993841, -77.031321, "8400 Colesville Road", "Silver Spring", "MD", "20910");
        station("B11", "Glenmont", "Glenmont", 39.061713, -77.05341, "12501 Georgia Avenue", "Silver Spring", "MD", "20906");
        station("K08", "Vienna/Fairfax-GMU", "Vienna", 38.877693, -77.271562, "9550 Saintsbury Drive", "Fairfax", "VA", "22031");
        station("K04", "Ballston-MU", "Ballston", 38.882071, -77.111845, "4230 Fairfax Drive", "Arlington", "VA", "22203");
        station("N12", "Ashburn", "Ashburn", 39.005767, -77.491553, "43685 Croson Lane", "Ashburn", "VA", "20148");
        station("N06", "Wiehle-Reston East", "Wiehle", 38.947832, -77.340248, "1862 Wiehle Avenue", "Reston", "VA", "20190");
        station("J03", "Franconia-Springfield", "Frnconia", 38.766129, -77.168797, "6880 Frontier Drive", "Springfield", "VA", "22150");
        station("C15", "Huntington", "Huntingtn", 38.793841, -77.075301, "2701 Huntington Avenue", "Alexandria", "VA", "22303");
        station("C13", "King St-Old Town", "King St", 38.806474, -77.061115, "1900 King Street", "Alexandria", "VA", "22301");
        station("C10", "Ronald Reagan Washington National Airport", "Natl Arpt", 38.852985, -77.043805, "2400 S. Smith Blvd.", "Arlington", "VA", "22202");
        station("C07", "Pentagon", "Pentagon", 38.869349, -77.054013, "2 South Rotary Road", "Arlington", "VA", "22202");
        station("C05", "Rosslyn", "Rosslyn", 38.896595, -77.07146, "1850 N. Moore Street", "Arlington", "VA", "22209");
        station("C03", "Farragut West", "Farr West", 38.901311, -77.03981, "900 18th St. NW", "Washington", "DC", "20006");
        station("C02", "McPherson Square", "McPherson", 38.901316, -77.033652, "1400 I St. NW", "Washington", "DC", "20005");
        station("C01", "Metro Center", "Metro Ctr", 38.898303, -77.028099, "607 13th St. NW", "Washington", "DC", "20005");
        station("D01", "Federal Triangle", "Fed Tri", 38.893757, -77.028218, "302 12th St. NW", "Washington", "DC", "20004");
        station("D02", "Smithsonian", "Smithsn", 38.888022, -77.028232, "1200 Independence Avenue SW", "Washington", "DC", "20024");
        station("D03", "L'Enfant Plaza", "L'Enfant", 38.884775, -77.021964, "600 Maryland Avenue SW", "Washington", "DC", "20024");
        station("D05", "Capitol South", "Cap South", 38.884968, -77.005137, "355 First St. SE", "Washington", "DC", "20003");
        station("D08", "Stadium-Armory", "Stadium", 38.886713, -76.977485, "192 19th St. SE", "Washington", "DC", "20003");
        station("D13", "New Carrollton", "NewCrltn", 38.947674, -76.872144, "4700 Garden City Drive", "New Carrollton", "MD", "20784");
        station("G05", "Downtown Largo", "Largo", 38.9013, -76.8447, "9000 Lottsford Road", "Largo", "MD", "20774");
        station("F11", "Branch Ave", "Branch Av", 38.826995, -76.912134, "4704 Old Soper Road", "Suitland", "MD", "20746");
        station("F03", "L'Enfant Plaza", "L'Enfant", 38.884775, -77.021964, "600 Maryland Avenue SW", "Washington", "DC", "20024");
        station("F02", "Archives-Navy Memorial-Penn Quarter", "Archives", 38.893893, -77.021902, "701 Pennsylvania Avenue NW", "Washington", "DC", "20004");
        station("F01", "Gallery Pl-Chinatown", "Gallery Pl", 38.898404, -77.021832, "630 H St. NW", "Washington", "DC", "20001");
        station("E01", "Mt Vernon Sq 7th St-Convention Center", "Mt Vern Sq", 38.905604, -77.022256, "700 M St. NW", "Washington", "DC", "20001");
        station("E06", "Fort Totten", "Ft Totten", 38.951777, -77.002174, "550 Galloway St. NE", "Washington", "DC", "20011");
        station("E10", "Greenbelt", "Greenbelt", 39.011036, -76.911362, "5717 Greenbelt Metro Drive", "Greenbelt", "MD", "20740");

        // Each line lists only some of its real stations, so two neighbours here can be several
        // stops apart on the real line. Every running time and distance is measured between these
        // listed neighbours, and each line keeps one headway all day.
        LINES.add(new Line("BL", "Blue", 12, "", "", "J03", "C13", "C10", "C07", "C05", "C03", "C02", "C01", "D01", "D02", "D03", "D05", "D08", "G05"));
        LINES.add(new Line("GR", "Green", 10, "", "", "F11", "F03", "F02", "F01", "E01", "E06", "E10"));
        LINES.add(new Line("OR", "Orange", 10, "", "", "K08", "K04", "C05", "C03", "C02", "C01", "D01", "D02", "D03", "D05", "D08", "D13"));
        LINES.add(new Line("RD", "Red", 8, "A11", "B08", "A15", "A11", "A07", "A03", "A02", "A01", "B01", "B02", "B03", "B35", "B06", "B08", "B11"));
        LINES.add(new Line("SV", "Silver", 12, "", "", "N12", "N06", "K04", "C05", "C03", "C02", "C01", "D01", "D02", "D03", "D05", "D08", "G05"));
        LINES.add(new Line("YL", "Yellow", 12, "", "", "C15", "C13", "C10", "C07", "F03", "F02", "F01", "E01"));
        for (Line line : LINES) {
            for (String code : line.stations) {
                STATIONS.get(code).lines.add(line.code);
            }
        }
        String[][] together = {{"A01", "C01"}, {"B01", "F01"}, {"D03", "F03"}, {"B06", "E06"}};
        for (String[] pair : together) {
            STATIONS.get(pair[0]).together = pair[1];
            STATIONS.get(pair[1]).together = pair[0];
        }
    }

    /** Rail incidents: lines affected, type, where, text, and how many minutes ago they were updated. */
    static final String[][] RAIL_INCIDENTS = {
        {"RD;", "Delay", "B03", "B11", "Red Line: Expect residual delays to Glenmont due to an earlier equipment problem outside Union Station.", "12", "Minor", "5"},
        {"BL; OR; SV;", "Alert", "D05", "D08", "Blue/Orange/Silver Line: Trains single tracking between Capitol South and Stadium-Armory due to scheduled maintenance.", "45", "", "10"},
    };

    /** Elevator and escalator outages: station, unit, type, where, symptom, and minutes out of service. */
    static final String[][] ELEVATOR_INCIDENTS = {
        {"A03", "A03N01", "ESCALATOR", "Escalator between street and mezzanine (Q Street entrance)", "Modernization", "57600"},
        {"B03", "B03X02", "ELEVATOR", "Elevator between street and mezzanine (1st St NE entrance)", "Service Call", "1440"},
        {"C05", "C05N03", "ESCALATOR", "Escalator between mezzanine and platform", "Minor Repair", "180"},
    };

    /** A bus stop; tag is the NextBus stop tag or the ART platform tag (the id elsewhere). */
    static final class Stop {
        final String id, tag, name;
        final double lat, lon;

        Stop(String id, String tag, String name, double lat, double lon) {
            this.id = id; this.tag = tag; this.name = name; this.lat = lat; this.lon = lon;
        }
    }

    /** One direction of a bus route: its stops in running order. */
    static final class Dir {
        final String id, text, headsign;
        final List<Stop> stops = new ArrayList<>();

        Dir(String id, String text, String headsign) {
            this.id = id; this.text = text; this.headsign = headsign;
        }
    }

    /**
     * A bus route of one source: buses leave each direction's first stop every headway minutes; a
     * trip takes at least a headway, so each way always has a bus on the road.
     */
    static final class Route {
        final String id, name, color;
        final int headway;
        final List<Dir> dirs = new ArrayList<>();

        Route(String id, String name, String color, int headway) {
            this.id = id; this.name = name; this.color = color; this.headway = headway;
        }
    }

    /** Bus sources by name: "wmata" (the Metro bus API), NextBus agency tags, "dash", "connector", "art". */
    static final Map<String, List<Route>> BUS = new LinkedHashMap<>();
    static final Map<String, String> AGENCY_TITLES = new HashMap<>();

    /**
     * Builds a route; stops are "id|tag|name|lat|lon" in direction 0's order, direction 1 runs
     * them backwards.
     */
    private static void route(String source, String id, String name, String color, int headway, String[] dir0, String[] dir1, String... stops) {
        Route route = new Route(id, name, color, headway);
        Dir d0 = new Dir(dir0[0], dir0[1], dir0[2]);
        Dir d1 = new Dir(dir1[0], dir1[1], dir1[2]);
        for (String s : stops) {
            String[] f = s.split("\\|");
            d0.stops.add(new Stop(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
        }
        for (int i = d0.stops.size() - 1; i >= 0; i--) {
            d1.stops.add(d0.stops.get(i));
        }
        route.dirs.add(d0);
        route.dirs.add(d1);
        BUS.computeIfAbsent(source, k -> new ArrayList<>()).add(route);
    }

    static {
        route("wmata", "42", "42 - MOUNT PLEASANT", "", 10, new String[]{"0", "NORTH", "Mount Pleasant"}, new String[]{"1", "SOUTH", "Farragut Square"},
            "1001195|1001195|H ST NW + 17TH ST NW|38.8996|-77.0395",
            "1001418|1001418|CONNECTICUT AVE NW + L ST NW|38.9036|-77.0402",
            "1001578|1001578|DUPONT CIRCLE + CONNECTICUT AVE NW|38.9105|-77.0440",
            "1001863|1001863|COLUMBIA RD NW + 18TH ST NW|38.9214|-77.0423",
            "1002076|1002076|MT PLEASANT ST NW + IRVING ST NW|38.9288|-77.0375");
        route("wmata", "S2", "S2 - 16TH STREET", "", 8, new String[]{"0", "NORTH", "Silver Spring Station"}, new String[]{"1", "SOUTH", "Federal Triangle"},
            "1001204|1001204|11TH ST NW + E ST NW|38.8958|-77.0270",
            "1001436|1001436|16TH ST NW + K ST NW|38.9026|-77.0365",
            "1001588|1001588|16TH ST NW + U ST NW|38.9170|-77.0365",
            "1002379|1002379|16TH ST NW + COLORADO AVE NW|38.9500|-77.0360",
            "1003043|1003043|SILVER SPRING STATION + BAY 3|38.9935|-77.0306");

        AGENCY_TITLES.put("dc-circulator", "DC Circulator");
        route("dc-circulator", "yellow", "Georgetown - Union Station", "f5c400", 10, new String[]{"yellow_0", "To Union Station", "East"}, new String[]{"yellow_1", "To Georgetown", "West"},
            "10001|wiscm|Wisconsin Ave & M St NW|38.9053|-77.0627",
            "10002|kst19|K St & 19th St NW|38.9025|-77.0436",
            "10003|kst14|K St & 14th St NW|38.9024|-77.0318",
            "10004|mass7|Massachusetts Ave & 7th St NW|38.9010|-77.0219",
            "10005|unstn|Union Station|38.8977|-77.0067");
        route("dc-circulator", "rosslyn", "Rosslyn - Dupont Circle", "0077c0", 8, new String[]{"rosslyn_0", "To Dupont Circle", "East"}, new String[]{"rosslyn_1", "To Rosslyn", "West"},
            "10101|rosmet|Rosslyn Metro|38.8966|-77.0715",
            "10102|mst30|M St & 30th St NW|38.9051|-77.0588",
            "10103|dupcir|Dupont Circle|38.9098|-77.0434");
        AGENCY_TITLES.put("umd", "University of Maryland");
        route("umd", "104", "104 College Park Metro", "e21833", 6, new String[]{"104_0", "To College Park Metro", "South"}, new String[]{"104_1", "To Stamp Student Union", "North"},
            "20401|stamp|Stamp Student Union|38.9881|-76.9446",
            "20402|regdr|Regents Drive & Campus Drive|38.9862|-76.9418",
            "20403|cpmet|College Park Metro|38.9786|-76.9282");

        route("dash", "31", "Old Town - Van Dorn Metro", "#1e73be", 15, new String[]{"Westbound", "Westbound", "Van Dorn Metro"}, new String[]{"Eastbound", "Eastbound", "King St Metro"},
            "1001|1001|King St Metro|38.8062|-77.0603",
            "1015|1015|Duke St & Diagonal Rd|38.8045|-77.0636",
            "1040|1040|Duke St & Quaker Ln|38.8060|-77.0875",
            "1072|1072|Van Dorn Metro|38.7995|-77.1291");
        route("dash", "30", "King St - Potomac Yard", "#e65f2b", 12, new String[]{"Northbound", "Northbound", "Potomac Yard"}, new String[]{"Southbound", "Southbound", "King St Metro"},
            "1001|1001|King St Metro|38.8062|-77.0603",
            "1110|1110|Commonwealth Ave & King St|38.8094|-77.0572",
            "1130|1130|Braddock Rd Metro|38.8141|-77.0535",
            "1160|1160|Potomac Yard Center|38.8370|-77.0490");
        route("connector", "401", "Backlick - Gallows", "#0071bc", 30, new String[]{"Northbound", "Northbound", "Tysons"}, new String[]{"Southbound", "Southbound", "Franconia-Springfield"},
            "6001|6001|Franconia-Springfield Metro|38.7663|-77.1683",
            "6120|6120|Backlick Rd & Industrial Rd|38.7960|-77.1838",
            "6245|6245|Gallows Rd & Lee Hwy|38.8760|-77.2280",
            "6370|6370|Tysons Corner Center|38.9180|-77.2220");

        route("art", "41", "41 Columbia Pike - Ballston", "#ed1c24", 15, new String[]{"0", "Northbound", "Ballston"}, new String[]{"1", "Southbound", "Columbia Pike"},
            "41001|1101|Columbia Pike & S Dinwiddie St|38.8453|-77.1150",
            "41010|1110|S Glebe Rd & Columbia Pike|38.8622|-77.0868",
            "41020|1120|N Glebe Rd & Wilson Blvd|38.8793|-77.1135",
            "41030|1130|Ballston-MU Metro|38.8820|-77.1116");
        route("art", "43", "43 Court House - Crystal City", "#ed1c24", 15, new String[]{"0", "Southbound", "Crystal City"}, new String[]{"1", "Northbound", "Court House"},
            "43001|1301|Court House Metro|38.8906|-77.0843",
            "43010|1310|Rosslyn Metro|38.8966|-77.0715",
            "43020|1320|Crystal City Metro|38.8577|-77.0511");
    }

    /** Bus alerts for the bus RSS feed: route, text, minutes ago. */
    static final String[][] BUS_ALERTS = {
        {"42", "Buses detour via 18th St NW around construction on Columbia Rd NW.", "25"},
        {"S2", "Expect delays of up to 15 minutes on 16th St NW due to a disabled vehicle.", "70"},
    };

    /** News releases: page slug, title, days ago. */
    static final String[][] NEWS = {
        {"Silver-Line-service-increase", "More frequent Silver Line service starts Sunday", "1"},
        {"Escalator-modernization-Dupont", "Escalator modernization at Dupont Circle reaches final phase", "4"},
        {"Bus-network-redesign", "Riders invited to comment on the bus network redesign", "9"},
    };

    /** Config flags in the order of usewebservice.txt: train web service, bus web service, rail RSS. */
    static final boolean[] CONFIG = {true, true, false};

    /** Miles between two points. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Rail minutes per mile, and bus minutes per mile plus a minute at each stop; walking minutes per mile. */
    static final double RAIL_MIN_PER_MILE = 2.0, BUS_MIN_PER_MILE = 4.0, WALK_MIN_PER_MILE = 20.0;

    /** Minutes a train takes from the first station of seq to each station of it. */
    static double[] railMinutes(List<String> seq) {
        double[] t = new double[seq.size()];
        for (int i = 1; i < seq.size(); i++) {
            Station a = STATIONS.get(seq.get(i - 1)), b = STATIONS.get(seq.get(i));
            // A train takes one minute per listed stop plus 2 minutes a mile in a straight line,
            // on every line at every hour, rather than real running times. For example, Metro
            // Center to Gallery Pl is about 0.34 mile apart, giving 1 + 0.68 ≈ 1.7 minutes.
            t[i] = t[i - 1] + 1 + miles(a.lat, a.lon, b.lat, b.lon) * RAIL_MIN_PER_MILE;
        }
        return t;
    }

    /** Minutes a bus takes from the first stop of the direction to each stop of it. */
    static double[] busMinutes(Dir dir) {
        double[] t = new double[dir.stops.size()];
        for (int i = 1; i < t.length; i++) {
            Stop a = dir.stops.get(i - 1), b = dir.stops.get(i);
            // Buses likewise keep a fixed 4 minutes a mile plus a minute a stop, with no traffic
            // and no schedule.
            t[i] = t[i - 1] + 1 + miles(a.lat, a.lon, b.lat, b.lon) * BUS_MIN_PER_MILE;
        }
        return t;
    }

    /** Track miles of the shortest way between two stations, changing lines where stations stand together. */
    static double trackMiles(String from, String to) {
        // Distances are straight lines between listed neighbours, so this comes out shorter than
        // the real track mileage. A change between stations standing together adds nothing.
        Map<String, Double> dist = new HashMap<>();
        List<String> open = new ArrayList<>();
        dist.put(from, 0.0);
        open.add(from);
        while (!open.isEmpty()) {
            String best = open.get(0);
            for (String c : open) {
                if (dist.get(c) < dist.get(best)) best = c;
            }
            open.remove(best);
            if (best.equals(to)) return dist.get(best);
            Station s = STATIONS.get(best);
            List<String[]> next = new ArrayList<>();
            if (!s.together.isEmpty()) next.add(new String[]{s.together, "0"});
            for (Line line : LINES) {
                int i = line.stations.indexOf(best);
                if (i > 0) next.add(new String[]{line.stations.get(i - 1), null});
                if (i >= 0 && i < line.stations.size() - 1) next.add(new String[]{line.stations.get(i + 1), null});
            }
            for (String[] n : next) {
                Station o = STATIONS.get(n[0]);
                double d = dist.get(best) + (n[1] != null ? 0 : miles(s.lat, s.lon, o.lat, o.lon));
                if (!dist.containsKey(n[0]) || d < dist.get(n[0])) {
                    if (!dist.containsKey(n[0])) open.add(n[0]);
                    dist.put(n[0], d);
                }
            }
        }
        return -1;
    }

    /** The station nearest to a point. */
    static Station nearest(double lat, double lon) {
        Station best = null;
        for (Station s : STATIONS.values()) {
            if (best == null || miles(lat, lon, s.lat, s.lon) < miles(lat, lon, best.lat, best.lon)) best = s;
        }
        return best;
    }

    /** One ride of a trip: a line and the stations it passes, in the order it passes them. */
    static final class Ride {
        Line line;
        final List<String> stations = new ArrayList<>();

        /** The end of the line the train runs toward. */
        Station toward() {
            List<String> all = line.stations;
            boolean up = all.indexOf(stations.get(0)) < all.indexOf(stations.get(stations.size() - 1));
            return STATIONS.get(all.get(up ? all.size() - 1 : 0));
        }

        double minutes() {
            double[] t = railMinutes(stations);
            return t[t.length - 1];
        }
    }

    /** Minutes to change trains. */
    static final double CHANGE_MINUTES = 4;

    /**
     * The rides of the quickest way between two stations: riding at railMinutes, changing lines
     * (at a station, or to one standing together with it) at CHANGE_MINUTES. None for the same
     * station.
     */
    static List<Ride> rides(String from, String to) {
        // Each state is "line|station"; a ride goes on while the line stays the same.
        Map<String, Double> cost = new HashMap<>();
        Map<String, String> prev = new HashMap<>();
        List<String> open = new ArrayList<>();
        for (Line line : LINES) {
            if (line.stations.contains(from)) {
                cost.put(line.code + "|" + from, 0.0);
                open.add(line.code + "|" + from);
            }
        }
        String end = null;
        while (!open.isEmpty() && !from.equals(to)) {
            String best = open.get(0);
            for (String c : open) {
                if (cost.get(c) < cost.get(best)) best = c;
            }
            open.remove(best);
            Line line = line(best.substring(0, 2));
            Station s = STATIONS.get(best.substring(3));
            if (s.code.equals(to) || s.together.equals(to)) {
                end = best;
                break;
            }
            Map<String, Double> next = new HashMap<>();
            int i = line.stations.indexOf(s.code);
            for (int j = i - 1; j <= i + 1; j += 2) {
                if (j < 0 || j >= line.stations.size()) continue;
                Station o = STATIONS.get(line.stations.get(j));
                next.put(line.code + "|" + o.code, 1 + miles(s.lat, s.lon, o.lat, o.lon) * RAIL_MIN_PER_MILE);
            }
            for (Line other : LINES) {
                if (other != line && other.stations.contains(s.code)) next.put(other.code + "|" + s.code, CHANGE_MINUTES);
                if (!s.together.isEmpty() && other.stations.contains(s.together)) next.put(other.code + "|" + s.together, CHANGE_MINUTES);
            }
            for (Map.Entry<String, Double> n : next.entrySet()) {
                double c = cost.get(best) + n.getValue();
                if (!cost.containsKey(n.getKey()) || c < cost.get(n.getKey())) {
                    if (!cost.containsKey(n.getKey())) open.add(n.getKey());
                    cost.put(n.getKey(), c);
                    prev.put(n.getKey(), best);
                }
            }
        }
        List<String> path = new ArrayList<>();
        for (String c = end; c != null; c = prev.get(c)) path.add(0, c);
        List<Ride> rides = new ArrayList<>();
        Ride ride = null;
        for (int i = 1; i < path.size(); i++) {
            String a = path.get(i - 1), b = path.get(i);
            if (!a.substring(0, 2).equals(b.substring(0, 2))) {
                ride = null;
                continue;
            }
            if (ride == null) {
                ride = new Ride();
                ride.line = line(a.substring(0, 2));
                ride.stations.add(a.substring(3));
                rides.add(ride);
            }
            ride.stations.add(b.substring(3));
        }
        return rides;
    }

    private static Line line(String code) {
        for (Line line : LINES) {
            if (line.code.equals(code)) return line;
        }
        return null;
    }

    private FeedData() {
    }
}
