/*
 * Formats a price with exactly two decimals, e.g. 3.5 as 3.50, and parses typed text back to a
 * double.
 */
package com.valsazo.util;

import java.text.DecimalFormat;

public class PriceFormatter {

	public static String formatPrice(double price) {
		return new DecimalFormat("0.00").format(price);
	}

	/**
	 * The typed amount; text that is no number yet, such as a lone ".", counts as 0.
	 */
	public static double parsePrice(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
