/*
 * Screen code names analytics events by this alias.
 */
package app.screen

typealias ScreenType = app.core.analytics.AnalyticsEvent
