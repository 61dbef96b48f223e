/*
 * STAND-IN for the billing service's receipt check (billing is not rebuilt here).
 * Every product answers unpaid; only a test's own call to setProductActive makes one active.
 */
package com.lorrolor.iap;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ParseReceipt {

	private static final Set<String> activeProducts = new HashSet<>();

	public static boolean isProductActive(Context context, String productId) {
		return activeProducts.contains(productId);
	}

	/**
	 * For tests only.
	 */
	public static void setProductActive(String productId, boolean active) {
		if (active) {
			activeProducts.add(productId);
		} else {
			activeProducts.remove(productId);
		}
	}
}
