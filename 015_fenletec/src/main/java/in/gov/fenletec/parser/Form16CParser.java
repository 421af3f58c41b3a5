/*
 * Turns caret-delimited text records into one Form16CBean for a report. parse splits its footer
 * argument into a header line and a footer line. It then splits those two lines and the body on
 * "^", and fills the bean in a fixed order: header, then footer, then body. The body step reads
 * the quarter and original number that the header step already stored on the bean, so that order
 * must be kept. Any exception in the three steps leaves parse as a PDFCreationException with one
 * fixed message.
 */
package in.gov.fenletec.parser;

import in.gov.fenletec.beans.Form16CBean;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.util.NumAmtToWordConverter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class Form16CParser {

	/**
	 * Always returns a one-element array. The footer text needs at least two lines separated by
	 * "\n", or indexing fails and the error is wrapped like any other.
	 */
	public static Form16CBean[] parse(String body, String footer,
			boolean withDigitalSignature) throws PDFCreationException {
		Form16CBean[] form16CBean = null;
		try {
			form16CBean = new Form16CBean[1];
			form16CBean[0] = new Form16CBean();

			// The first line holds the header record and the second the footer record; any later
			// lines are ignored.
			String[] dataArray = footer.split("\\n");
			String header = dataArray[0];
			String footerString = dataArray[1];

			// A limit of -1 keeps trailing empty fields, so fixed positions stay valid; for
			// example "a^^" yields three elements, not one.
			String[] headerArray = header.split("\\^", -1);
			String[] footerArray = footerString.split("\\^", -1);
			String[] bodyArray = body.split("\\^", -1);

			populateFHData(form16CBean[0], headerArray);
			populateFTData(form16CBean[0], footerArray);
			populateSPData(form16CBean[0], bodyArray);
		} catch (Exception ex) {
			throw new PDFCreationException(
					"Error while converting date into other format");
		}
		return form16CBean;
	}

	/**
	 * Reads fixed header positions, so the header must have at least 29 fields (up to index 28).
	 * Employer address fields 4–8 and 10 become two address lines, and fields 19–25 become the two
	 * CIT address lines. The quarter, the year range and the period dates are formatted here too.
	 */
	private static void populateFHData(Form16CBean form16CBean,
			String[] headerArray) throws PDFCreationException {
		String employerName = headerArray[3];
		String employerTan = headerArray[14];
		String employerPAN = headerArray[13];
		String assessmentYear = headerArray[15];
		String fromDate = headerArray[26];
		String toDate = headerArray[27];
		String processingDate = headerArray[28];
		String periodicity = headerArray[16];
		String employerEmail = headerArray[12];
		String employerTelphone = headerArray[11];
		String employerStateCode = headerArray[9];

		String rccName = headerArray[18];
		String origRRRNum = headerArray[17];
		StringBuffer addressPart1 = new StringBuffer();

		StringBuffer addressPart2 = new StringBuffer();
		StringBuffer telNumber = new StringBuffer();
		boolean iscommaReq = false, iscommaReqAdd2 = false;
		StringBuffer assYearRange = null;
		String nextAssYear = null;

		try {

			assYearRange = new StringBuffer();

			// Fields 4–6 form the first address line, joined by ", "; each has one trailing comma
			// removed first.
			if (isValidField(headerArray[4])) {
				headerArray[4] = trimComma(headerArray[4]);
				addressPart1.append(headerArray[4]);
				iscommaReq = true;

			}
			if (isValidField(headerArray[5])) {
				headerArray[5] = trimComma(headerArray[5]);
				if (iscommaReq) {
					addressPart1.append(", ");
				}
				addressPart1.append(headerArray[5]);

				iscommaReq = true;
			}
			if (isValidField(headerArray[6])) {
				headerArray[6] = trimComma(headerArray[6]);
				if (iscommaReq) {
					addressPart1.append(", ");
				}
				addressPart1.append(headerArray[6]);

				iscommaReq = true;
			}

			// Field 7 starts line two; if line one already has text, a trailing ", " is added to
			// line one.
			if (isValidField(headerArray[7])) {
				headerArray[7] = trimComma(headerArray[7]);
				if (iscommaReq) {
					addressPart1.append(", ");
				}
				addressPart2.append(headerArray[7]);

				iscommaReqAdd2 = true;
			}
			// If line two is still empty, the separator goes onto line one: with field 4 "A",
			// field 7 blank and field 8 "B", line one is "A, " and line two is "B".
			if (isValidField(headerArray[8])) {
				headerArray[8] = trimComma(headerArray[8]);
				if (iscommaReqAdd2) {
					addressPart2.append(", ");
				} else {
					addressPart1.append(", ");
				}
				addressPart2.append(headerArray[8]);

				iscommaReqAdd2 = true;
			}

			// Field 10 follows " - " even when line two is empty, giving " - 123456" in that case.
			if (isValidField(headerArray[10])) {
				addressPart2.append(" - ");
				addressPart2.append(headerArray[10]);

			}

			if (isValidField(headerArray[11])) {
				telNumber.append("+(91)");
				telNumber.append(headerArray[11]);
			}

			StringBuffer addressCIT1 = new StringBuffer();
			StringBuffer addressCIT2 = new StringBuffer();

			// The flags are reset so that the CIT address separators do not depend on the employer
			// address.
			iscommaReq = false;
			iscommaReqAdd2 = false;

			if (isValidField(headerArray[19])) {
				headerArray[19] = trimComma(headerArray[19]);
				addressCIT1.append(headerArray[19]);

				iscommaReq = true;

			}
			if (isValidField(headerArray[20])) {
				headerArray[20] = trimComma(headerArray[20]);
				if (iscommaReq) {
					addressCIT1.append(", ");
				}
				addressCIT1.append(headerArray[20]);
				iscommaReq = true;
			}

			if (isValidField(headerArray[21])) {
				headerArray[21] = trimComma(headerArray[21]);
				if (iscommaReq) {
					addressCIT1.append(", ");
				}
				addressCIT1.append(headerArray[21]);

				iscommaReq = true;
			}
			if (isValidField(headerArray[22])) {
				headerArray[22] = trimComma(headerArray[22]);
				if (iscommaReq) {
					addressCIT1.append(", ");
				}
				addressCIT2.append(headerArray[22]);

				// Field 22 starts line two and sets only the second-line flag, so field 23
				// continues line two.
				iscommaReqAdd2 = true;
			}
			if (isValidField(headerArray[23])) {
				headerArray[23] = trimComma(headerArray[23]);
				if (iscommaReqAdd2) {
					addressCIT2.append(", ");
				} else {
					addressCIT1.append(", ");
				}
				addressCIT2.append(headerArray[23]);

				iscommaReqAdd2 = true;
			}

			// Field 24 is joined with ", " only if line two already has text.
			if (isValidField(headerArray[24])) {
				headerArray[24] = trimComma(headerArray[24]);
				if (iscommaReqAdd2) {
					addressCIT2.append(", ");
				}
				addressCIT2.append(headerArray[24]);

				iscommaReqAdd2 = true;
			}

			// Field 25 is joined with " - " instead of a comma.
			if (isValidField(headerArray[25])) {
				headerArray[25] = trimComma(headerArray[25]);
				if (iscommaReqAdd2) {
					addressCIT2.append(" - ");
				}
				addressCIT2.append(headerArray[25]);
				iscommaReqAdd2 = true;
			}

			// periodicity codes 3..6 map to quarters Q1..Q4
			String period_Q;
			if (periodicity.equalsIgnoreCase("3")) {
				period_Q = "Q1";
			} else if (periodicity.equalsIgnoreCase("4")) {
				period_Q = "Q2";
			} else if (periodicity.equalsIgnoreCase("5")) {
				period_Q = "Q3";
			} else if (periodicity.equalsIgnoreCase("6")) {
				period_Q = "Q4";
			} else {
				// Any other code, including an empty one, gives a single space.
				period_Q = " ";
			}

			String fromPeriod = "";
			String toPeriod = "";

			// Builds "YYYY-YY" from a four-digit year: "2019" gives a next year of "2020", so the
			// result is "2019-20". An empty year makes parse throw, and the error is wrapped.
			if (assessmentYear != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
				Date parsedYear = dateFormat.parse(assessmentYear);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(parsedYear);
				calendar.add(Calendar.YEAR, 1);
				Date nextYear = calendar.getTime();
				nextAssYear = dateFormat.format(nextYear);
				assYearRange.append(assessmentYear);
				assYearRange.append("-");
				// Characters 2 and 3 are the last two digits of a four-digit year.
				assYearRange.append(nextAssYear.charAt(2));
				assYearRange.append(nextAssYear.charAt(3));

			}

			// Both date conversions reuse one Calendar; each setTime fully replaces its time.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat finalDate = new SimpleDateFormat("dd-MMM-yyyy");

			if (fromDate != null && !"".equalsIgnoreCase(fromDate)) {
				// incoming date format is yyyyMMdd

				cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(fromDate));

				// "20190401" becomes "01-Apr-2019", with the month abbreviation following the
				// default locale. An empty date leaves "".
				fromPeriod = finalDate.format(cal.getTime());
			}

			if (toDate != null && !"".equalsIgnoreCase(toDate)) {
				cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(toDate));
				toPeriod = finalDate.format(cal.getTime());
			}

			form16CBean.setEmployerName(employerName);
			form16CBean.setEmployer_pan(employerPAN);
			form16CBean.setEmployer_tan(employerTan);

			form16CBean.setAddressPart1(addressPart1.toString());
			form16CBean.setAddressPart2(addressPart2.toString());

			form16CBean.setAddressCIT1(addressCIT1.toString());
			form16CBean.setAddressCIT2(addressCIT2.toString());
			form16CBean.setPeriodFrom(fromPeriod);
			form16CBean.setPeriodTo(toPeriod);

			form16CBean.setEmplyer_statecode(employerStateCode);
			form16CBean.setEmployer_tel(employerTelphone);
			form16CBean.setEmployer_email(employerEmail);

			form16CBean.setPeriodicity(period_Q);
			form16CBean.setAssessmentYear(assYearRange.toString());
			form16CBean.setProcessingDate(processingDate);
			form16CBean.setRccNameCIT(rccName);
			form16CBean.setOrigRRRNum(origRRRNum);
		} catch (Exception Ex) {
			throw new PDFCreationException(
					"Error while converting date into other format");
		}
	}

	/**
	 * Treats null, blank, or a lone "-" after trimming as absent; " - " returns false.
	 */
	private static boolean isValidField(String field) {
		boolean isValidField = false;
		if (field != null && !field.trim().isEmpty()
				&& !field.trim().equals("-")) {
			isValidField = true;
		}
		return isValidField;
	}

	/**
	 * Removes only one comma at the very end: "Road,," becomes "Road,", and "Road, " is unchanged
	 * because of the trailing space.
	 */
	private static String trimComma(String field) {
		String trimmedField = null;
		if (field.endsWith(",")) {
			trimmedField = field.substring(0, field.length() - 1);
		}
		if (null != trimmedField) {
			return trimmedField;
		} else {
			return field;
		}
	}

	/**
	 * Uses footer fields 2–5, so at least six fields are needed. Field 2 is stored as both the
	 * authorised person and the full name. The verification date is today's date at call time, not
	 * a value from the input.
	 */
	private static void populateFTData(Form16CBean form16CBean,
			String[] footerArray) {
		String verifAuthPerson = footerArray[2];
		String verifFatherName = footerArray[3];
		String verifDesignation = footerArray[4];
		String verifPlace = footerArray[5];
		Date lastUpdateDate = new Date();
		String formattedUpdateDate = "";
		String verificationDate = "";
		String verifFullName = footerArray[2];

		if (lastUpdateDate != null) {
			SimpleDateFormat finalDate = new SimpleDateFormat("dd-MMM-yyyy");
			formattedUpdateDate = finalDate.format(lastUpdateDate);
		}
		verificationDate = formattedUpdateDate;

		form16CBean.setVerifAuthPerson(verifAuthPerson);
		form16CBean.setVerifFatherName(verifFatherName);
		form16CBean.setVerifDesignation(verifDesignation);
		if (verifPlace == null) {
			verifPlace = "";
		}
		form16CBean.setVerifPlace(verifPlace);
		form16CBean.setVerifDate(verificationDate);
		form16CBean.setVerifFullName(verifFullName);

	}

	/**
	 * Uses body fields up to index 27, so at least 28 fields are needed. It sets deductee details
	 * and builds four table models. The payment and tax tables always get one row; exactly one of
	 * the two deposit tables gets a row, chosen by the book-entry flag. Amounts are also converted
	 * to words.
	 */
	private static void populateSPData(Form16CBean form16CBean,
			String[] bodyArray) {
		String deducteeName = bodyArray[1];
		String DDRecord_Num = bodyArray[2];
		String CDRecord_Num = bodyArray[3];
		String employeeRefNum = bodyArray[4];
		String deducteeCode = bodyArray[5];
		// Field 6 is converted without an empty check, unlike fields 14 and 22, so an empty
		// payment date throws.
		String payDate = getPatternDate(bodyArray[6]);
		String natureRemittance = bodyArray[7];
		String payamount = bodyArray[9];
		String count_remit = bodyArray[10];
		String ack15CA = bodyArray[11];
		String certNum = bodyArray[23];
		String bkEntryFlag = bodyArray[24];
		String deducteePAN = bodyArray[25];
		String dedDtlId = bodyArray[26];
		String sectionCode = bodyArray[27];

		form16CBean.setEmployee_name(deducteeName);
		form16CBean.setDDRecordNum(DDRecord_Num);
		form16CBean.setCDRecordNUm(CDRecord_Num);
		form16CBean.setEmployeeRefName(employeeRefNum);
		form16CBean.setDedCode(deducteeCode);
		form16CBean.setCertNum(certNum);
		form16CBean.setDeducteePAN(deducteePAN);
		form16CBean.setSectionCode(sectionCode);

		DefaultTableModel paymentSumTableModel = null;
		DefaultTableModel taxDedTableModel = null;
		DefaultTableModel binDedTableModel = null;
		DefaultTableModel cinDedTableModel = null;

		List<Object[]> paymentSumDataList = new ArrayList<Object[]>();
		List<Object[]> taxDedDataList = new ArrayList<Object[]>();
		List<Object[]> binDedDataList = new ArrayList<Object[]>();
		List<Object[]> cinDedDataList = new ArrayList<Object[]>();

		String[] paymentSummColumnNames = { "Date of payment",
				"Nature of Remittance", "Amount paid or credited",
				"Remittance Country", "Acknowledgement Number", "Section code" };
		String[] taxDedColumnNames = { "Quarter", "Reciept Numbers",
				"Tax Deducted", "Date of deduction", "Reason of deduction",
				"Grossing up", "Is decduction per act", "Tax Deposited" };
		String[] binDedColumnNames = { "Tax Deposited", "Receipt Numbers",
				"DDO Sequence Number", "Deposit Date" };
		String[] cinDedColumnNames = { "Tax Deposited", "BSR Code",
				"Deposit Date", "Challan Serial Number" };
		int bigDecimalScale = 2;

		// setScale(2) without a rounding mode throws ArithmeticException when more than two
		// decimals would be lost: "10.5" gives 10.50, but "10.125" throws.
		paymentSumDataList.add(new Object[] {
				payDate,
				natureRemittance,
				BigDecimal.valueOf(Double.parseDouble(payamount)).setScale(
						bigDecimalScale), count_remit, ack15CA, sectionCode });

		// The quarter comes from the bean, so it relies on populateFHData having run.
		String quarter = form16CBean.getPeriodicity();
		String totalTaxDeducted = bodyArray[13];

		String ded_date = null;
		// A missing deduction date is shown as "--".
		if (bodyArray[14] != null && !bodyArray[14].isEmpty()) {
			ded_date = getPatternDate(bodyArray[14]);
		} else {
			ded_date = "--";
		}

		String reasonDed = bodyArray[16];
		String grossUp = bodyArray[17];
		String tdsRateFlg = bodyArray[18];

		String totalTaxDepositedAmt = bodyArray[19];
		taxDedDataList.add(new Object[] {
				quarter,
				form16CBean.getOrigRRRNum(),
				BigDecimal.valueOf(Double.parseDouble(totalTaxDeducted))
						.setScale(bigDecimalScale), ded_date, reasonDed,
				grossUp, tdsRateFlg,
				BigDecimal.valueOf(Double.parseDouble(totalTaxDepositedAmt))
						.setScale(bigDecimalScale) });

		String bsrCode = bodyArray[20];
		String challanSerNumber = bodyArray[21];
		String taxDepositedDate = null;
		if (bodyArray[22] != null && !bodyArray[22].isEmpty()) {
			taxDepositedDate = getPatternDate(bodyArray[22]);
		} else {
			taxDepositedDate = "--";
		}

		// An exact "Y" puts the deposit row in the book-entry table; any other value puts it in
		// the challan table. The unused table keeps zero rows but still has its headers. The two
		// row layouts differ: the book-entry row is amount, BSR code, challan serial, date, while
		// the challan row is amount, BSR code, date, challan serial.
		if (bkEntryFlag.equals("Y")) {
			binDedDataList.add(new Object[] {
					BigDecimal.valueOf(Double.parseDouble(totalTaxDepositedAmt))
							.setScale(bigDecimalScale), bsrCode,
					challanSerNumber, taxDepositedDate });
		} else {
			cinDedDataList
					.add(new Object[] {
							BigDecimal
									.valueOf(
											Double.parseDouble(totalTaxDepositedAmt))
									.setScale(bigDecimalScale), bsrCode,
							taxDepositedDate, challanSerNumber });
		}
		// An empty list gives a model with columns and no rows.
		paymentSumTableModel = new DefaultTableModel(
				getArrayData(paymentSumDataList), paymentSummColumnNames);
		taxDedTableModel = new DefaultTableModel(getArrayData(taxDedDataList),
				taxDedColumnNames);
		binDedTableModel = new DefaultTableModel(getArrayData(binDedDataList),
				binDedColumnNames);
		cinDedTableModel = new DefaultTableModel(getArrayData(cinDedDataList),
				cinDedColumnNames);

		form16CBean.setBinDedTableModel(binDedTableModel);
		form16CBean.setCinDedTableModel(cinDedTableModel);
		form16CBean.setPaymentSumTableModel(paymentSumTableModel);
		form16CBean.setTaxDedTableModel(taxDedTableModel);
		// The totals are stored as the raw input strings, and their word forms come from
		// NumAmtToWordConverter.
		form16CBean.setTotalAmtDeducted(totalTaxDeducted);
		form16CBean.setTotalAmtDeposited(totalTaxDepositedAmt);
		NumAmtToWordConverter numConverter = new NumAmtToWordConverter();
		numConverter.convert(totalTaxDeducted);
		form16CBean
				.setWordsTotalAmtDeducted(numConverter.convert(totalTaxDeducted));
		form16CBean
				.setWordsTotalAmtDeposited(numConverter
						.convert(totalTaxDepositedAmt));
		form16CBean.setDeducteeDetlId(dedDtlId);

	}

	/**
	 * Expects "yyyy-MM-dd": "2019-04-15" gives "15-Apr-2019". The month is reduced by one because
	 * Calendar months start at zero. The default calendar is lenient, so "2019-02-30" rolls over
	 * to "02-Mar-2019". Fewer than three parts, or a non-numeric part, throws.
	 */
	private static String getPatternDate(String orginalFormatDate) {
		String convertedDate = "";

		String[] splitDate = orginalFormatDate.split("-");
		int days = Integer.parseInt(splitDate[2]);
		int month = Integer.parseInt(splitDate[1]) - 1;
		int year = Integer.parseInt(splitDate[0]);

		GregorianCalendar dateConverted = new GregorianCalendar(year, month,
				days);
		SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
		fmt.setCalendar(dateConverted);
		convertedDate = fmt.format(dateConverted.getTime());
		return convertedDate;
	}

	/**
	 * Copies row references into a two-dimensional array; the rows themselves are shared with the
	 * list, not copied.
	 */
	private static Object[][] getArrayData(List<Object[]> dataList) {
		Object[][] arrayData = new Object[dataList.size()][];
		for (int k = 0; k < dataList.size(); k++) {
			arrayData[k] = dataList.get(k);
		}
		return arrayData;
	}

}
