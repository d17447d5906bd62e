package de.d360.android.sdk.v2;

public final class R$raw {
	/**
	 * Constant initializer, so callers embed this number at compile time.
	 */
	public static final int gtm_analytics = 2131099649;
	
	public R$raw() {
	}
}
