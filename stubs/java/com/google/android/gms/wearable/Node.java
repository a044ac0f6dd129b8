/*
 * Stand-in for Play services' wearable Node: a connected client of the in-process link.
 */
package com.google.android.gms.wearable;

/**
 * Only the id is given here, whereas Play services' Node also has getDisplayName and isNearby.
 */
public interface Node {

    String getId();
}
