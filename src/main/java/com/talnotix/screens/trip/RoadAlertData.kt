package com.talnotix.screens.trip

import app.devsettings.FcwSettings
import app.trip.detection.CorneringAlertCounter

/** The cornering detections counter of the sensor tracker. */
class RoadAlertData(settings: FcwSettings) : CorneringAlertCounter(settings)
