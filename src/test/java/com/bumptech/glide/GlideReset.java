package com.bumptech.glide;

/** Lets the tests drop Glide's singleton, whose tearDown is package-private. */
public class GlideReset {
	public static void reset() {
		// The next use of Glide builds a new instance, so no test sees another's cache.
		Glide.tearDown();
	}
}
