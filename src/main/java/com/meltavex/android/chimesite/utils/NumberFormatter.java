/*
 * Formats a long with the default locale's digit grouping, such as 1234567 as 1,234,567.
 */
package com.meltavex.android.chimesite.utils;

import java.text.NumberFormat;
import java.util.Locale;

public final class NumberFormatter {

	public static String formatNumber(long number) {
		return NumberFormat.getNumberInstance(Locale.getDefault()).format(number);
	}
}
