/*
 * A point plus a radius and a text size, used as the animated value for a probe bubble's position
 * and size.
 */
package com.bramelor.tourism.widget.probe;

import android.graphics.PointF;

public class ProbeItemAttribute extends PointF {
    public float radius;
    public float textSize;

    public ProbeItemAttribute() {
        super();
    }

    public ProbeItemAttribute(float x, float y, float radius, float textSize) {
        super(x, y);
        this.radius = radius;
        this.textSize = textSize;
    }
}
