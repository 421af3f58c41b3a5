/*
 * Checks that Form16CParser.parse turns one caret-separated deduction row, together with the
 * header and footer lines, into a Form16CBean: names, joined addresses, formatted dates, amounts
 * in words and the rows of its four table models. The public HEADER, FOOTER and row builder are
 * also used by CreatePDFTaskTest to write its data files.
 */
package in.gov.fenletec.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import in.gov.fenletec.beans.Form16CBean;
import in.gov.fenletec.exception.PDFCreationException;

public class Form16CParserTest {

	/**
	 * The assertions read these fields back: the address pieces join to "12 Main Road, Sector 5, "
	 * and "Bengaluru, Karnataka - 560001", 20230701 and 20230930 become 01-Jul-2023 and
	 * 30-Sep-2023, and the header's year and quarter give 2023-24 and Q2.
	 */
	public static final String HEADER = "1^FH^TBR^Acme Exports Ltd^12 Main Road,^Sector 5^-^Bengaluru^Karnataka^29^560001"
			+ "^08012345^tds@acme.test^AAACA1234A^BLRA12345B^2023^4^RRR123^CIT (TDS) Bengaluru^HMT Bhavan"
			+ "^Bellary Road^^^Bengaluru^^560032^20230701^20230930^20231015";
	public static final String FOOTER = "2^FT^Ravi Kumar^Mohan Kumar^Director^Bengaluru";

	/**
	 * Only the certificate number, the deducted and deposited amounts and the book-entry flag
	 * vary; every other field is fixed so the table rows can be compared with constants.
	 */
	public static String row(String cert, String deducted, String deposited, String bookEntry) {
		return "3^John Doe^DD1^CD1^EMP1^02^2023-08-05^Royalty^^100000^US^ACK1^^" + deducted
				+ "^2023-08-06^^A^N^Y^" + deposited + "^0510308^00123^2023-09-07^" + cert + "^" + bookEntry
				+ "^ABCPD1234E^77^195";
	}

	/**
	 * Reads the first row of a table model as an array; an empty model throws here, so empty
	 * tables are checked with getRowCount instead.
	 */
	private static Object[] rowOf(DefaultTableModel model) {
		return ((Vector<?>) model.getDataVector().get(0)).toArray();
	}

	@Test
	void rowBecomesBeanWithTablesWordsAndDates() throws Exception {
		Form16CBean bean = Form16CParser.parse(row("CERT001", "10000.5", "9000", "N"),
				HEADER + "\n" + FOOTER, false)[0];

		assertEquals("Acme Exports Ltd", bean.getEmployerName());
		assertEquals("12 Main Road, Sector 5, ", bean.getAddressPart1());
		assertEquals("Bengaluru, Karnataka - 560001", bean.getAddressPart2());
		assertEquals("HMT Bhavan, Bellary Road, ", bean.getAddressCIT1());
		assertEquals("2023-24", bean.getAssessmentYear());
		assertEquals("Q2", bean.getPeriodicity());
		assertEquals("01-Jul-2023", bean.getPeriodFrom());
		assertEquals("30-Sep-2023", bean.getPeriodTo());
		assertEquals("Ravi Kumar", bean.getVerifFullName());
		assertEquals("CERT001", bean.getCertNum());
		// "10000.5" gives a paise part of fifty, while "9000" has no paise, so its words end
		// straight after the rupees.
		assertEquals("Rupees Ten Thousand and Paise Fifty Only", bean.getWordsTotalAmtDeducted());
		assertEquals("Rupees Nine Thousand Only", bean.getWordsTotalAmtDeposited());

		// Amounts come back as BigDecimal with two decimals, so 10000.5 must be compared as
		// 10000.50: BigDecimal equality also checks the scale.
		assertArrayEquals(new Object[] { "05-Aug-2023", "Royalty", new BigDecimal("100000.00"), "US", "ACK1", "195" },
				rowOf(bean.getPaymentSumTableModel()));
		assertArrayEquals(new Object[] { "Q2", "RRR123", new BigDecimal("10000.50"), "06-Aug-2023", "A", "N", "Y",
				new BigDecimal("9000.00") }, rowOf(bean.getTaxDedTableModel()));
		// Book-entry flag other than Y: the challan table, date before serial.
		assertArrayEquals(new Object[] { new BigDecimal("9000.00"), "0510308", "07-Sep-2023", "00123" },
				rowOf(bean.getCinDedTableModel()));
		assertEquals(0, bean.getBinDedTableModel().getRowCount());
	}

	@Test
	void fourthCitAddressFieldStartsLineTwo() throws Exception {
		// Filling the fourth CIT address field, empty in HEADER, makes Hebbal the start of the
		// second address line.
		String header = HEADER.replace("^Bellary Road^^^Bengaluru^", "^Bellary Road^^Hebbal^Bengaluru^");
		Form16CBean bean = Form16CParser.parse(row("CERT001", "100", "100", "N"), header + "\n" + FOOTER, false)[0];
		assertEquals("HMT Bhavan, Bellary Road, ", bean.getAddressCIT1());
		assertEquals("Hebbal, Bengaluru - 560032", bean.getAddressCIT2());
	}

	@Test
	void bookEntryRowGoesToBinTableWithSerialBeforeDate() throws Exception {
		// A book-entry flag of Y sends the row to the BIN table, where the serial comes before the
		// date, and leaves the challan table empty.
		Form16CBean bean = Form16CParser.parse(row("CERT002", "500", "500", "Y"), HEADER + "\n" + FOOTER, false)[0];
		assertArrayEquals(new Object[] { new BigDecimal("500.00"), "0510308", "00123", "07-Sep-2023" },
				rowOf(bean.getBinDedTableModel()));
		assertEquals(0, bean.getCinDedTableModel().getRowCount());
	}

	@Test
	void badRowsFail() {
		// More than two decimals cannot be scaled to paise without rounding.
		assertThrows(PDFCreationException.class,
				() -> Form16CParser.parse(row("C", "10.005", "10.005", "N"), HEADER + "\n" + FOOTER, false));
		// A row cut short of the section code field.
		assertThrows(PDFCreationException.class,
				() -> Form16CParser.parse("3^John Doe^DD1", HEADER + "\n" + FOOTER, false));
	}
}
