// Stand-in for the app's backend data (test scope): regions, stations, postal codes, the pollen
// season table and the video list, read from the files in stubs/server/data, and the pollen levels
// computed from them.
package de.tk.apps.android.husteblume.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PollenData {

    static final class Station {
        final String id;
        final String name;
        final String region;
        final double lat;
        final double lng;

        Station(String id, String name, String region, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.region = region;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final class Season {
        final MonthDay start;
        final MonthDay end;
        final int peak;

        Season(MonthDay start, MonthDay end, int peak) {
            this.start = start;
            this.end = end;
            this.peak = peak;
        }
    }

    static final class Video {
        final int id;
        final String title;
        final String created;
        final Path file;
        final Path thumbnail;

        Video(int id, String title, String created, Path file, Path thumbnail) {
            this.id = id;
            this.title = title;
            this.created = created;
            this.file = file;
            this.thumbnail = thumbnail;
        }
    }

    final Map<String, String> regions = new LinkedHashMap<>();
    final Map<String, Station> stations = new LinkedHashMap<>();
    final Map<String, List<String>> postalCodes = new LinkedHashMap<>();
    final double maxStationDistanceKm;
    /** allergen code -> region id -> season */
    final Map<String, Map<String, Season>> seasons = new LinkedHashMap<>();
    final List<Video> videos = new ArrayList<>();

    PollenData(Path dir) throws IOException {
        JsonObject locations = readJson(dir.resolve("locations.json")).getAsJsonObject();
        for (JsonElement e : locations.getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            regions.put(region.get("id").getAsString(), region.get("name").getAsString());
        }
        for (JsonElement e : locations.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            Station station = new Station(s.get("id").getAsString(), s.get("name").getAsString(),
                    s.get("region").getAsString(), s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            stations.put(station.id, station);
        }
        for (Map.Entry<String, JsonElement> e : locations.getAsJsonObject("postalCodes").entrySet()) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsString());
            }
            postalCodes.put(e.getKey(), ids);
        }
        maxStationDistanceKm = locations.get("maxStationDistanceKm").getAsDouble();

        boolean header = true;
        for (String line : Files.readAllLines(dir.resolve("seasons.csv"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (header) {
                header = false;
                continue;
            }
            String[] f = line.split(";");
            seasons.computeIfAbsent(f[0], k -> new LinkedHashMap<>()).put(f[1],
                    new Season(MonthDay.parse("--" + f[2]), MonthDay.parse("--" + f[3]), Integer.parseInt(f[4])));
        }

        JsonArray videoList = readJson(dir.resolve("videos.json")).getAsJsonObject().getAsJsonArray("videos");
        for (JsonElement e : videoList) {
            JsonObject v = e.getAsJsonObject();
            videos.add(new Video(v.get("id").getAsInt(), v.get("title").getAsString(), v.get("created").getAsString(),
                    dir.resolve(v.get("file").getAsString()), dir.resolve(v.get("thumbnail").getAsString())));
        }
    }

    private static JsonElement readJson(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    Set<String> allergens() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(seasons.keySet()));
    }

    /** The region of a station or region id, or null if the id is neither. */
    String regionOf(String locationId) {
        if (locationId == null) {
            return null;
        }
        if (regions.containsKey(locationId)) {
            return locationId;
        }
        Station station = stations.get(locationId);
        return station == null ? null : station.region;
    }

    String displayName(String locationId) {
        Station station = stations.get(locationId);
        return station != null ? station.name : regions.get(locationId);
    }

    /**
     * Pollen level 0..4 of an allergen in a region on a day: 0 outside the season, otherwise it
     * rises from 1 towards the peak level in mid-season and falls again.
     */
    int level(String allergen, String region, LocalDate day) {
        Map<String, Season> byRegion = seasons.get(allergen);
        Season season = byRegion == null ? null : byRegion.get(region);
        if (season == null) {
            return 0;
        }
        LocalDate start = season.start.atYear(day.getYear());
        LocalDate end = season.end.atYear(day.getYear());
        if (day.isBefore(start) || day.isAfter(end)) {
            return 0;
        }
        double length = end.toEpochDay() - start.toEpochDay();
        double position = length == 0 ? 0.5 : (day.toEpochDay() - start.toEpochDay()) / length;
        long level = Math.round(season.peak * Math.sin(Math.PI * position));
        return (int) Math.min(4, Math.min(season.peak, Math.max(1, level)));
    }

    /** The nearest station within maxStationDistanceKm, or null. */
    Station nearestStation(double lat, double lng) {
        Station best = null;
        double bestKm = Double.MAX_VALUE;
        for (Station s : stations.values()) {
            double km = distanceKm(lat, lng, s.lat, s.lng);
            if (km < bestKm) {
                bestKm = km;
                best = s;
            }
        }
        return bestKm <= maxStationDistanceKm ? best : null;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
