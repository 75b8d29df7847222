/*
 * Immutable pair of start and end ints with an int marker; the two-argument constructor sets the
 * marker to -1.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

public class Span {
    public final int start, end;
    public final int marker;

    public Span(int start, int end, int marker) {
        this.marker = marker;
        this.start = start;
        this.end = end;
    }

    public Span(int start, int end) {
        marker=-1;
        this.start = start;
        this.end = end;
    }
}
