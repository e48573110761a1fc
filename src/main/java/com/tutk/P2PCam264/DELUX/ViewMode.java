/*
 * Two modes, VIEW and LIST, with no data or behaviour attached.
 */
package com.tutk.P2PCam264.DELUX;

enum ViewMode{
   VIEW, LIST
}
