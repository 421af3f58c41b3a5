package in.gov.fenletec.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes a rupee amount in words with the Indian grouping (thousand, lakh, crore), e.g.
 * "1234.50" gives "Rupees One Thousand Two Hundred Thirty Four and Paise Fifty Only".
 */
public class NumAmtToWordConverter {

	private static final String[] UNITS = { "", "One", "Two", "Three", "Four", "Five", "Six",
			"Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
			"Sixteen", "Seventeen", "Eighteen", "Nineteen" };
	private static final String[] TENS = { "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
			"Seventy", "Eighty", "Ninety" };

	/**
	 * @param amount a decimal number such as "1500" or "1500.25"
	 * @throws NumberFormatException when amount is not a number
	 */
	public String convert(String amount) {
		BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
		long rupees = value.longValue();
		int paise = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();
		StringBuilder words = new StringBuilder("Rupees ");
		words.append(rupees == 0 ? "Zero" : inWords(rupees));
		if (paise > 0) {
			words.append(" and Paise ").append(inWords(paise));
		}
		return words.append(" Only").toString();
	}

	private static String inWords(long n) {
		StringBuilder sb = new StringBuilder();
		if (n >= 10000000) {
			sb.append(inWords(n / 10000000)).append(" Crore ");
			n %= 10000000;
		}
		if (n >= 100000) {
			sb.append(inWords(n / 100000)).append(" Lakh ");
			n %= 100000;
		}
		if (n >= 1000) {
			sb.append(inWords(n / 1000)).append(" Thousand ");
			n %= 1000;
		}
		if (n >= 100) {
			sb.append(UNITS[(int) (n / 100)]).append(" Hundred ");
			n %= 100;
		}
		if (n >= 20) {
			sb.append(TENS[(int) (n / 10)]).append(' ');
			n %= 10;
		}
		sb.append(UNITS[(int) n]);
		return sb.toString().trim();
	}
}
