/*
 * Serializable plain integers for one region's top and left position, size, rotation and
 * confidence; no units are fixed here.
 */
package com.evsalor.baseutil.entity;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public int top;
    public int left;
    public int width;
    public int height;
    public int rotation;
    public int confidence;
}
