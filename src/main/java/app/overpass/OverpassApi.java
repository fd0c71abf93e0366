/*
 * Retrofit endpoint that POSTs a query string to api/interpreter and parses the JSON reply into
 * OsmResponse.
 */
package app.overpass;

import com.talnotix.osm.OsmResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface OverpassApi {

    @POST("api/interpreter")
    @Headers({"Accept: application/json"})
    Call<OsmResponse> queryWays(@Body String query);
}
