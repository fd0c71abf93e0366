/*
 * Shows trips from TripRepository in a vertical RecyclerView, with an empty-state view when there
 * are none. A load starts in onCreate. Its callback fills the nativeAd slot of every second trip
 * with a randomly chosen summary, refreshes the adapter, toggles visibility and scrolls to the
 * top. Scrolling near the end starts another load, guarded by isLoading, and retries the summary
 * assignment while the second trip's slot is still empty. The host activity must implement
 * OnTripInteractionListener and may implement VolumeListener for the settings button.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.mapping.MyTripData
import app.settings.mapping.TripRepository
import app.settings.mapping.TripRepository.TripRepositoryCallback
import app.volume.VolumeListener
import com.talnotix.R

class TripsFragment : Fragment() {

    private var listener: OnTripInteractionListener? = null
    private var isLoading = false
    /**
     * Because this is a Long, the end-of-list test is done in Long. With 20 items and position 15
     * last visible, 20 <= 15 + 5 holds and a load starts.
     */
    private val threshold = 5L // Number of items to check from the end
    /**
     * Stays at -1 until the first scroll. findLastVisibleItemPosition also returns -1 when no item
     * is laid out.
     */
    private var firstVisiblePosition = -1
    private var lastVisiblePosition = -1

    private lateinit var tripsRecyclerView: RecyclerView
    private lateinit var tripsAdapter: TripsAdapter
    private lateinit var noTripsView: View
    private var hostListener: VolumeListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * onTripsLoaded reads tripsAdapter and the views set up in onCreateView, so it relies on the
     * load finishing after the view exists.
     */
    private class AssignRandomTripsCallback(private val fragment: TripsFragment) :
        TripRepositoryCallback {
        override fun onTripsLoaded() {
            assignRandomTrips(fragment)
            getTripsAdapter(fragment).notifyDataSetChanged()
            updateTripsVisibility(fragment, TripRepository.getTrips().isNotEmpty())
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        TripRepository.loadTrips(AssignRandomTripsCallback(this))
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // VolumeListener is optional. Without it, the settings button does nothing.
        if (context is VolumeListener) {
            hostListener = context
        }
        // OnTripInteractionListener is required, and attaching to any other host throws at once.
        if (context is OnTripInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_my_trips_list, container, false)

        view.findViewById<View>(R.id.btnSettings).setOnClickListener {
            hostListener?.onChanged()
        }

        view.findViewById<Button>(R.id.btnStartNewTrip).setOnClickListener {
            listener?.onStartNewTrip()
        }


        noTripsView = view.findViewById(R.id.noTrips)
        tripsRecyclerView = view.findViewById(R.id.tripsList)
        val workingContext = tripsRecyclerView.context

        val layoutManager = LinearLayoutManager(workingContext, RecyclerView.VERTICAL, false)
        tripsRecyclerView.layoutManager = layoutManager

        // The adapter is built from getTrips() when the view is created. Later loads only notify
        // it and never hand it a new list.
        tripsAdapter = TripsAdapter(TripRepository.getTrips(), listener)
        tripsRecyclerView.adapter = tripsAdapter

        tripsRecyclerView.addOnScrollListener(
            TripsScrollListener(layoutManager, this)
        )

        return view
    }


    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnTripInteractionListener {
        fun onStartNewTrip()

        fun onTripSelected(trip: MyTripData)
    }

    private class TripsScrollListener(
        private val manager: LinearLayoutManager,
        private val fragment: TripsFragment
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // Index 1 is the first slot assignRandomTrips fills, so null there means nothing has
            // been assigned yet, for example because there were no summaries at load time. The
            // retry then runs on every scroll event until that slot is filled.
            if (TripRepository.getTrips().size > 1 && TripRepository.getTrips()[1].nativeAd == null) {
                refreshRandomTrips(fragment)
            }

            fragment.firstVisiblePosition = manager.findFirstVisibleItemPosition()
            fragment.lastVisiblePosition = manager.findLastVisibleItemPosition()
            // isLoading blocks overlapping loads and is cleared only in the callback. If that
            // callback never fires, paging stops.
            if (!fragment.isLoading && manager.itemCount <= (fragment.lastVisiblePosition + fragment.threshold)) {
                fragment.isLoading = true
                TripRepository.loadTrips(object : TripRepositoryCallback {
                    override fun onTripsLoaded() {
                        fragment.isLoading = false
                        getTripsAdapter(fragment).notifyDataSetChanged()
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Besides switching between the list and the empty view, this always scrolls the list back
         * to its first item with no offset.
         */
        private fun updateTripsVisibility(fragment: TripsFragment, anyVisible: Boolean) {
            if (anyVisible) {
                fragment.noTripsView.visibility = View.GONE
                fragment.tripsRecyclerView.visibility = View.VISIBLE
            } else {
                fragment.noTripsView.visibility = View.VISIBLE
                fragment.tripsRecyclerView.visibility = View.GONE
            }

            (fragment.tripsRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }

        private fun getTripsAdapter(fragment: TripsFragment): TripsAdapter {
            return fragment.tripsAdapter
        }


        /**
         * Gives every second trip without a summary a randomly chosen one.
         */
        private fun assignRandomTrips(fragment: TripsFragment) {
            if (TripRepository.getSummaries().isNotEmpty()) {

                for ((index, trip) in TripRepository.getTrips().withIndex()) {
                    // (index + 1) % 2 == 0 selects indices 1, 3, 5 and so on. Slots that are
                    // already filled are kept, so repeated calls only fill the gaps.
                    if ((index + 1) % 2 == 0 && trip.nativeAd == null) {

                        // Picks a number from 1 to size and subtracts one, giving an index from 0
                        // to size-1. With three summaries, randomNumber is 1, 2 or 3 and the index
                        // is 0, 1 or 2. The same summary may go to several trips.
                        val randomNumber = (1 until TripRepository.getSummaries().size + 1).random()
                        Log.d("randomNumber", randomNumber.toString())

                        trip.nativeAd = TripRepository.getSummaries()[randomNumber - 1]
                        // Each change is notified per item here, even though the initial-load
                        // callback then calls notifyDataSetChanged as well.
                        getTripsAdapter(fragment).notifyItemChanged(index)
                    }
                }
            }
        }

        private fun refreshRandomTrips(fragment: TripsFragment) {
            assignRandomTrips(fragment)
        }


    }

}
