/*
 * Stand-in for the Google Mobile Ads banner view, which can't be had here. ListActivity only
 * declares a field of this type, so it has no members.
 */
package com.google.android.gms.ads;

/**
 * Unlike the library's AdView, a view group, this class is no View and can't be added to a layout.
 */
public class AdView {
}
