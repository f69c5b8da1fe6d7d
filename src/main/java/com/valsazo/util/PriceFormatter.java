package com.valsazo.util;

import java.text.DecimalFormat;

public class PriceFormatter {

	public static String formatPrice(double price) {
		return new DecimalFormat("0.00").format(price);
	}

}
