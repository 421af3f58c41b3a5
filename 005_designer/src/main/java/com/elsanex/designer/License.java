/*
 * Holds the details of a product license and converts them to and from java.util.Properties using
 * the keys declared below. The Properties constructor parses and validates the values and requires
 * a signature. toProperties goes the other way, and write emits those properties as lines in
 * PROPERTY_ORDER without the timestamp comment. Expiry is derived from the issue date plus a day
 * count. The licensee, email and organization getters fall back to parsing licensedTo when no
 * separate contact fields are set.
 */
package com.elsanex.designer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class License {
	/**
	 * Shared day/month/year format used both to parse and to print issue dates, so a date written
	 * by toProperties reads back through the constructor.
	 */
	public static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	private static final String LICENSE_TYPE_KEY = "licenseType";
	private static final String QUANTITY_KEY = "quantity";
	private static final String PRODUCT_NAME_KEY = "productName";
	private static final String PRODUCT_VERSION_KEY = "productVersion";
	private static final String LICENSED_TO_KEY = "licensedTo";
	private static final String EMAIL_KEY = "email";
	private static final String COMPANY_NAME_KEY = "companyName";
	private static final String ADDRESS_KEY = "address";
	private static final String ISSUE_DATE_KEY = "issueDate";
	private static final String SIGNATURE_KEY = "signature";
    private static final String DAYS_KEY = "days";

	public static final String EVALUATION_LICENSE = "Evaluation License";
	public static final String SINGLE_USER_LICENSE = "Single User License";
	public static final String THREE_USERS_LICENSE = "3 Users License";
	public static final String FIVE_USERS_LICENSE = "5 Users License";
	public static final String TEN_USERS_LICENSE = "10 Users License";
	public static final String SITE_LICENSE = "Site License";
	public static final String NON_COMMERCIAL_LICENSE = "Non-Commercial Use License";

	/**
	 * The accepted license types; setLicenseType stores only these exact instances, which is why
	 * the type is compared elsewhere with ==.
	 */
	public static final String[] LICENSE_TYPES = { EVALUATION_LICENSE,
			SINGLE_USER_LICENSE, THREE_USERS_LICENSE, FIVE_USERS_LICENSE,
			TEN_USERS_LICENSE, SITE_LICENSE, NON_COMMERCIAL_LICENSE };

	/**
	 * Order in which write emits property lines; a key not listed here gets index -1 and so would
	 * sort ahead of all listed keys.
	 */
	public static final String[] PROPERTY_ORDER = {
		PRODUCT_NAME_KEY, PRODUCT_VERSION_KEY, 
		LICENSE_TYPE_KEY, 
		QUANTITY_KEY, LICENSED_TO_KEY, COMPANY_NAME_KEY, EMAIL_KEY,
		ADDRESS_KEY, ISSUE_DATE_KEY, DAYS_KEY, SIGNATURE_KEY
		};

	private String licenseType;
	/**
	 * Defaults to 1; toProperties writes the quantity only when it exceeds 1, and the Properties
	 * constructor restores 1 when the key is blank or absent.
	 */
	private int quantity = 1;
	private String productName;
	private Version productVersion;
	private String licensedTo;
	private Date issueDate;
	private String signature;
	private String email;
	private String companyName;
	private String address;
    /**
     * Number of days after the issue date until expiry; null means no expiry.
     */
    private Integer days;
	
	public License() {
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public String getLicensedTo() {
		return licensedTo;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getProductName() {
		return productName;
	}

	public Version getProductVersion() {
		return productVersion;
	}

	public String getSignature() {
		return signature;
	}
	
	public void setIssueDate(Date date) {
		this.issueDate = date;
	}

	public String getAddress() {
		return address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getEmail() {
		return email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Stores the matching constant rather than the argument, so identity checks work for equal
	 * strings read from properties. An unrecognized or null type leaves the current value
	 * unchanged.
	 */
	public void setLicenseType(String licenseType) {
		for (int i = 0; i < LICENSE_TYPES.length; i++) {
			if (LICENSE_TYPES[i].equals(licenseType)) {
				this.licenseType = LICENSE_TYPES[i];
				break;
			}
		}
	}

	public void setLicensedTo(String licensedTo) {
		this.licensedTo = licensedTo;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductVersion(Version productVersion) {
		this.productVersion = productVersion;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer expirationDays) {
		this.days = expirationDays;
	}

	/**
	 * Concatenates the set fields in a fixed order with no separators. The quantity is appended
	 * only for a single user license with a quantity above 1; for example, a quantity of 3 puts
	 * "3" right after the type text.
	 */
	public String toString() {
		StringBuffer toString = new StringBuffer();

		if (licenseType != null) {
			toString.append(licenseType);
			if (licenseType == SINGLE_USER_LICENSE && quantity > 1) {
				toString.append(Integer.toString(quantity));
			}
		}
		if (productName != null) {
			toString.append(productName);
		}
		if (productVersion != null) {
			toString.append(productVersion.toString());
		}
		if (licensedTo != null) {
			toString.append(licensedTo);
		}
		if (issueDate != null) {
			toString.append(dateFormat.format(issueDate));
		}
		if (email != null) {
			toString.append(email);
		}
		if (companyName != null) {
			toString.append(companyName);
		}
		if (address != null) {
			toString.append(address);
		}
        if (days != null) {
            toString.append(days.intValue());
        }
		
		return toString.toString();
	}

	/**
	 * Initializes a new license instance using the contents of a properties object.
	 * 
	 * @param properties
	 * @throws DesignException if the signature is missing, or if the quantity, days, version or
	 * issue date cannot be parsed
	 */
	public License(Properties properties) throws DesignException {
		try {
			setLicenseType(properties.getProperty(LICENSE_TYPE_KEY));
			// A blank or missing quantity falls back to 1, while a non-numeric one raises
			// NumberFormatException, reported below as an invalid quantity.
			String quantityStr = properties.getProperty(QUANTITY_KEY);
			if (!isBlank(quantityStr)) {
				setQuantity(Integer.parseInt(quantityStr));
            }
			else {
				setQuantity(1);
            }
			setProductName(properties.getProperty(PRODUCT_NAME_KEY));
			String productVersionStr = properties.getProperty(PRODUCT_VERSION_KEY);
			if (!isBlank(productVersionStr)) {
				setProductVersion(Version.parse(productVersionStr));
            }
			setLicensedTo(properties.getProperty(LICENSED_TO_KEY));
			String issueDateStr = properties.getProperty(ISSUE_DATE_KEY);
			if (!isBlank(issueDateStr)) {
				setIssueDate(dateFormat.parse(issueDateStr));
            }
			setSignature(properties.getProperty(SIGNATURE_KEY));
			String emailStr = properties.getProperty(EMAIL_KEY);
			if (!isBlank(emailStr)) {
				setEmail(emailStr);
            }
			String companyNameStr = properties.getProperty(COMPANY_NAME_KEY);
			if (!isBlank(companyNameStr)) {
				setCompanyName(companyNameStr);
            }
			String addressStr = properties.getProperty(ADDRESS_KEY);
			if (!isBlank(addressStr)) {
				setAddress(addressStr);
            }
            // Unlike the other optional keys, days is checked only for null, so any present value,
            // even a blank one, must parse as an integer. A failure reaches the same
            // NumberFormatException handler as a bad quantity.
            String daysStr = properties.getProperty(DAYS_KEY);
            if (daysStr != null) {
                setDays(new Integer(daysStr));
            }
        }
		catch (VersionException e) {
			throw new DesignException("Invalid version specification: " + e.getMessage());
        }
		catch (ParseException e) {
			throw new DesignException("Invalid expiration date specification");
        }
		catch (NumberFormatException e) {
			throw new DesignException("Invalid quantity specification");
        }
		
		// The signature is checked after all parsing, so a malformed value is reported before a
		// missing signature.
		if (getSignature() == null) {
			throw new DesignException("Missing signature");
        }
	}

	/**
	 * License type, product name, licensedTo and signature are set unconditionally, so they must
	 * be non-null, because Properties, a Hashtable, rejects null values. The other keys are
	 * omitted when unset, and quantity is written only when it is above 1.
	 */
	public Properties toProperties() {
		Properties properties = new Properties();
		properties.setProperty(LICENSE_TYPE_KEY, getLicenseType());
		properties.setProperty(PRODUCT_NAME_KEY, getProductName());
		if (getProductVersion() != null) {
			properties.setProperty(PRODUCT_VERSION_KEY, getProductVersion().toString());
		}
		properties.setProperty(LICENSED_TO_KEY, getLicensedTo());
		if (getIssueDate() != null) {
			properties.setProperty(ISSUE_DATE_KEY, dateFormat.format(getIssueDate()));
		}
		properties.setProperty(SIGNATURE_KEY, getSignature());
		if (getEmail() != null) {
			properties.setProperty(EMAIL_KEY, getEmail());
		}
		if (getCompanyName() != null) {
			properties.setProperty(COMPANY_NAME_KEY, getCompanyName());
		}
		if (getAddress() != null) {
			properties.setProperty(ADDRESS_KEY, getAddress());
		}
		if (quantity > 1) {
			properties.setProperty(QUANTITY_KEY, Integer.toString(quantity));
        }
        if (days != null) {
            properties.setProperty(DAYS_KEY, days.toString());
        }
		
		return properties;
	}
	
	/**
	 * Identity comparison holds because the field is assigned only in setLicenseType, which stores
	 * one of the LICENSE_TYPES constants.
	 */
	public boolean isEvaluation() {
		return getLicenseType() == EVALUATION_LICENSE;
	}
	
	private static boolean isBlank(String string) {
		return string == null || string.trim().length() == 0;
	}

    /**
     * @return whether the license has expired
     */
    public boolean isExpired() {
        // Without an expiration date the license never expires; otherwise it is expired once the
        // current time is strictly past that instant.
        Date expirationDate = getExpirationDate();
        if (expirationDate == null) {
            return false;
        } 
        else {
            return System.currentTimeMillis() > expirationDate.getTime();
        }
    }
    
    /**
     * @return the date that the license expired or will expire (null if no expiry set)
     */
    public Date getExpirationDate() {
        if (issueDate == null || days == null) {
            return null;
        }
        else {
            // Uses the default calendar and time zone. Adding to DAY_OF_YEAR rolls into later
            // months and years, so 30 days lands 30 calendar days after the issue date at the same
            // time of day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(issueDate);
            calendar.add(Calendar.DAY_OF_YEAR, days.intValue());
            return calendar.getTime();
        }
    }

	/**
	 * When email, company name and address are all unset, the name is parsed out of licensedTo;
	 * otherwise licensedTo is returned unchanged.
	 */
	public String getLicensee() {
		if (hasNoContactDetails()) {
			return extractName();
		}
		else {
			return getLicensedTo();
		}
	}

	/**
	 * Same fallback rule as getLicensee, but the email is taken from a parenthesized part of
	 * licensedTo.
	 */
	public String getContactEmail() {
		if (hasNoContactDetails()) {
			return extractEmail();
		}
		else {
			return getEmail();
		}
	}

	public String getOrganization() {
		if (hasNoContactDetails()) {
            // licensee represents an organization for site licenses
			if (getLicenseType() == License.SITE_LICENSE) {
				return extractName();
			}
			else {
				return null;
			}
		}
		else {
			return getCompanyName();
		}
	}

	/**
	 * Scans the parenthesized groups of licensedTo from left to right and returns the first
	 * trimmed content that contains '@'. For "Name (dept) (a@b)" the first group is skipped and
	 * "a@b" is returned. An opening parenthesis with no closing one ends the search with null.
	 */
	private String extractEmail() {
		if (licensedTo == null) {
			return null;
		}
		else {
			int open = 0;
			while (open != -1) {
				open = licensedTo.indexOf('(', open);
				if (open != -1) {
					int close = licensedTo.indexOf(')', open);
					if (close != -1) {
						String possibleEmail = licensedTo.substring(open + 1, close).trim();
						if (possibleEmail.indexOf('@') != -1) {
							return possibleEmail;
						}
						// Resumes after the closing parenthesis so the next indexOf finds a later
						// group.
						open = close + 1;
					}
					else {
						return null;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Returns the trimmed text before the first '.', ',' or '(': "First Last, Place" gives "First
	 * Last". A value made only of those delimiters yields null.
	 */
	private String extractName() {
		if (licensedTo == null) {
			return null;
		}
		else {
			StringTokenizer tokenizer = new StringTokenizer(licensedTo, ".,(");
			if (tokenizer.hasMoreTokens()) {
				return tokenizer.nextToken().trim();
			}
			else {
				return null;
			}
		}
	}

	/**
	 * Setting any one of the three contact fields makes the getters above use the stored fields
	 * instead of parsing licensedTo.
	 */
	private boolean hasNoContactDetails() {
		return getEmail() == null && getCompanyName() == null && getAddress() == null;
	}

	/**
	 * Lets Properties.store handle escaping, then reorders the stored lines. The writer is flushed
	 * but not closed, so the caller still owns it.
	 */
	public void write(Writer writer) throws Exception {
		// first store the properties in a memory buffer
		ByteArrayOutputStream dest = new ByteArrayOutputStream();
		try {
			// With a null comment, Properties.store writes only a date comment line before the
			// entries, and the loop below drops that line.
			toProperties().store(dest, null);
		}
		finally {
			dest.close();
		}
		// now read the stored lines back, sort them in the order of PROPERTY_ORDER, then write
		// them out
		BufferedReader source = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(
				dest.toByteArray())));
		ArrayList lines = new ArrayList();
		try {
			int i = 0;
			String line;
			while ((line = source.readLine()) != null) {
				// skip the first line, the timestamp comment
				if (i++ > 0) {
					lines.add(line);
				}
			}
            final List propertyOrder = Arrays.asList(PROPERTY_ORDER);
            // Sorts by position in PROPERTY_ORDER, using the text before the first '=' as the key,
            // since store emits each entry as key=value on one line.
            Collections.sort(lines, new Comparator() {
				public int compare(Object o1, Object o2) {
					return propertyOrder.indexOf(propertyName((String) o1))
							- propertyOrder.indexOf(propertyName((String) o2));
				}
				private String propertyName(String line) {
					return line.substring(0, line.indexOf('='));
				}
			});
		}
		finally {
			source.close();
		}

		PrintWriter destWriter = new PrintWriter(writer);
		try {
			for (Iterator iter = lines.iterator(); iter.hasNext();) {
				String line = (String) iter.next();
				destWriter.println(line);
			}
		}
		finally {
			destWriter.flush();
		}
	}
}
