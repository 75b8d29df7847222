/*
 * Holds four int ids set in a static initializer, so they are not compile-time constants and are
 * read at run time.
 */
package app.resourceIds;

/**
 * Raw resource ids.
 */

public final class ResourceIds {
	public static final int firstResourceId;
	public static final int secondResourceId;
	public static final int thirdResourceId;
	public static final int fourthResourceId;

	static {
		firstResourceId = 2131820551;
		secondResourceId = 2131820965;
		thirdResourceId = 2131820977;
		fourthResourceId = 2131820978;
	}

}
