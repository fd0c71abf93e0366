/*
 * Runs the in-trip screen: a fragment that takes its data from a TripViewModel scoped to itself,
 * draws speed, status, timer and end-trip views from the ViewModel's observable streams, and runs
 * the back camera with a preview plus a frame analyzer. onAttach must come first, because nearly
 * every later callback reads viewModel and throws while it is unset; onAttach also wires the host
 * context in as the TripListener. onViewCreated registers the observers against the view
 * lifecycle, binds the trip service once, and posts the camera start onto the texture view;
 * onDestroy unbinds the service and shuts the analysis thread down. Frames go to TripFrameAnalyzer
 * on one background thread, and convertImage turns YUV planes into packed ARGB pixels. The status,
 * time and end-trip views share one screen slot, and the static setters decide which of them
 * shows.
 */
package app.trip.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.camera2.impl.Camera2CameraControl;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraDeviceSurfaceManager;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageAnalysisConfig;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.UseCaseGroupLifecycleController;
import androidx.camera.core.impl.utils.Threads;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talnotix.env.ImageUtils;
import com.talnotix.screens.trip.service.TripService;

import app.devsettings.ViewIds;
import app.driving.trip.TripSnapshot;
import app.prefs.AppPrefs;
import app.DefaultLogger;
import app.camera.CameraPreviewController;
import app.mode.AppMode;
import core.ext.AppHelpers;
import core.ext.Extensions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripFragment extends Fragment {

    public static final Companion Companion = new Companion(null);

    public final DefaultLogger logger = new DefaultLogger();
    /**
     * Assigned in onAttach and read by almost every callback; each read throws
     * UninitializedPropertyAccessException while it is null, so none of those callbacks may run
     * before onAttach.
     */
    public TripViewModel viewModel;
    /**
     * Cleared at the end of onViewCreated, once observers, service binding and the camera request
     * are all in place.
     */
    public boolean viewPending;
    public boolean enabledFlag = true;
    /**
     * Guards the service binding so that bindService runs at most once per fragment instance; it
     * is set in onViewCreated and reset only in onDestroy.
     */
    public boolean isServiceBound;
    public boolean stateFlag;

    /**
     * Created with the thread's looper at construction, and it carries only the repeating shadow
     * check from updateShadowBackground.
     */
    public Handler handler = new Handler();

    // Factor applied to km/h speeds; 0.621371 converts to mph.
    public double speedFactor = 0.621371;

    /**
     * Chooses the layout in onCreateView and is updated by onPictureInPictureModeChanged before
     * the view is rebuilt.
     */
    public boolean isPipMode;

    // Toggled by the hardware keys in MainActivityV2 while a trip runs.
    public boolean keepAlive;

    /**
     * Cleared in onDestroy when it is non-null.
     */
    public HashMap viewCache;

    /**
     * Created on the first camera start, reused by later starts, and shut down in onDestroy.
     */
    public ExecutorService analysisExecutor;

    @Override
    public void onAttach(@NotNull Context context) {
        // checkParameterIsNotNull throws for the null argument, so the throw null after it is
        // never reached; the same pattern guards every annotated parameter below.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        super.onAttach(context);
        // The ViewModel is scoped to this fragment, so it is handed back on later attaches of the
        // same scope and can outlive this fragment instance.
        ViewModel model = ViewModelProviders.of((Fragment) this).get(TripViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026ripViewModel::class.java)");
        this.viewModel = (TripViewModel) model;
        TripViewModel listenerModel = viewModel;
        if (listenerModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The host context must implement TripListener, or this cast throws ClassCastException;
        // onDetach clears the reference again.
        listenerModel.setTripListener((TripListener) context);
        TripViewModel analyticsModel = viewModel;
        if (analyticsModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Analytics is set only while the ViewModel has none, so a ViewModel that is handed back
        // keeps its first instance.
        if (analyticsModel.getAnalytics() == null) {
            TripViewModel model3 = viewModel;
            if (model3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            model3.setAnalytics(FirebaseAnalytics.getInstance(context));
        }
        TripViewModel statusModel = viewModel;
        if (statusModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        statusModel.showMountPhoneStatus();
        // Each attach switches the app into drive mode.
        Extensions.setAppMode(context, AppMode.DRIVE);

    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            throw null;
        }
        // The layout is decided only here, so changing isPipMode takes effect when the view is
        // next inflated.
        return inflater.inflate(isPipMode ? com.talnotix.R.layout.fragment_trip_pip : com.talnotix.R.layout.fragment_trip_normal, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        logger.log("onStart " + this, new Object[0]);
        TripViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Runs on every start; onStop pairs it with onSpeedWarningCleared.
        model.onSpeedWarning();

        updateShadowBackground();
    }

    /**
     * Sets the alpha of the shadow overlay from the current hour, then schedules itself again
     * through the handler, so it keeps repeating for as long as the fragment stays started.
     */
    public final void updateShadowBackground() {
        logger.log("updateShadowBackground " + this, new Object[0]);
        Calendar instance = Calendar.getInstance();
        // Field 11 is Calendar.HOUR_OF_DAY (0 to 23), so alpha 0.7 is applied from 00:00 up to
        // 04:59 and alpha 0 at every other hour; for example 03:30 gives 0.7 and 05:00 gives 0.
        if (instance.get(11) > 23 || instance.get(11) < 5) {
            View view = getView();
            View view2 = null;
            if (view != null) {
                // With no view, or no background_shadow in the current layout, the alpha change is
                // skipped, but the log line and the rescheduling below still run.
                view2 = (FrameLayout) view.findViewById(ViewIds.background_shadow);
            }
            if (view2 != null) {
                view2.setAlpha(0.7f);
            }
            logger.log("updateShadowBackground: 0.7 " + this, new Object[0]);
        } else {
            View view3 = getView();
            View view4 = null;
            if (view3 != null) {
                view4 = (FrameLayout) view3.findViewById(ViewIds.background_shadow);
            }
            if (view4 != null) {
                view4.setAlpha(0f);
            }
            logger.log("updateShadowBackground: 0 " + this, new Object[0]);
        }
        // Clearing first leaves exactly one re-check pending, even when onStart calls this while
        // an earlier one is still queued; it removes every other message on this handler as well.
        handler.removeCallbacksAndMessages(null);
        // Re-checks the shadow every ten minutes.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                access$updateShadowBackground(TripFragment.this);
            }
        }, 600000);
    }


    @Override
    public void onResume() {
        super.onResume();
        TripViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        model.onPassengerModeChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        TripViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        model.onMountChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        TripViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        model.onSpeedWarningCleared();
        // Drops the pending shadow re-check so it cannot fire while the fragment is stopped;
        // onStart schedules it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean pipModeOn) {
        // The new mode is stored before the view is rebuilt, so onCreateView picks the matching
        // layout.
        isPipMode = pipModeOn;
        View view = getView();
        if (view != null) {
            // 8 is View.GONE, which hides the old layout right away while the swap happens.
            view.setVisibility(8);
        }
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
        // The detach and attach happen only in the STARTED state; in any other state no
        // transaction is made and the current view stays GONE.
        if (lifecycle.getCurrentState() == Lifecycle.State.STARTED) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                // Detach and attach again so the view is inflated with the layout for the new mode.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.detach(this);
                transaction.attach(this);
                transaction.commit();
            }
        }
    }


    public final void refreshTrip() {

    }


    /**
     * Picks the speed factor and its label from the stored measurement preference; the factor is
     * read elsewhere through access$getSpeedFactor$p, where 100 km/h times 0.621371 gives about
     * 62.1 mph.
     */
    public final void updateSpeedUnitLabel() {
        String string;
        TextView speedMetricView;
        // Only the exact string "mph" selects miles; any other value, null included, falls back to
        // km/h with factor 1.0.
        if (Intrinsics.areEqual((Object) AppPrefs.instance.getMeasurement(), (Object) "mph")) {
            speedFactor = 0.621371d;
            string = getString(com.talnotix.R.string.mph);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.mph)");
            speedMetricView = getSpeedMetricView();
            // The factor is already updated at this point, so a missing view only skips the label
            // and leaves speedFactor set.
            if (speedMetricView == null) {
                return;
            }
        } else {
            speedFactor = 1.0d;
            string = getString(com.talnotix.R.string.speed_in_km_h);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.speed_in_km_h)");
            speedMetricView = getSpeedMetricView();
            if (speedMetricView == null) {
                return;
            }
        }
        speedMetricView.setText(string);
    }


    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
        View view1 = getView();
        if (view1 != null) {
            // The root view, the passenger button and the end-trip button each get a
            // FragmentClickListener built from a distinct integer and this fragment; a view that
            // is missing from the current layout is skipped.
            view1.setOnClickListener(new FragmentClickListener(6, this));
        }
        View view2 = getView();
        TextView view3 = null;
        if (view2 != null) {
            view3 = (TextView) view2.findViewById(ViewIds.passenger_btn);
        }
        if (view3 != null) {
            view3.setOnClickListener(new FragmentClickListener(7, this));
        }
        View view5 = getView();
        TextView view4 = null;
        if (view5 != null) {
            view4 = (TextView) view5.findViewById(ViewIds.end_trip_btn);
        }
        if (view4 != null) {
            view4.setOnClickListener(new FragmentClickListener(8, this));
        }
        TripViewModel alertsModel = viewModel;
        if (alertsModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Each stream is observed with the view's lifecycle owner rather than the fragment's, so
        // the observers belong to this view instance; when the view is rebuilt, for example by the
        // detach and attach on a picture-in-picture change, this method registers a fresh set
        // against the new view.
        alertsModel.getAlerts().observe(getViewLifecycleOwner(), new AlertsObserver(this));
        TripViewModel timerModel = viewModel;
        if (timerModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        timerModel.getTimer().observe(getViewLifecycleOwner(), new TimerObserver(this));
        TripViewModel speedModel = viewModel;
        if (speedModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        speedModel.getSpeedKmh().observe(getViewLifecycleOwner(), new SpeedObserver(this));
        TripViewModel dangerModel = viewModel;
        if (dangerModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        dangerModel.getDangerousEvents().observe(getViewLifecycleOwner(), new DangerousEventsObserver(this));
        TripViewModel badgeModel = viewModel;
        if (badgeModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        badgeModel.getSpeedBadgeColor().observe(getViewLifecycleOwner(), new SpeedBadgeColorObserver(this));
        TripViewModel carAheadModel = viewModel;
        if (carAheadModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        carAheadModel.getCarAhead().observe(getViewLifecycleOwner(), new CarAheadObserver(this));
        TripViewModel speedLimitModel = viewModel;
        if (speedLimitModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        speedLimitModel.getSpeedLimit().observe(getViewLifecycleOwner(), new SpeedLimitObserver(this));
        TripViewModel statusModel = viewModel;
        if (statusModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        statusModel.getStatus().observe(getViewLifecycleOwner(), new StatusObserver(this));
        TripViewModel layersModel = viewModel;
        if (layersModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        layersModel.isDetectionLayersVisible().observe(getViewLifecycleOwner(), new DetectionLayersObserver(this));
        TripViewModel eventsModel = viewModel;
        if (eventsModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Unlike the others this observer is a shared singleton and receives no reference to this
        // fragment.
        eventsModel.getSingleEvents().observe(getViewLifecycleOwner(), SingleEventsObserver.INSTANCE);
        TripViewModel endTripModel = viewModel;
        if (endTripModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        endTripModel.isEndTripLayoutVisible().observe(getViewLifecycleOwner(), new EndTripLayoutObserver(this));
        TripViewModel statusTextModel = viewModel;
        if (statusTextModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        statusTextModel.getStatusText().observe(getViewLifecycleOwner(), new StatusTextObserver(this));
        TripViewModel tripStateModel = viewModel;
        if (tripStateModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        tripStateModel.getTripState().observe(getViewLifecycleOwner(), new TripStateObserver(this));
        // isServiceBound lives on the fragment, not on the view, so rebuilding the view does not
        // bind a second time.
        if (!isServiceBound) {
            Context context = getContext();
            if (context == null) {
                // A view being created without a context throws NullPointerException here.
                Intrinsics.throwNpe();
                throw null;
            }
            DefaultLogger.log("TripFragment binds trip service");
            TripService.Companion companion = TripService.Companion;
            Intrinsics.checkExpressionValueIsNotNull(context, "it");
            Intent intent = companion.newIntent(context);
            TripViewModel connectionModel = viewModel;
            if (connectionModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The ServiceConnection belongs to the ViewModel, so onDestroy unbinds with the very
            // same object that was bound here.
            context.bindService(intent, connectionModel.getServiceConnection(), 65);
            isServiceBound = true;
        }
        // The camera is requested only after all observers are registered; the request itself is
        // posted and runs later.
        startCameraIfPermitted();
        viewPending = false;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        // If the fragment no longer has an activity at this point, this throws
        // NullPointerException before any cleanup runs.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        // Unbinding happens only when the activity is not being recreated for a configuration
        // change; during such a change the binding is left in place.
        if (!activity.isChangingConfigurations() && isServiceBound) {
            DefaultLogger.log("TripFragment unbinds trip service");
            Context context = getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            TripViewModel model = viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            context.unbindService(model.getServiceConnection());
            isServiceBound = false;
        }
        // shutdown lets a frame that is already being analysed finish, but it accepts no new
        // tasks.
        if (analysisExecutor != null) {
            analysisExecutor.shutdown();
        }
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TripViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Clears the reference to the host set in onAttach, so the ViewModel no longer points at a
        // context the fragment has left.
        model.setTripListener((TripListener) null);
    }


    /**
     * Shows the end-trip layout (0 is VISIBLE, 8 is GONE) or hides it; showing it also hides the
     * status and time views, while hiding it restores neither of them.
     */
    public static final void setEndTripVisible(TripFragment fragment, boolean value) {
        View endTripLayout = fragment.getEndTripLayout();
        if (endTripLayout != null) {
            endTripLayout.setVisibility(value ? 0 : 8);
        }
        if (value) {
            TextView statusView = fragment.getStatusView();
            if (statusView != null) {
                statusView.setVisibility(8);
            }
            TextView timeView = fragment.getTimeView();
            if (timeView != null) {
                timeView.setVisibility(8);
            }
        }
    }

    /**
     * Claims the shared slot for a status message: a non-null status is shown and hides time and
     * end-trip, and null hides only the status view; setTimeText brings the time back on its next
     * call.
     */
    public static final void setStatusText(TripFragment fragment, String status) {
        TextView statusView = fragment.getStatusView();
        if (statusView != null) {
            // The text is set before the null check, so a null status also clears the text.
            statusView.setText(status);
        }
        if (status != null) {
            TextView shownStatusView = fragment.getStatusView();
            if (shownStatusView != null) {
                shownStatusView.setVisibility(0);
            }
            TextView timeView = fragment.getTimeView();
            if (timeView != null) {
                timeView.setVisibility(8);
            }
            View endTripLayout = fragment.getEndTripLayout();
            if (endTripLayout != null) {
                endTripLayout.setVisibility(8);
            }
        } else {
            TextView hiddenStatusView = fragment.getStatusView();
            if (hiddenStatusView != null) {
                hiddenStatusView.setVisibility(8);
            }
        }
    }

    /**
     * Updates the time text on every call, but only makes the time view visible when both the
     * end-trip layout and the status view exist and are GONE, so a status message or the end-trip
     * layout always takes priority over the timer.
     */
    public static final void setTimeText(TripFragment fragment, String time) {
        TextView timeView = fragment.getTimeView();
        if (timeView != null) {
            timeView.setText(time);
        }
        View endTripLayout = fragment.getEndTripLayout();
        // A missing end-trip layout also returns early, so a layout without it never shows the
        // time view.
        if (endTripLayout == null || endTripLayout.getVisibility() != 8) {
            return;
        }
        TextView statusView = fragment.getStatusView();
        if (statusView == null || statusView.getVisibility() != 8) {
            return;
        }
        TextView timeView2 = fragment.getTimeView();
        if (timeView2 != null) {
            timeView2.setVisibility(0);
        }
    }

    /**
     * Throws NullPointerException when the fragment has no context, for example after it has been
     * detached.
     */
    public static final void showToast(TripFragment fragment, String message, int duration) {
        Context context = fragment.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Default-argument form of showToast: when bit 2 of mask is set the duration falls back to 0,
     * which is Toast.LENGTH_SHORT; otherwise the passed value is used.
     */
    public static void showToast$default(TripFragment tripFragment, String str, int i, int mask) {
        if ((mask & 2) != 0) {
            i = 0;
        }
        Context context = tripFragment.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            Toast.makeText(context, str, i).show();
        }
    }

    /**
     * Starts the camera only when a context exists and the CAMERA permission check returns 0
     * (PERMISSION_GRANTED); otherwise it returns silently and nothing retries it.
     */
    public final void startCameraIfPermitted() {
        Context context = getContext();
        if (context != null && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
            View view = getView();
            if (view != null) {
                TextureView textureView = (TextureView) view.findViewById(ViewIds.texture);
                if (textureView != null) {
                    // Posting to the texture view defers startCamera to the main thread, which the
                    // two Threads.checkMainThread calls in startCamera require.
                    textureView.post(new Runnable() {
                        @Override
                        public final void run() {
                            startCamera(TripFragment.this);
                        }
                    });
                }
            }
        }
    }

    // Builds the preview and image analysis use cases and binds them to the view's lifecycle.
    public static final void startCamera(TripFragment fragment) {
        // The preview is built only when the view and its texture view exist; otherwise an error
        // is logged and the whole start ends without any use case.
        View view = fragment.getView();
        TextureView textureView;
        Preview preview;
        if (view != null && (textureView = (TextureView) view.findViewById(ViewIds.texture)) != null) {
            PreviewConfig.Builder previewBuilder = new PreviewConfig.Builder();
            previewBuilder.setLensFacing(CameraX.LensFacing.BACK);
            PreviewConfig previewConfig = previewBuilder.build();
            Intrinsics.checkExpressionValueIsNotNull(previewConfig, "PreviewConfig.Builder()\n\u2026\n                .build()");
            // The preview is attached to this texture view by CameraPreviewController.
            preview = CameraPreviewController.Companion.create(previewConfig, textureView);
        } else {
            Log.e(AppHelpers.tagOf(fragment), "textureView is null");
            preview = null;
        }
        if (preview != null) {
            View view2 = fragment.getView();
            TextureView textureView2;
            Display display;
            ImageAnalysis analysis;
            // The texture view's display supplies the rotation; a view that is not yet attached to
            // a display also ends the start without binding anything.
            if (view2 != null && (textureView2 = (TextureView) view2.findViewById(ViewIds.texture)) != null
                    && (display = textureView2.getDisplay()) != null) {
                int rotation = display.getRotation();
                ImageAnalysisConfig.Builder analysisBuilder = new ImageAnalysisConfig.Builder();
                analysisBuilder.setLensFacing(CameraX.LensFacing.BACK);
                analysisBuilder.a(rotation);
                // With ACQUIRE_LATEST_IMAGE the analyzer gets the newest frame, and older ones are
                // dropped while it is busy.
                analysisBuilder.setImageReaderMode(ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE);
                ImageAnalysisConfig analysisConfig = analysisBuilder.build();
                Intrinsics.checkExpressionValueIsNotNull(analysisConfig, "ImageAnalysisConfig.Buil\u2026\n                .build()");
                analysis = new ImageAnalysis(analysisConfig);
                // One single-thread executor serves each camera start of this fragment, so frames
                // are analysed one at a time.
                if (fragment.analysisExecutor == null) {
                    fragment.analysisExecutor = Executors.newSingleThreadExecutor();
                }
                ExecutorService executor = fragment.analysisExecutor;
                TripFrameAnalyzer analyzer = new TripFrameAnalyzer(fragment);
                // Sets the analyzer and its executor on the analysis use case.
                Threads.checkMainThread();
                // The executor is stored before the analyzer is swapped in; d() runs only when no
                // analyzer was subscribed before, so later starts just replace the analyzer.
                analysis.i.set(executor);
                if (analysis.mSubscribedAnalyzer.getAndSet(analyzer) == null) {
                    analysis.d();
                }
            } else {
                analysis = null;
            }
            if (analysis != null) {
                CameraX.checkInitialized();
                // Everything is bound to the view lifecycle, not the fragment, so the camera
                // follows the view's life and a rebuilt view gets a new group.
                LifecycleOwner lifecycleOwner = fragment.getViewLifecycleOwner();
                UseCase[] useCases = new UseCase[2];
                useCases[0] = preview;
                useCases[1] = analysis;
                Threads.checkMainThread();
                UseCaseGroupLifecycleController controller = CameraX.INSTANCE.getOrCreateUseCaseGroup(lifecycleOwner);
                UseCaseGroup useCaseGroup = controller.getUseCaseGroup();
                // The check runs over every use case against every group before anything is bound,
                // so a conflict aborts the start with nothing changed.
                Collection<UseCaseGroupLifecycleController> controllers = CameraX.INSTANCE.mUseCaseGroupRepository.getUseCaseGroups();
                for (UseCase useCase : useCases) {
                    for (UseCaseGroupLifecycleController otherController : controllers) {
                        UseCaseGroup otherGroup = otherController.getUseCaseGroup();
                        // A use case that a group other than this view's group reports through b
                        // aborts with IllegalStateException.
                        if (otherGroup.b(useCase) && otherGroup != useCaseGroup) {
                            throw new IllegalStateException(String.format("Use case %s already bound to a different lifecycle.",
                                    useCase));
                        }
                    }
                }
                for (UseCase useCase : useCases) {
                    // Each use case that has an event listener is told about the bind along with
                    // its camera id, before resolutions are chosen.
                    UseCase.EventListener eventListener = useCase.mUseCaseConfig.getUseCaseEventListener(null);
                    if (eventListener != null) {
                        eventListener.onBind(UseCase.getCameraIdUnchecked(useCase.mUseCaseConfig));
                    }
                }
                UseCaseGroup boundGroup = CameraX.INSTANCE.getOrCreateUseCaseGroup(lifecycleOwner).getUseCaseGroup();
                Map<String, List<UseCase>> boundByCamera = new HashMap<>();
                Map<String, List<UseCase>> newByCamera = new HashMap<>();
                // Use cases already in this view's group are indexed by each camera id that b()
                // returns, so the resolution choice below can account for them.
                for (UseCase useCase : boundGroup.getUseCases()) {
                    for (String cameraId : useCase.b()) {
                        List<UseCase> list = boundByCamera.get(cameraId);
                        if (list == null) {
                            list = new ArrayList<>();
                            boundByCamera.put(cameraId, list);
                        }
                        list.add(useCase);
                    }
                }
                for (UseCase useCase : useCases) {
                    String cameraId;
                    try {
                        // A camera id that cannot be resolved becomes an IllegalArgumentException
                        // and stops the start before any use case is added.
                        cameraId = CameraX.getCameraWithCameraDeviceConfig(useCase.mUseCaseConfig);
                    } catch (CameraInfoUnavailableException exception) {
                        throw new IllegalArgumentException("Unable to get camera id for the camera device config.", exception);
                    }
                    List<UseCase> list = newByCamera.get(cameraId);
                    if (list == null) {
                        list = new ArrayList<>();
                        newByCamera.put(cameraId, list);
                    }
                    list.add(useCase);
                }
                for (String cameraId : newByCamera.keySet()) {
                    CameraDeviceSurfaceManager surfaceManager = CameraX.getSurfaceManager();
                    // This is null when the view's group has nothing on that camera yet.
                    List<UseCase> boundUseCases = boundByCamera.get(cameraId);
                    List<UseCase> newUseCases = newByCamera.get(cameraId);
                    // Resolutions are requested per camera, with the bound and new use cases for
                    // that camera passed together.
                    Map<UseCase, Size> suggestedResolutions = surfaceManager.getSuggestedResolutions(cameraId, boundUseCases, newUseCases);
                    for (UseCase useCase : newByCamera.get(cameraId)) {
                        Size size = suggestedResolutions.get(useCase);
                        Map<String, Size> resolutions = new HashMap<>();
                        resolutions.put(cameraId, size);
                        // The map returned for the suggested size is merged entry by entry into
                        // the use case's d_3 map.
                        for (Map.Entry entry : useCase.a(resolutions).entrySet()) {
                            ((Map) useCase.d_3).put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                for (UseCase useCase : useCases) {
                    // Each use case joins this view's group and is then linked to every camera it
                    // lists; an id missing from the repository throws IllegalArgumentException
                    // partway through this loop.
                    useCaseGroup.a(useCase);
                    for (String cameraId : useCase.b()) {
                        BaseCamera camera = CameraX.INSTANCE.mCameraRepository.getCamera(cameraId);
                        if (camera == null) {
                            throw new IllegalArgumentException("Invalid camera: " + cameraId);
                        }
                        useCase.a_4.add(camera);
                        // The cast requires every repository camera to be the camera2 Camera
                        // class; any other BaseCamera type throws ClassCastException.
                        Camera2CameraControl cameraControl = ((Camera) camera).mCameraControl;
                        useCase.b_3.put(cameraId, cameraControl);
                        useCase.c(cameraId);
                    }
                }
                // Runs once, after all use cases are in the group and linked to their cameras.
                controller.b();
            }
        }
    }

    /**
     * Converts a three-plane YUV420 image into one packed ARGB int per pixel, using the native
     * converter when it is available and the Java loop otherwise; the image must have at least
     * three planes.
     */
    public final int[] convertImage(ImageProxy image) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        // Row-major output, so pixel (i, j) is at index i * width + j; a 640 by 480 frame gives
        // 307200 ints.
        int[] rgbBytes = new int[(imageWidth * imageHeight)];
        ImageProxy.PlaneProxy yPlane = image.getPlanes()[0];
        Intrinsics.checkExpressionValueIsNotNull(yPlane, "planes[0]");
        ByteBuffer yBuffer = yPlane.c();
        Intrinsics.checkExpressionValueIsNotNull(yBuffer, "planes[0].buffer");
        // Each plane is copied whole into its own byte array, and both the native call and the
        // Java loop index these copies instead of the buffers.
        byte[] yuvBytes0 = toByteArray(yBuffer);
        ImageProxy.PlaneProxy uPlane = image.getPlanes()[1];
        Intrinsics.checkExpressionValueIsNotNull(uPlane, "planes[1]");
        ByteBuffer uBuffer = uPlane.c();
        Intrinsics.checkExpressionValueIsNotNull(uBuffer, "planes[1].buffer");
        byte[] yuvBytes1 = toByteArray(uBuffer);
        ImageProxy.PlaneProxy vPlane = image.getPlanes()[2];
        Intrinsics.checkExpressionValueIsNotNull(vPlane, "planes[2]");
        ByteBuffer vBuffer = vPlane.c();
        Intrinsics.checkExpressionValueIsNotNull(vBuffer, "planes[2].buffer");
        byte[] yuvBytes2 = toByteArray(vBuffer);
        int imageWidth2 = image.getWidth();
        int imageHeight2 = image.getHeight();
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        Intrinsics.checkExpressionValueIsNotNull(plane, "planes[0]");
        int yRowStride = plane.a();
        ImageProxy.PlaneProxy plane2 = image.getPlanes()[1];
        Intrinsics.checkExpressionValueIsNotNull(plane2, "planes[1]");
        int uvRowStride = plane2.a();
        ImageProxy.PlaneProxy plane3 = image.getPlanes()[1];
        Intrinsics.checkExpressionValueIsNotNull(plane3, "planes[1]");
        int uvPixelStride = plane3.b();
        // useNativeConversion is a static flag shared by every caller; the first
        // UnsatisfiedLinkError turns it off so later frames skip straight to the Java loop, which
        // then fills this same rgbBytes array.
        if (ImageUtils.useNativeConversion) {
            try {
                ImageUtils.convertYUV420ToARGB8888(yuvBytes0, yuvBytes1, yuvBytes2, rgbBytes, imageWidth2, imageHeight2, yRowStride, uvRowStride, uvPixelStride, false);
                return rgbBytes;
            } catch (UnsatisfiedLinkError e) {
                ImageUtils.LOGGER.warn("Native YUV420 -> RGB implementation not found, falling back to Java implementation");
                ImageUtils.useNativeConversion = false;
            }
        }
        // Java fallback: YUV420 to ARGB8888 in fixed-point arithmetic.
        int yp = 0;
        // yp walks the output one pixel at a time, while input bytes are addressed through row
        // strides, because a plane row can hold more bytes than the image is wide.
        for (int i = 0; i < imageHeight2; i++) {
            int pY = i * yRowStride;
            // Each chroma row serves two luma rows, and (u >> 1) makes each chroma sample serve
            // two columns; for example row 3, column 5 with uvRowStride 320 and uvPixelStride 2
            // reads index 320 + 2 * 2 = 324.
            int uvp = (i >> 1) * uvRowStride;
            int u = 0;
            for (int j = 0; j < imageWidth2; j++) {
                int pUv = uvp + ((u >> 1) * uvPixelStride);
                int yp2 = yp + 1;
                // Luma is offset by 16 and scaled; anything below 16 goes negative and is floored
                // at 0, so Y = 10 gives -7152, which becomes 0.
                int y1192 = ((yuvBytes0[pY + j] & 255) - 16) * 1192;
                if (y1192 < 0) {
                    y1192 = 0;
                }
                // Both chroma values are centred on 128, so 128 adds no colour and the three
                // channels then all equal y1192.
                int u2 = (yuvBytes1[pUv] & 255) - 128;
                int v = (yuvBytes2[pUv] & 255) - 128;
                int r = y1192 + (v * 1634);
                int g = (y1192 - (v * 833)) - (u2 * 400);
                int b2 = y1192 + (u2 * 2066);
                // Each channel is clamped to 262143, which is 2^18 - 1, the 18-bit range that the
                // shifts below expect.
                int r2 = r > 262143 ? 262143 : r < 0 ? 0 : r;
                int g2 = g > 262143 ? 262143 : g < 0 ? 0 : g;
                int b3 = b2 > 262143 ? 262143 : b2 < 0 ? 0 : b2;
                // -16777216 is 0xFF000000, an opaque alpha; the shifts and masks put the top eight
                // of each channel's 18 bits into bits 16 to 23, 8 to 15 and 0 to 7. For example Y
                // = 235 with U = V = 128 gives 261048 on every channel, so each byte is 254 and
                // the pixel is 0xFFFEFEFE.
                rgbBytes[yp] = 0 | -16777216 | ((r2 << 6) & 16711680) | (65280 & (g2 >> 2)) | ((b3 >> 10) & 255);
                u++;
                yp = yp2;
            }
        }
        return rgbBytes;
    }

    public final byte[] toByteArray(ByteBuffer buffer) {
        // Rewinding to 0 copies the buffer from its start up to its limit even if it was read
        // before; afterwards the position sits at the limit, and the next call rewinds again and
        // returns the same bytes.
        buffer.position(0);
        byte[] byteArray = new byte[buffer.remaining()];
        buffer.get(byteArray);
        return byteArray;
    }

    /**
     * This and the view getters below look the view up again on every call and return null before
     * onCreateView and after the view is destroyed, so every caller checks for null.
     */
    public static final TextView getCurrentSpeedView(TripFragment fragment) {
        View view = fragment.getView();
        if (view != null) {
            return (TextView) view.findViewById(ViewIds.current_speed_tv);
        }
        return null;
    }

    public final TextView getSpeedMetricView() {
        View view = getView();
        if (view != null) {
            return (TextView) view.findViewById(ViewIds.speed_metric_tv);
        }
        return null;
    }

    public static final ImageView getDangerImageView(TripFragment fragment) {
        View view = fragment.getView();
        if (view != null) {
            return (ImageView) view.findViewById(ViewIds.danger_image);
        }
        return null;
    }

    public static final View getCarBehindView(TripFragment fragment) {
        View view = fragment.getView();
        if (view != null) {
            // The found view is cast to ImageView but returned as a plain View.
            return (ImageView) view.findViewById(ViewIds.car_behind_img);
        }
        return null;
    }

    public final TextView getTimeView() {
        View view = getView();
        if (view != null) {
            return (TextView) view.findViewById(ViewIds.time_tv);
        }
        return null;
    }

    public final TextView getStatusView() {
        View view = getView();
        if (view != null) {
            return (TextView) view.findViewById(ViewIds.status_tv);
        }
        return null;
    }

    public final View getEndTripLayout() {
        View view = getView();
        if (view != null) {
            return (LinearLayout) view.findViewById(ViewIds.end_trip_layout);
        }
        return null;
    }

    public static final View getTripBackground(TripFragment fragment) {
        View view = fragment.getView();
        return view != null ? view.findViewById(ViewIds.trip_background) : null;
    }

    /**
     * Writes to Logcat and replaces, rather than appends to, the text of log_tv when the current
     * layout has one.
     */
    public final void logMessage(String msg) {
        Log.d("NEW_TEST_TAG", msg);
        View view = getView();
        TextView logView = null;
        if (view != null) {
            logView = (TextView) view.findViewById(ViewIds.log_tv);
        }
        if (logView != null) {
            logView.setText(msg);
        }
    }

    /**
     * Static bridges let other classes reach members of this fragment; each simply forwards to the
     * member it names.
     */
    public static final void access$logMessage(TripFragment fragment, String msg) {
        fragment.logMessage(msg);
    }

    public static final int[] access$convertImage(TripFragment fragment, ImageProxy image) {
        return fragment.convertImage(image);
    }

    public static final double access$getSpeedFactor$p(TripFragment fragment) {
        return fragment.speedFactor;
    }

    /**
     * Throws if the fragment has not yet been attached, just like the direct reads of viewModel.
     */
    public static final TripViewModel access$getViewModel$p(TripFragment fragment) {
        TripViewModel model = fragment.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return model;
    }

    public static final void access$refreshTrip(TripFragment fragment) {
        fragment.refreshTrip();
    }

    public static final void access$updateShadowBackground(TripFragment fragment) {
        fragment.updateShadowBackground();
    }

    /**
     * Implemented by the host context, which onAttach casts to this type and hands to the
     * ViewModel.
     */
    public interface TripListener {
        void onFinish();

        void onTripData(@Nullable TripSnapshot trip);

        void onStateChanged(boolean isStarted, boolean isPaused);

        void onMessage(@NotNull String msg);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        @NotNull
        public final TripFragment create() {
            return new TripFragment();
        }
    }
}
