/*
 * Holds a product licence's details, read from a Properties set whose keys are the constants below
 * and written back as sorted key=value lines. Parsing checks the quantity, version, issue date and
 * days values and requires a signature; an unknown licence type is ignored. The expiry date is the
 * issue date plus a number of days. When no separate e-mail, company or address is given, the
 * licensee name, contact e-mail and site company are taken from the free-text licensedTo value.
 */
package com.elsanex.designer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

public final class License
{
	/**
	 * One pattern serves both parsing and writing the issue date, so written files read back with
	 * the same day, month and year order; the time of day is dropped.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	private static final String licenseTypeKey = "licenseType";
	private static final String quantityKey = "quantity";
	private static final String productNameKey = "productName";
	private static final String productVersionKey = "productVersion";
	private static final String licensedToKey = "licensedTo";
	private static final String emailKey = "email";
	private static final String companyNameKey = "companyName";
	private static final String addressKey = "address";
	private static final String issueDateKey = "issueDate";
	private static final String signatureKey = "signature";
	private static final String daysKey = "days";

	private static String evaluationLicense = "Evaluation License";
	private static String singleUserLicense = "Single User License";
	private static String threeUsersLicense = "3 Users License";
	private static String fiveUsersLicense = "5 Users License";
	private static String tenUsersLicense = "10 Users License";
	private static String siteLicense = "Site License";
	private static String nonCommercialLicense = "Non-Commercial Use License";
	
	/**
	 * Canonical instances: setLicenseType stores the matching element, so toString, isEvaluation
	 * and getLicenseeCompany can compare with ==.
	 */
	private static String[] licenseTypes = new String[]
		{
			evaluationLicense,
			singleUserLicense,
			threeUsersLicense,
			fiveUsersLicense,
			tenUsersLicense,
			siteLicense,
			nonCommercialLicense,
		};
		
	/**
	 * Line order used by write; a key's position here decides where its line appears.
	 */
	private static String[] propertyKeys = new String[]
		{
			productNameKey,
			productVersionKey,
			licenseTypeKey,
			quantityKey,
			licensedToKey,
			companyNameKey,
			emailKey,
			addressKey,
			issueDateKey,
			daysKey,
			signatureKey
		};

	private String licenseType;
	/**
	 * Defaults to 1, the same value the Properties constructor uses for a blank quantity and that
	 * toProperties leaves unwritten.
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
	private Integer days;
	
	public License()
	{}
	
	public final Date getIssueDate()
	{
		return this.issueDate;
	}

	public final String getLicenseType()
	{
		return this.licenseType;
	}
	
	private String getLicensedTo()
	{
		return this.licensedTo;
	}
	
	private int getQuantity()
	{
		return this.quantity;
	}
	
	private void setQuantity(int value)
	{
		this.quantity = value;
	}
	
	public final String getProductName()
	{
		return this.productName;
	}
	
	private Version getProductVersion()
	{
		return this.productVersion;
	}

	public final String getSignature()
	{
		return this.signature;
	}
	
	private void setAddress(String value)
	{
		this.address = value;
	}
	
	private String getAddress()
	{
		return this.address;
	}
		
	private String getCompanyName()
	{
		return this.companyName;
	}
	
	private String getEmail()
	{
		return this.email;
	}
	
	private void setCompanyName(String value)
	{
		this.companyName = value;
	}

	private void setEmail(String value)
	{
		this.email = value;
	}
	
	public final void setIssueDate(Date value)
	{
		this.issueDate = value;
	}
	private void setLicensedTo(String value)
	{
		this.licensedTo = value;
	}
	
	public final void setLicenseType(String value)
	{
		// A value that matches no entry, including null, leaves licenseType as it was.
		for (int i = 0; i < licenseTypes.length; i++)
			if (licenseTypes[i].equals(value))
			{
				this.licenseType = licenseTypes[i];
				return;
			}
	}
	
	public final void setProductName(String value)
	{
		this.productName = value;
	}
	
	public final void setProductVersion(Version value)
	{
		this.productVersion = value;
	}

	public final void setSignature(String value)
	{
		this.signature = value;
	}
	
	public final void setDays(Integer value)
	{
		this.days = value;
	}
	
	private Integer getDays()
	{
		return this.days;
	}
	
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		if (licenseType != null)
		{
			sb.append(licenseType);
			// Parts are joined with no separators. The quantity is added only for a Single User
			// License above 1; for example, quantity 3 appends "3" right after the type text.
			if ((licenseType == singleUserLicense) && (quantity > 1))
				sb.append(Integer.toString(quantity));
		}
		if (productName != null)
			sb.append(productName);
		if (productVersion != null)
			sb.append(productVersion.toString());
		if (licensedTo != null)
			sb.append(licensedTo);
		if (issueDate != null)
			sb.append(dateFormat.format(issueDate));
		if (email != null)
			sb.append(email);
		if (companyName != null)
			sb.append(companyName);
		if (address != null)
			sb.append(address);
		if (days != null)
			sb.append(days.intValue());
		
		return sb.toString();
	}
	
	public License(Properties p) throws InvalidLicenseException
	{
		try
		{
			this.setLicenseType(p.getProperty(licenseTypeKey));
			
			String tmpStr;
			// A blank or missing quantity means 1; "abc" raises NumberFormatException and becomes
			// an invalid-quantity error.
			if (!isBlank(tmpStr = p.getProperty(quantityKey)))
				this.setQuantity(Integer.parseInt(tmpStr));
			else
				this.setQuantity(1);
		
			this.setProductName(p.getProperty(productNameKey));
			if (!isBlank(tmpStr = p.getProperty(productVersionKey)))
				this.setProductVersion(Version.parse(tmpStr));

			this.setLicensedTo(p.getProperty(licensedToKey));
		
			if (!isBlank(tmpStr = p.getProperty(issueDateKey)))
				this.setIssueDate(dateFormat.parse(tmpStr));
		
			this.setSignature(p.getProperty(signatureKey));

			if (!isBlank(tmpStr = p.getProperty(emailKey)))
				this.setEmail(tmpStr);
		
			if (!isBlank(tmpStr = p.getProperty(companyNameKey)))
				this.setCompanyName(tmpStr);
		
			if (!isBlank(tmpStr = p.getProperty(addressKey)))
				this.setAddress(tmpStr);
		
			// Unlike the other keys, days is parsed whenever it is present, so a non-numeric or
			// blank value also ends in the NumberFormatException branch.
			if ((tmpStr = p.getProperty(daysKey)) != null)
				this.setDays(new Integer(tmpStr));
		}
		catch (DesignerException e)
		{
			throw new InvalidLicenseException("Invalid version specification: " + e.getMessage());
		}
		catch (ParseException e)
		{
			throw new InvalidLicenseException("Invalid expiration date specification");
		}
		catch (NumberFormatException e)
		{
			throw new InvalidLicenseException("Invalid quantity specification");
		}
		
		// Signature presence is checked only after every other value has parsed, so format errors
		// are reported first.
		if (signature == null)
			throw new InvalidLicenseException("Missing signature");
	}

	private Properties toProperties()
	{
		Properties p = new Properties();

		// Properties rejects null values, so licenseType, productName, licensedTo and signature
		// must be set before this runs; the other fields are written only when present.
		p.setProperty(licenseTypeKey, this.licenseType);
		p.setProperty(productNameKey, this.productName);
		if (this.productVersion != null)
			p.setProperty(productVersionKey, this.productVersion.toString());
		p.setProperty(licensedToKey, this.licensedTo);
		if (this.issueDate != null)
			p.setProperty(issueDateKey, dateFormat.format(this.issueDate));
		p.setProperty(signatureKey, this.signature);
		if (this.email != null)
			p.setProperty(emailKey, this.email);
		if (this.companyName != null)
			p.setProperty(companyNameKey, this.companyName);
		if (this.address != null)
			p.setProperty(addressKey, this.address);
		// Mirrors the constructor's default: a quantity of 1 is omitted and reads back as 1.
		if (this.quantity > 1)
			p.setProperty(quantityKey, Integer.toString(this.quantity));
		if (this.days != null)
			p.setProperty(daysKey, this.days.toString());
		
		return p;
	}
	
	public final boolean isEvaluation()
	{
		return this.licenseType == evaluationLicense;
	}
	
	private static boolean isBlank(String s)
	{
		return (s == null) || (s.trim().length() == 0);
	}
	
	public final boolean isExpired()
	{
		Date date;
		
		// No expiry date means the licence never expires.
		if ((date = getExpiryDate()) == null)
			return false;
		
		if (System.currentTimeMillis() > date.getTime())
			return true;
		
		return false;
	}
	
	public final Date getExpiryDate()
	{
		// Both the issue date and days are needed. Issue dates parsed by dateFormat fall at
		// midnight, so 30 days expires at the start of the 30th day after issue, in the default
		// time zone.
		if ((this.issueDate != null) && (this.days != null))
		{
			Calendar expiration = Calendar.getInstance();
			expiration.setTime(this.issueDate);
			expiration.add(Calendar.DAY_OF_YEAR, this.days.intValue());
			return expiration.getTime();
		}
		
		return null;
	}
	
	public final String getLicensee()
	{
		// Without contact fields, the name is the licensedTo text before its first '.', ',' or
		// '('.
		if (hasNoContactInfo())
			return extractName();
		
		return this.licensedTo;
	}
	
	public final /*@ nullable @*/ String getContactEmail()
	{
		if (hasNoContactInfo())
		{
			// the e-mail is the first parenthesized part of licensedTo that contains an '@'
			if (this.licensedTo != null)
			{
				int pos = 0;
				int end = 0;
				// The search resumes after each ')' whose group has no '@'; an unmatched '(' stops
				// the loop and gives null.
				while ((pos != -1) 
					&& ((pos = this.licensedTo.indexOf('(', pos)) != -1)
					&& ((end = this.licensedTo.indexOf(')', pos)) != -1))
				{
					String addr = this.licensedTo.substring(pos + 1, end).trim();
					if (addr.indexOf('@') != -1)
						return addr;
					pos = end + 1;
				}
			}
			return null;
		}
		
		return this.email;
	}
	
	private String extractEmail()
	{
		if (this.licensedTo == null)
			return null;
		
		int pos = 0;
		int end = 0;
		while ((pos != -1) 
			&& ((pos = this.licensedTo.indexOf('(', pos)) != -1)
			&& ((end = this.licensedTo.indexOf(')', pos)) != -1))
		{
			String addr = this.licensedTo.substring(pos + 1, end).trim();
			if (addr.indexOf('@') != -1)
				return addr;
			pos = end + 1;
		}
		
		return null;
	}
	
	public final /*@ nullable @*/ String getLicenseeCompany()
	{
		if (hasNoContactInfo())
			return (this.licenseType == siteLicense) ? extractName() : null;

		return this.companyName;
	}

	private String extractName()
	{
		if (this.licensedTo == null)
			return null;
		
		// Example: "Alpha Beta, unit 4" yields "Alpha Beta". Leading delimiters are skipped, and a
		// value made only of delimiters gives null.
		StringTokenizer st = new StringTokenizer(this.licensedTo, ".,(");
		if (st.hasMoreTokens())
			return st.nextToken().trim();
		else
			return null;
	}
	
	private boolean hasNoContactInfo()
	{
		// All three absent means the contact details must be derived from licensedTo.
		return (this.email == null)
			&& (this.companyName == null)
			&& (this.address == null);
	}
	
	public final void write(Writer writer) throws IOException
	{
		ArrayList lines = new ArrayList();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try
		{
			Properties p = this.toProperties();
			// Properties.store writes a timestamp comment first and then key=value lines, escaped
			// as Properties requires.
			p.store(os, null);
		}
		finally
		{
		    os.close();
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(new	ByteArrayInputStream(os.toByteArray())));
		try
		{
			// Lines are collected and then ordered by their key's position in propertyKeys, since
			// Properties.store emits them in no fixed order.
			int i = 0;
			for (String line = null; (line = reader.readLine()) != null; i++)
			{
				if (i > 0) // skip first line (has a timestamp)
				{
					lines.add(line); // Store the property			    
				} 
			}

			// Sort the line elements
			Collections.sort(lines, new OrderComparator(this, Arrays.asList(propertyKeys)));
		}
		finally
		{
		    reader.close();
		}
		
	    // The caller's writer is flushed but not closed, so the caller keeps ownership of it.
	    PrintWriter pw = new PrintWriter(writer);
		try
		{
		    for (String line : (ArrayList<String>)lines)
		        pw.println(line);
		}
		finally
		{
		    pw.flush();
		}

	}
}
