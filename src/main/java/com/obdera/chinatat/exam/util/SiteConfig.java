/*
 * Builds the member host name by placing siteName between member. and .example.
 */
package com.obdera.chinatat.exam.util;

public final class SiteConfig {

	private static String siteName = "examapp";

	public static String getHost() {
		return "member." + siteName + ".example";
	}
}
