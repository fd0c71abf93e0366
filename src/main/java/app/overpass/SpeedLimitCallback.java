/*
 * Receives the asynchronous Overpass reply and, only when it carries a non-empty element list,
 * hands that list to the shared SpeedLimitRepository; in every other case the previous list stays
 * in place.
 */
package app.overpass;

import com.talnotix.osm.OsmElement;
import com.talnotix.osm.OsmResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SpeedLimitCallback implements Callback<OsmResponse> {

    @Override
    public void onResponse(@NotNull Call<OsmResponse> call, @NotNull Response<OsmResponse> response) {
        // Retrofit gives a null body for unsuccessful responses, so those leave the repository
        // untouched.
        final OsmResponse resp = response.body();
        if (resp != null) {
            List<OsmElement> elements = resp.getElements();
            // Only replace the stored elements when the response has any
            if (elements != null && !elements.isEmpty()) {
                resp.getVersion();
                SpeedLimitRepository.instance.setElements(resp.getElements());
            }
        }
    }

    /**
     * On network or parsing failure nothing changes, so earlier elements keep being served.
     */
    @Override
    public void onFailure(@NotNull Call<OsmResponse> call, @NotNull Throwable t) {
    }
}
