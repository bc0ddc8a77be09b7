/*
 * Marker interface; creating an activity that implements it signals app readiness.
 */
package app.lifecycle

interface ReadyActivity
