/*
 * Shows a long toast with the number of points in a tapped route polyline, using the map view's
 * context. TripDetailsFragment sets the single shared instance on each route it draws.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

import kotlin.jvm.internal.Intrinsics;

public final class RouteClickListener implements Polyline.OnClickListener {
    public static final RouteClickListener instance = new RouteClickListener();

    @Override // org.osmdroid.views.overlay.Polyline.OnClickListener
    public final boolean onClick(Polyline polyline, MapView detailMap, GeoPoint geoPoint) {
        Context context = detailMap.getContext();
        Intrinsics.checkNotNullExpressionValue(polyline, "polyline");
        Toast.makeText(context, "Your route with " + polyline.getPoints().size() + " locations", 1).show();
        // Returning false reports the tap as not consumed.
        return false;
    }
}
