/*
 * Fetches speed-limit ways around a location from an Overpass mirror and keeps the latest result
 * in a static list that SpeedLimitCallback fills and getElements returns. loadSpeedLimits builds a
 * new Retrofit client on each call, queues the query and returns at once, so the list changes
 * later, from the callback.
 */
package app.overpass;

import android.location.Location;

import com.talnotix.osm.OsmElement;
import com.talnotix.osm.OsmResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class SpeedLimitRepository {

    public final static SpeedLimitRepository instance = new SpeedLimitRepository();
    /**
     * Starts as an empty list, so readers see an empty list until the first non-empty response
     * arrives.
     */
    public static @NotNull List<OsmElement> elements = EmptyList.INSTANCE;
    public final static ArrayList<String> mirrorUrls = CollectionsKt.arrayListOf(
            "https://overpass-api.de/",
            "https://overpass.kumi.systems/"
    );

    public final void loadSpeedLimits(final Location loc) {
        final String location = loc.getLatitude() + "," + loc.getLongitude();

        // A random mirror is picked for every request
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mirrorUrls.get((int) (Math.random() * mirrorUrls.size())))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        OverpassApi service = retrofit.create(OverpassApi.class);
        Call<OsmResponse> call = service.queryWays(
                "[out:json];"
                        + "way(around:32000,"
                        + location
                        + ")"
                        + "[\"maxspeed\"];"
                        + "out body geom;");
        call.enqueue(new SpeedLimitCallback());
    }

    public final @NotNull List<OsmElement> getElements() {
        return elements;
    }

    public final void setElements(@NotNull List<OsmElement> elements) {
        SpeedLimitRepository.elements = elements;
    }
}
