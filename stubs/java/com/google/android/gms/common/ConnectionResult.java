/*
 * Stand-in for Play services' ConnectionResult: the stand-in's clients always connect, so none is made.
 */
package com.google.android.gms.common;

/**
 * Unlike Play services, this class has no getErrorCode or hasResolution.
 */
public class ConnectionResult {
}
