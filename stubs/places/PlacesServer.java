// Replacement for the places web service's nearby search, which can't be had here: a JSON server
// on this machine that answers GET /maps/api/place/nearbysearch/json?location=LAT,LNG&radius=METERS&type=TYPE
// with the places of that type in the data file that lie within the radius, nearest first.
// Run from the project's root: java stubs/places/PlacesServer.java [port] [data file]
// (port 8089, as res/values/strings.xml says, and stubs/places/places.tsv by default).
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesServer {
    /** One line of the data file: name, type, latitude and longitude, tab-separated. */
    record Place(String name, String type, double lat, double lng) {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        List<Place> places = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/places/places.tsv"))) {
            String[] f = line.split("\t");
            if (f.length == 4) places.add(new Place(f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3])));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/place/nearbysearch/json", exchange -> {
            int code = 200;
            String body;
            try {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
                }
                String[] at = query.get("location").split(",");
                double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
                double radius = Double.parseDouble(query.get("radius"));
                StringBuilder results = new StringBuilder();
                places.stream()
                        .filter(p -> p.type.equals(query.get("type")) && meters(lat, lng, p) <= radius)
                        .sorted(Comparator.comparingDouble(p -> meters(lat, lng, p)))
                        .forEach(p -> results.append(results.length() == 0 ? "" : ",")
                                .append("{\"name\":\"").append(p.name.replace("\\", "\\\\").replace("\"", "\\\""))
                                .append("\",\"types\":[\"").append(p.type)
                                .append("\"],\"geometry\":{\"location\":{\"lat\":").append(p.lat)
                                .append(",\"lng\":").append(p.lng).append("}}}"));
                body = "{\"status\":\"" + (results.length() == 0 ? "ZERO_RESULTS" : "OK") + "\",\"results\":[" + results + "]}";
            } catch (RuntimeException e) {
                code = 400;
                body = "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("places service on http://localhost:" + port);
    }

    /** Great-circle distance in meters from (lat, lng) to the place. */
    static double meters(double lat, double lng, Place p) {
        double dLat = Math.toRadians(p.lat - lat), dLng = Math.toRadians(p.lng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
