/*
 * Which kind of gallery media is shown and shared: photos or videos.
 */
package com.tutk.P2PCam264;

enum MediaType
{
    PHOTO, VIDEO
}
