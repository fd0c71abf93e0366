package com.talnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.AppPrefs;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartsAndPrefsKeepTheLastLocationExactly() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.Companion.getInstance());

        AppPrefs.instance.setLastLocation(new LatLng(51.5074456, -0.1277653));
        LatLng last = AppPrefs.instance.getLastLocation();
        assertEquals(51.5074456, last.latitude, 0.0);
        assertEquals(-0.1277653, last.longitude, 0.0);

        AppPrefs.instance.setLastLocation(null);
        assertNull(AppPrefs.instance.getLastLocation());
    }

    @Test
    public void tripServiceHearsOnlyWhenTheWholeAppComesAndGoes() {
        final List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.talnotix.START_FOREGROUND");
        filter.addAction("com.talnotix.STOP_FOREGROUND");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.talnotix.STOP_FOREGROUND"), actions);

        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.talnotix.STOP_FOREGROUND", "com.talnotix.START_FOREGROUND"), actions);
    }
}
