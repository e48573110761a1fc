/*
 * Three layout choices for the live view; the enum carries no data.
 */
package com.tutk.P2PCam264;

/** How the live view lays out the picture: portrait, or landscape filled by rows or by columns. */
enum FrameMode {
	PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR
}
