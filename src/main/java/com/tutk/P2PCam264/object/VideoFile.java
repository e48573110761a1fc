/*
 * An immutable holder of one video file's path, set once in the constructor.
 */
package com.tutk.P2PCam264.object;

/**
 * One recorded video of the gallery, by the path of its file.
 */
public class VideoFile
{
    private final String path;

    public VideoFile(final String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }
}
