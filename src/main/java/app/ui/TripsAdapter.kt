/*
 * Binds trip rows for a RecyclerView, where each row can show a trip map, the user's avatar and a
 * native ad. For a trip, it converts the stored points to osmdroid GeoPoints, draws a polyline
 * with start and end markers and places a score label at the end. When the endpoints differ, it
 * posts a MapFitTask. The avatar comes from a default image, an adapter-wide cached bitmap, or an
 * AvatarLoader. Ad views are filled from the item's nativeAd or hidden when it has none.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import app.settings.mapping.MyTripData
import app.camera.AvatarLoader
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.talnotix.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

class TripsAdapter(
    private val mValues: List<MyTripData>,
    private val listener: TripsFragment.OnTripInteractionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * This bitmap is shared by all rows. Once it is set, rows reuse it instead of starting another
	 * load.
	 */
	internal var cachedAvatar: Bitmap? = null
	/**
	 * The context is captured in onCreateViewHolder, and the score-label scaling reads it with !!,
	 * which relies on creation preceding binding.
	 */
	private var context: Context? = null
	/**
	 * The marker icons are loaded on first use and then shared by every row.
	 */
	private var startIcon: Drawable? = null
	private var endIcon: Drawable? = null

	/**
	 * A single listener serves every row and reads the trip from the clicked view's tag, which
	 * onBindViewHolder sets.
	 */
	private val clickListener = View.OnClickListener { v ->
		listener?.onTripSelected(v.tag as MyTripData)
	}


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		context = parent.context
		return TripViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_trip_item, parent, false))
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TripViewHolder
        // Rows with a null userName skip the trip, map and avatar part; only the ad part below
        // runs for them.
        if (mValues.isNotEmpty() && mValues[position].userName != null) {
            val item = mValues[position]
            holder.userNameView.text = item.userName
            val sdf = SimpleDateFormat("MMM d, h:mm a", Locale.US)
            holder.dateView.text = sdf.format(item.startMillis)
            val mapView = holder.mapView
            val drivesPoints = item.tripData
            val type = item.score
            val configuration = Configuration.getInstance()
            // osmdroid's tile requests need a user agent, which is set here on the global
            // configuration at each bind.
            configuration.userAgentValue = "com.talnotix"
            mapView.setMultiTouchControls(false)
            // A rebound row drops the overlays of its earlier binding.
            mapView.overlays.clear()

            // A null or empty point list leaves the map with no overlays, and any point lacking
            // geoPoint throws.
            if (drivesPoints != null && drivesPoints.firstOrNull() != null) {
                val numberOfPoints = drivesPoints.size
                val geoPointsList = ArrayList<GeoPoint>(numberOfPoints)
                for (drivesPoint in drivesPoints)
                    geoPointsList.add(GeoPoint(drivesPoint.geoPoint!!.latitude, drivesPoint.geoPoint!!.longitude))

                val controller = mapView.controller
                controller.setZoom(17.0)
                controller.setCenter(geoPointsList.first())

                // Transient state tells RecyclerView that this view holds state it should not
                // simply recycle.
                mapView.setHasTransientState(true)
                //Add PolyLine
                val line = Polyline()
                line.setPoints(geoPointsList)
                line.width = 14f
                mapView.overlayManager.add(line)
                val startMarker = Marker(mapView)
                if (startIcon == null)
                    startIcon = mapView.context.getDrawable(R.drawable.start_point)

                startMarker.icon = startIcon
                startMarker.position = geoPointsList.first()
                startMarker.setAnchor(0.5f, 0.5f)
                mapView.overlays.add(startMarker)


                if (endIcon == null)
                    endIcon = mapView.context.getDrawable(R.drawable.end_point)

                val end = Marker(mapView)
                end.icon = endIcon
                end.position = geoPointsList.last()
                // Screens below 400 dpi use scale 1, and others use 2. At 480 dpi, for example,
                // the labels get font sizes 42 and 30.
                val textPaintScale = if (context!!.resources.displayMetrics.densityDpi < 400) 1 else 2

                // Two text markers share the end point. The score is anchored at its bottom edge
                // so it sits above the point, and "Score" is anchored at its top so it sits below.
                val tv = Marker(mapView)
                tv.position = geoPointsList.last()
                tv.textLabelBackgroundColor = Color.BLACK
                tv.textLabelForegroundColor = Color.WHITE
                tv.textLabelFontSize = textPaintScale * 21
                tv.setTextIcon(type.toString())

                val tvS = Marker(mapView)
                tvS.position = geoPointsList.last()
                tvS.textLabelBackgroundColor = Color.BLACK
                tvS.textLabelForegroundColor = Color.WHITE
                tvS.textLabelFontSize = textPaintScale * 15
                tvS.setTextIcon("Score")

                end.setAnchor(0.5f, 0.5f)
                mapView.overlays.add(end)
                tv.setAnchor(0.5f, 1f)
                mapView.overlays.add(tv)
                tvS.setAnchor(0.5f, 0f)
                mapView.overlays.add(tvS)

                mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)


                // Kotlin's != calls equals, so a trip that starts and ends at the same coordinates
                // keeps the fixed zoom and centre. Otherwise the fit runs later from the view's
                // queue.
                if ((startMarker.position != end.position)) {
                    mapView.post(MapFitTask(geoPointsList, this, drivesPoints, mapView, type))
                }


            }


            // The avatar is chosen in order: no URL gives the default image, a cached bitmap is
            // reused, and otherwise a load starts with a callback holding this adapter and holder.
            val avatarUrl = AppPrefs.instance.avatarUrl
            if (TextUtils.isEmpty(avatarUrl))
                holder.avatarView.setImageResource(R.drawable.avatar_default_img)
            else if (cachedAvatar != null)
                holder.avatarView.setImageBitmap(cachedAvatar)
            else {
                val callback = ImageLoadCallback(this, holder)
                AvatarLoader(callback).execute(avatarUrl)
            }


            // The trip is placed in the tag for clickListener to read.
            holder.avatarView.tag = item
            holder.avatarView.setOnClickListener(clickListener)
            holder.mapClickView.tag = item
            holder.mapClickView.setOnClickListener(clickListener)
        }

        // This part runs for every row, including the ones skipped above.
        val item = mValues[position]
        val nativeAd = item.nativeAd
        if (nativeAd != null) {
            // An ad without a headline is not shown, and binding stops here.
            if (nativeAd.headline == null) return
            holder.adAttributionView.visibility = View.VISIBLE
            holder.adInsideLayout.visibility = View.VISIBLE
            holder.adHeadlineView.text = nativeAd.headline

            if (nativeAd.callToAction == null) {
                // INVISIBLE keeps the button's space in the layout, while a missing icon below
                // uses GONE and frees its space.
                holder.adCallToActionView.visibility = View.INVISIBLE
            } else {
                holder.adCallToActionView.visibility = View.VISIBLE
                holder.adCallToActionView.text = nativeAd.callToAction
                holder.nativeAdView.setCallToActionView(holder.adCallToActionView)
            }

            val icon = nativeAd.icon

            if (icon == null) {
                holder.adAppIconView.visibility = View.GONE
            } else {
                holder.adAppIconView.setImageDrawable(icon.drawable)
                holder.adAppIconView.visibility = View.VISIBLE
            }

            // Assign native ad object to the native view.
            holder.nativeAdView.setNativeAd(nativeAd)
        } else {
            // A row without an ad hides the ad views that a recycled holder may still show.
            holder.adAttributionView.visibility = View.GONE
            holder.adInsideLayout.visibility = View.GONE
        }
    }

	/**
	 * Ad-only items are counted too, because each MyTripData is one row.
	 */
	override fun getItemCount(): Int = mValues.size

	/**
	 * Looks up every view once per holder. The avatar image is nested inside a CardView.
	 */
	inner class TripViewHolder internal constructor(internal val mView: View) : RecyclerView.ViewHolder(mView) {
        internal val userNameView: TextView = mView.findViewById(R.id.tvUserName)
        internal val dateView: TextView = mView.findViewById(R.id.tvDate)
        internal val mapView: MapView = mView.findViewById(R.id.mapView)
        internal val mapClickView: View = mView.findViewById(R.id.mapclick)

        val avatarView: ImageView = mView.findViewById<CardView>(R.id.avatar).findViewById(R.id.imgAvatar)

        internal val nativeAdView: UnifiedNativeAdView = mView.findViewById(R.id.native_ad_view)
        internal var adInsideLayout: LinearLayout = mView.findViewById(R.id.native_ad_inside_layout)
        internal var adAttributionView: TextView = mView.findViewById(R.id.native_ad_attribution)
        internal var adHeadlineView: TextView = mView.findViewById(R.id.ad_headline)
        internal var adCallToActionView: Button = mView.findViewById(R.id.ad_call_to_action)
        internal var adAppIconView: ImageView = mView.findViewById(R.id.ad_app_icon)

		override fun toString(): String {
			return super.toString() + " '" + dateView.text + "'"
		}

	}
}
