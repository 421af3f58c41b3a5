package in.gov.fenletec.beans;

import javax.swing.table.DefaultTableModel;

/**
 * Holds every value printed on one Form 16C certificate; scalar fields are Strings so they can be
 * passed to the report as-is, and the four table models carry the repeating rows.
 */
public class Form16CBean {

	private String employerName;

	private String employerAddress1;
	private String employerAddress2;
	private String employerAddress3;
	private String employerAddress4;
	private String employerAddress5;
	private String emplyer_statecode;
	private String employer_pinCode;
	private String employer_tel;
	private String employer_email;
	private String employer_pan;
	private String employer_tan;
	private String employee_name;
	private String verifAuthPerson;
	private String verifFatherName;
	private String verifDesignation;
	/**
	 * This initializer is redundant with initializeProperties(), which the constructor calls and
	 * which sets verifPlace to "" again.
	 */
	private String verifPlace="";
	private String verifDate;
	private String verifFullName;
	private String addressPart1;
	private String addressPart2;
	private String assessmentYear;
	private String periodicity;
	private String deducteePAN;
	private String rccNameCIT;
	private String addressCIT1;
	private String addressCIT2;
	private String pinCodeCIT;
	private String periodFrom;
	private String periodTo;
	private String payAmount;
	private String payNature;
	private String payDate;
	private String bookingStatus;
	/**
	 * Table models start as null, not empty; a report filled from this bean has to tolerate a null
	 * model for any table with no rows.
	 */
	private DefaultTableModel taxDedTableModel;
	private DefaultTableModel binDedTableModel;
	private DefaultTableModel cinDedTableModel;
	private String wordsTotalAmtDeposited;
	private String wordsTotalAmtDeducted;
	private String totalAmtDeposited;
	private String totalAmtDeducted;
	private String processingDate;
	private DefaultTableModel paymentSumTableModel;
	private String origRRRNum;
	private String DDRecordNum;
	private String CDRecordNUm;
	private String employeeRefName;
	private String dedCode;
	private String certNum;
	/**
	 * The constructor sets deducteeDetlId to "" like the other strings.
	 */
	private String deducteeDetlId;
	/**
	 * sectionCode is the only String field that initializeProperties() leaves untouched, so it
	 * stays null until setSectionCode is called.
	 */
	private String sectionCode;

	/**
	 * Calls initializeProperties() so a new bean returns "" rather than null from every String
	 * getter except getSectionCode().
	 */
	public Form16CBean()
	{
		initializeProperties();
	}
	
	
	/**
	 * @return the employerName
	 */
	public String getEmployerName() {
		return employerName;
	}
	/**
	 * @param employerName the employerName to set
	 */
	public void setEmployerName(String employerName) {
		this.employerName = employerName;
	}
	/**
	 * @return the employerAddress1
	 */
	public String getEmployerAddress1() {
		return employerAddress1;
	}
	/**
	 * @param employerAddress1 the employerAddress1 to set
	 */
	public void setEmployerAddress1(String employerAddress1) {
		this.employerAddress1 = employerAddress1;
	}
	/**
	 * @return the employerAddress2
	 */
	public String getEmployerAddress2() {
		return employerAddress2;
	}
	/**
	 * @param employerAddress2 the employerAddress2 to set
	 */
	public void setEmployerAddress2(String employerAddress2) {
		this.employerAddress2 = employerAddress2;
	}
	/**
	 * @return the employerAddress3
	 */
	public String getEmployerAddress3() {
		return employerAddress3;
	}
	/**
	 * @param employerAddress3 the employerAddress3 to set
	 */
	public void setEmployerAddress3(String employerAddress3) {
		this.employerAddress3 = employerAddress3;
	}
	/**
	 * @return the employerAddress4
	 */
	public String getEmployerAddress4() {
		return employerAddress4;
	}
	/**
	 * @param employerAddress4 the employerAddress4 to set
	 */
	public void setEmployerAddress4(String employerAddress4) {
		this.employerAddress4 = employerAddress4;
	}
	/**
	 * @return the employerAddress5
	 */
	public String getEmployerAddress5() {
		return employerAddress5;
	}
	/**
	 * @param employerAddress5 the employerAddress5 to set
	 */
	public void setEmployerAddress5(String employerAddress5) {
		this.employerAddress5 = employerAddress5;
	}
	/**
	 * @return the emplyer_statecode
	 */
	public String getEmplyer_statecode() {
		return emplyer_statecode;
	}
	/**
	 * @param emplyer_statecode the emplyer_statecode to set
	 */
	public void setEmplyer_statecode(String emplyer_statecode) {
		this.emplyer_statecode = emplyer_statecode;
	}
	/**
	 * @return the employer_pinCode
	 */
	public String getEmployer_pinCode() {
		return employer_pinCode;
	}
	/**
	 * @param employer_pinCode the employer_pinCode to set
	 */
	public void setEmployer_pinCode(String employer_pinCode) {
		this.employer_pinCode = employer_pinCode;
	}
	/**
	 * @return the employer_tel
	 */
	public String getEmployer_tel() {
		return employer_tel;
	}
	/**
	 * @param employer_tel the employer_tel to set
	 */
	public void setEmployer_tel(String employer_tel) {
		this.employer_tel = employer_tel;
	}
	/**
	 * @return the employer_email
	 */
	public String getEmployer_email() {
		return employer_email;
	}
	/**
	 * @param employer_email the employer_email to set
	 */
	public void setEmployer_email(String employer_email) {
		this.employer_email = employer_email;
	}
	/**
	 * @return the employer_pan
	 */
	public String getEmployer_pan() {
		return employer_pan;
	}
	/**
	 * @param employer_pan the employer_pan to set
	 */
	public void setEmployer_pan(String employer_pan) {
		this.employer_pan = employer_pan;
	}
	/**
	 * @return the employer_tan
	 */
	public String getEmployer_tan() {
		return employer_tan;
	}
	/**
	 * @param employer_tan the employer_tan to set
	 */
	public void setEmployer_tan(String employer_tan) {
		this.employer_tan = employer_tan;
	}
	/**
	 * @return the verifAuthPerson
	 */
	public String getVerifAuthPerson() {
		return verifAuthPerson;
	}
	/**
	 * @param verifAuthPerson the verifAuthPerson to set
	 */
	public void setVerifAuthPerson(String verifAuthPerson) {
		this.verifAuthPerson = verifAuthPerson;
	}
	/**
	 * @return the verifFatherName
	 */
	public String getVerifFatherName() {
		return verifFatherName;
	}
	/**
	 * @param verifFatherName the verifFatherName to set
	 */
	public void setVerifFatherName(String verifFatherName) {
		this.verifFatherName = verifFatherName;
	}
	/**
	 * @return the verifDesignation
	 */
	public String getVerifDesignation() {
		return verifDesignation;
	}
	/**
	 * @param verifDesignation the verifDesignation to set
	 */
	public void setVerifDesignation(String verifDesignation) {
		this.verifDesignation = verifDesignation;
	}
	/**
	 * @return the verifPlace
	 */
	public String getVerifPlace() {
		return verifPlace;
	}
	/**
	 * @param verifPlace the verifPlace to set
	 */
	public void setVerifPlace(String verifPlace) {
		this.verifPlace = verifPlace;
	}
	/**
	 * @return the verifDate
	 */
	public String getVerifDate() {
		return verifDate;
	}
	/**
	 * @param verifDate the verifDate to set
	 */
	public void setVerifDate(String verifDate) {
		this.verifDate = verifDate;
	}
	/**
	 * @return the verifFullName
	 */
	public String getVerifFullName() {
		return verifFullName;
	}
	/**
	 * @param verifFullName the verifFullName to set
	 */
	public void setVerifFullName(String verifFullName) {
		this.verifFullName = verifFullName;
	}
	/**
	 * @return the assessmentYear
	 */
	public String getAssessmentYear() {
		return assessmentYear;
	}
	/**
	 * @param assessmentYear the assessmentYear to set
	 */
	public void setAssessmentYear(String assessmentYear) {
		this.assessmentYear = assessmentYear;
	}
	/**
	 * @return the periodicity
	 */
	public String getPeriodicity() {
		return periodicity;
	}
	/**
	 * @param periodicity the periodicity to set
	 */
	public void setPeriodicity(String periodicity) {
		this.periodicity = periodicity;
	}
	/**
	 * @return the deducteePAN
	 */
	public String getDeducteePAN() {
		return deducteePAN;
	}
	/**
	 * @param deducteePAN the deducteePAN to set
	 */
	public void setDeducteePAN(String deducteePAN) {
		this.deducteePAN = deducteePAN;
	}
	/**
	 * @return the rccNameCIT
	 */
	public String getRccNameCIT() {
		return rccNameCIT;
	}
	/**
	 * @param rccNameCIT the rccNameCIT to set
	 */
	public void setRccNameCIT(String rccNameCIT) {
		this.rccNameCIT = rccNameCIT;
	}
	/**
	 * @return the addressCIT1
	 */
	public String getAddressCIT1() {
		return addressCIT1;
	}
	/**
	 * @param addressCIT1 the addressCIT1 to set
	 */
	public void setAddressCIT1(String addressCIT1) {
		this.addressCIT1 = addressCIT1;
	}
	/**
	 * @return the addressCIT2
	 */
	public String getAddressCIT2() {
		return addressCIT2;
	}
	/**
	 * @param addressCIT2 the addressCIT2 to set
	 */
	public void setAddressCIT2(String addressCIT2) {
		this.addressCIT2 = addressCIT2;
	}
	/**
	 * @return the periodFrom
	 */
	public String getPeriodFrom() {
		return periodFrom;
	}
	/**
	 * @param periodFrom the periodFrom to set
	 */
	public void setPeriodFrom(String periodFrom) {
		this.periodFrom = periodFrom;
	}
	/**
	 * @return the payAmount
	 */
	public String getPayAmount() {
		return payAmount;
	}
	/**
	 * @param payAmount the payAmount to set
	 */
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	/**
	 * @return the payNature
	 */
	public String getPayNature() {
		return payNature;
	}
	/**
	 * @param payNature the payNature to set
	 */
	public void setPayNature(String payNature) {
		this.payNature = payNature;
	}
	/**
	 * @return the payDate
	 */
	public String getPayDate() {
		return payDate;
	}
	/**
	 * @param payDate the payDate to set
	 */
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	/**
	 * @return the bookingStatus
	 */
	public String getBookingStatus() {
		return bookingStatus;
	}
	/**
	 * @param bookingStatus the bookingStatus to set
	 */
	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}
	/**
	 * @return the wordsTotalAmtDeposited
	 */
	public String getWordsTotalAmtDeposited() {
		return wordsTotalAmtDeposited;
	}
	/**
	 * @param wordsTotalAmtDeposited the wordsTotalAmtDeposited to set
	 */
	public void setWordsTotalAmtDeposited(String wordsTotalAmtDeposited) {
		this.wordsTotalAmtDeposited = wordsTotalAmtDeposited;
	}
	/**
	 * @return the pinCodeCIT
	 */
	public String getPinCodeCIT() {
		return pinCodeCIT;
	}
	/**
	 * @param pinCodeCIT the pinCodeCIT to set
	 */
	public void setPinCodeCIT(String pinCodeCIT) {
		this.pinCodeCIT = pinCodeCIT;
	}
	/**
	 * @return the wordsTotalAmtDeducted
	 */
	public String getWordsTotalAmtDeducted() {
		return wordsTotalAmtDeducted;
	}
	/**
	 * @param wordsTotalAmtDeducted the wordsTotalAmtDeducted to set
	 */
	public void setWordsTotalAmtDeducted(String wordsTotalAmtDeducted) {
		this.wordsTotalAmtDeducted = wordsTotalAmtDeducted;
	}
	/**
	 * @return the processingDate
	 */
	public String getProcessingDate() {
		return processingDate;
	}
	/**
	 * @param processingDate the processingDate to set
	 */
	public void setProcessingDate(String processingDate) {
		this.processingDate = processingDate;
	}
	/**
	 * @return the periodTo
	 */
	public String getPeriodTo() {
		return periodTo;
	}
	/**
	 * @param periodTo the periodTo to set
	 */
	public void setPeriodTo(String periodTo) {
		this.periodTo = periodTo;
	}
	
	/**
	 * Resets the bean for reuse: every String except sectionCode becomes "" and all four table
	 * models become null. Calling it after the setters wipes their values, so call it first.
	 */
	public void initializeProperties()
	{
		// Empty strings rather than null keep blank fields printable without null checks in the
		// caller.
		employerName="";
		employerAddress1="";
		employerAddress2="";
		employerAddress3="";
		employerAddress4="";
		employerAddress5="";
		emplyer_statecode="";
		employer_pinCode="";
		employer_tel="";
		employer_email="";
		employer_pan="";
		employer_tan="";
		employee_name="";
		verifAuthPerson="";
		verifFatherName="";
		verifDesignation="";
		verifPlace="";
		verifDate="";
		verifFullName="";
		addressPart1="";
		addressPart2="";
		assessmentYear="";
		periodicity="";
		deducteePAN="";
		rccNameCIT="";
	 addressCIT1="";
	 addressCIT2="";
		pinCodeCIT="";
		periodFrom="";
		periodTo="";
		payAmount="";
		payNature="";
		payDate="";
		bookingStatus="";
		// Resetting drops the reference only; a model handed in through a setter is not cleared
		// and can still be used by whoever passed it.
		taxDedTableModel=null;
	 binDedTableModel=null;
	 cinDedTableModel=null;
		wordsTotalAmtDeposited="";
		wordsTotalAmtDeducted="";
		totalAmtDeposited="";
		totalAmtDeducted="";
		processingDate="";
	 paymentSumTableModel=null;
		origRRRNum="";
		DDRecordNum="";
		CDRecordNUm="";
		employeeRefName="";
		dedCode="";
		certNum="";
		deducteeDetlId="";
	}
	/**
	 * @return the employee_name
	 */
	 public String getEmployee_name() {
			return employee_name;
		}
		/**
		 * @param employee_name the employee_name to set
		 */
		public void setEmployee_name(String employee_name) {
			this.employee_name = employee_name;
		}
		/**
		 * @return the addressPart2
		 */
		public String getAddressPart2() {
			return addressPart2;
		}
		/**
		 * @param addressPart2 the addressPart2 to set
		 */
		public void setAddressPart2(String addressPart2) {
			this.addressPart2 = addressPart2;
		}
		/**
		 * @return the addressPart1
		 */
		public String getAddressPart1() {
			return addressPart1;
		}
		/**
		 * @param addressPart1 the addressPart1 to set
		 */
		public void setAddressPart1(String addressPart1) {
			this.addressPart1 = addressPart1;
		}
		/**
		 * @return the taxDedTableModel
		 */
		public DefaultTableModel getTaxDedTableModel() {
			return taxDedTableModel;
		}
		
		
		
		/**
		 * @param taxDedTableModel the taxDedTableModel to set
		 */
		public void setTaxDedTableModel(DefaultTableModel taxDedTableModel) {
			this.taxDedTableModel = taxDedTableModel;
		}
		/**
		 * @return the binDedTableModel
		 */
		public DefaultTableModel getBinDedTableModel() {
			return binDedTableModel;
		}
		/**
		 * @param binDedTableModel the binDedTableModel to set
		 */
		public void setBinDedTableModel(DefaultTableModel binDedTableModel) {
			this.binDedTableModel = binDedTableModel;
		}
		/**
		 * @return the cinDedTableModel
		 */
		public DefaultTableModel getCinDedTableModel() {
			return cinDedTableModel;
		}
		/**
		 * @param cinDedTableModel the cinDedTableModel to set
		 */
		public void setCinDedTableModel(DefaultTableModel cinDedTableModel) {
			this.cinDedTableModel = cinDedTableModel;
		}
		/**
		 * @return the paymentSumTableModel
		 */
		public DefaultTableModel getPaymentSumTableModel() {
			return paymentSumTableModel;
		}
		/**
		 * @param paymentSumTableModel the paymentSumTableModel to set
		 */
		public void setPaymentSumTableModel(DefaultTableModel paymentSumTableModel) {
			this.paymentSumTableModel = paymentSumTableModel;
		}
		/**
		 * @return the origRRRNum
		 */
		public String getOrigRRRNum() {
			return origRRRNum;
		}
		/**
		 * @param origRRRNum the origRRRNum to set
		 */
		public void setOrigRRRNum(String origRRRNum) {
			this.origRRRNum = origRRRNum;
		}
		/**
		 * @return the dDRecordNum
		 */
		public String getDDRecordNum() {
			// The getter keeps the capitalised field name, so bean introspection will probably
			// derive the property name "DDRecordNum", not "dDRecordNum".
			return DDRecordNum;
		}
		/**
		 * @param dDRecordNum the dDRecordNum to set
		 */
		public void setDDRecordNum(String dDRecordNum) {
			// No "this." is needed because the parameter starts lower-case and does not shadow the
			// field.
			DDRecordNum = dDRecordNum;
		}
		/**
		 * @return the cDRecordNUm
		 */
		public String getCDRecordNUm() {
			// Same naming as DDRecordNum: the property follows the field spelling "CDRecordNUm",
			// including the capital U.
			return CDRecordNUm;
		}
		/**
		 * @param cDRecordNUm the cDRecordNUm to set
		 */
		public void setCDRecordNUm(String cDRecordNUm) {
			CDRecordNUm = cDRecordNUm;
		}
		/**
		 * @return the employeeRefName
		 */
		public String getEmployeeRefName() {
			return employeeRefName;
		}
		/**
		 * @param employeeRefName the employeeRefName to set
		 */
		public void setEmployeeRefName(String employeeRefName) {
			this.employeeRefName = employeeRefName;
		}
		/**
		 * @return the dedCode
		 */
		public String getDedCode() {
			return dedCode;
		}
		/**
		 * @param dedCode the dedCode to set
		 */
		public void setDedCode(String dedCode) {
			this.dedCode = dedCode;
		}
		/**
		 * @return the certNum
		 */
		public String getCertNum() {
			return certNum;
		}
		/**
		 * @param certNum the certNum to set
		 */
		public void setCertNum(String certNum) {
			this.certNum = certNum;
		}
		/**
		 * @return the totalAmtDeposited
		 */
		public String getTotalAmtDeposited() {
			return totalAmtDeposited;
		}
		/**
		 * @param totalAmtDeposited the totalAmtDeposited to set
		 */
		public void setTotalAmtDeposited(String totalAmtDeposited) {
			this.totalAmtDeposited = totalAmtDeposited;
		}
		/**
		 * @return the totalAmtDeducted
		 */
		public String getTotalAmtDeducted() {
			return totalAmtDeducted;
		}
		/**
		 * @param totalAmtDeducted the totalAmtDeducted to set
		 */
		public void setTotalAmtDeducted(String totalAmtDeducted) {
			this.totalAmtDeducted = totalAmtDeducted;
		}
		
		/**
		 * Setter and getter have no javadoc, unlike the rest; they behave the same plain way.
		 */
		public void setDeducteeDetlId(String deducteeDetlId) {
			this.deducteeDetlId = deducteeDetlId;
		}
		public String getDeducteeDetlId() {
			return deducteeDetlId;
		}
		/**
		 * @return the sectionCode
		 */
		public String getSectionCode() {
			return sectionCode;
		}
		/**
		 * @param sectionCode the sectionCode to set
		 */
		public void setSectionCode(String sectionCode) {
			this.sectionCode = sectionCode;
		}
}
