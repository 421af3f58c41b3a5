/*
 * ResourceLink ties a GraphNode resource to the statement type that produced the link and a
 * direction flag; GraphNode collects these through addResourceLink and returns them from
 * getResourceLinks. The constructor fixes the direction once, either from an optional read-mode
 * string or, when that is absent, from a table of statement types. The statement type is stored as
 * an int but handed out as a decimal string, which is why each negative FAKE statement type has a
 * matching String constant for comparison.
 */
package com.ez.mainframe.data.callgraph;

public class ResourceLink {

	public final static String COPYRIGHT = "\n\n" + //$NON-NLS-1$
			"Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\ufffd\ufffd Copyright IBM Corp. 2003, 2019.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	// resource object types
	public static final int SQL_TABLE = 1;
	/**
	 * Resource object type codes, kept as plain ints; nothing in this class reads them.
	 */
	public static final int FILE = 9;
	public static final int DAL = 189;
	public static final int DATACOM_TABLE = 182;
	public static final int NATURAL_MAP = 61;
	public static final int ADABAS = 56;
	public static final int IDMS_SET = 76;
	public static final int IDMS_RECORD = 75;
	public static final int TRANSACTION = 14;
	public static final int BMS = 6;
	public static final int QUEUE = 81;
	public static final int QUEUE_MANAGER = 79;
	public static final int PRINTER_FILE = 70;
    /**
     * AS400 Screen
     */
    public static final int AS400_SCREEN = 69;
	public static final int ADS_MAP = 95;
    /**
     * AS400 Command Line File
     */
    public static final int AS400_CLFILE = 72;
	public static final int IMS_DB = 65;
	public static final int TERMINAL = 19;
	public static final int DATABASE = 18;
	public static final int TERMINAL_OR_TRANSACTION = 21;
	public static final int IMS_TRANSACTION = 20;
	public static final int AS400_DBFILE = 71;
    public static final int JCLJOB = 22;	
	public static final int JCLPGM = 27;
	/**
	 * TPMSX MAPS
	 */
	public static final int TPMSX_MAP = 101;

	public static final int ADABAS_VIEW = 62;
	public static final int NATURAL_DBVIEW = 193;



	/**
	 * Every constructor path assigns this flag, so the initial true is only seen while
	 * construction runs.
	 */
	private boolean forward = true;

	/**
	 * The node this link points at; the constructor stores it as given, without a null check.
	 */
	private GraphNode resource;

	// relationship nature
	private int stmtType = -1;

	/**
	 * Negative statement types mark links that no real statement produced; none is listed in the
	 * constructor switch, so without a read-mode argument they all fall to the default and give a
	 * backward link.
	 */
	public static final int FAKE_STMT_TYPE_FOR_TRANSACTION_TO_MAPPED_PRG  = -2;

	/**
	 * Matches what getStmtType returns for this type, "-2", so callers can compare the two strings
	 * with equals.
	 */
	public static final String FAKE_STMT_TYPE_FOR_TRANSACTION_TO_MAPPED_PRG_STRING  = String.valueOf(FAKE_STMT_TYPE_FOR_TRANSACTION_TO_MAPPED_PRG);

	public static final int FAKE_STMT_TYPE_FOR_JCL_TO_PGM  = -3;

	public static final String FAKE_STMT_TYPE_FOR_JCL_TO_PGM_STRING  = String.valueOf(FAKE_STMT_TYPE_FOR_JCL_TO_PGM);

	public static final int FAKE_STMT_TYPE_FOR_FALL_THROUGH  = -4;

	public static final String FAKE_STMT_TYPE_FOR_FALL_THROUGH_STRING  = String.valueOf(FAKE_STMT_TYPE_FOR_FALL_THROUGH);

	public static final int FAKE_STMT_TYPE_FOR_COND_FALL_THROUGH  = -5;

	public static final String FAKE_STMT_TYPE_FOR_COND_FALL_THROUGH_STRING  = String.valueOf(FAKE_STMT_TYPE_FOR_COND_FALL_THROUGH);

	public static final int FAKE_STMT_TYPE_IMS_LOGIC_TO_PHYSIC_SEGMENT  = -6;

	public static final String FAKE_STMT_TYPE_IMS_LOGIC_TO_PHYSIC_SEGMENT_STRING  = String.valueOf(FAKE_STMT_TYPE_IMS_LOGIC_TO_PHYSIC_SEGMENT);

	public static final int FAKE_STMT_TYPE_IMS_MID_MOD_TO_TRANSACTION  = -7;

	public static final String FAKE_STMT_TYPE_IMS_MID_MOD_TO_TRANSACTION_STRING  = String.valueOf(FAKE_STMT_TYPE_IMS_MID_MOD_TO_TRANSACTION);

	public static final int FAKE_STMT_TYPE_FOR_API_TO_SERVICE  = -8;

	public static final String FAKE_STMT_TYPE_FOR_API_TO_SERVICE_STRING  = String.valueOf(FAKE_STMT_TYPE_FOR_API_TO_SERVICE);

    /**
     * Built the same way as the other FAKE pairs: the value, then its String.valueOf form.
     */
    public static final int FAKE_STMT_TYPE_FOR_SERVICE_TO_TARGET = -9;

    public static final String FAKE_STMT_TYPE_FOR_SERVICE_TO_TARGET_STRING = String.valueOf(FAKE_STMT_TYPE_FOR_SERVICE_TO_TARGET);

	public static final int FAKE_STMT_TYPE_FOR_EXT_CALL = -10;

	public static final String FAKE_STMT_TYPE_FOR_EXT_CALL_STRING = String.valueOf(FAKE_STMT_TYPE_FOR_EXT_CALL);

	public static final int FAKE_STMT_TYPE_FOR_EXT_CALL_WRITE = -11;

	public static final String FAKE_STMT_TYPE_FOR_EXT_CALL_WRITE_STRING = String.valueOf(FAKE_STMT_TYPE_FOR_EXT_CALL_WRITE);

	public static final int FAKE_STMT_TYPE_FOR_EXT_CALL_READ = -12;

	public static final String FAKE_STMT_TYPE_FOR_EXT_CALL_READ_STRING = String.valueOf(FAKE_STMT_TYPE_FOR_EXT_CALL_READ);

	public static final int FAKE_STMT_TYPE_FOR_GENERICSCR_TO_MAPPED_PRG = -13;

	public static final String FAKE_STMT_TYPE_FOR_GENERICSCR_TO_MAPPED_PRG_STRING = String.valueOf(FAKE_STMT_TYPE_FOR_GENERICSCR_TO_MAPPED_PRG);

	/**
	 * The lowest fake value shown; a new fake type needs both the int and its string constant to
	 * keep getStmtType comparisons working.
	 */
	public static final int FAKE_STMT_TYPE_FOR_JCL_TO_JCL = -14;

	public static final String FAKE_STMT_TYPE_FOR_JCL_TO_JCL_STRING = String.valueOf(FAKE_STMT_TYPE_FOR_JCL_TO_JCL);

	/**
	 * bRead : "0" or "2" = forward; any other value = backward.
	 * Without bRead, the direction is derived from the statement type.
	 */
	public ResourceLink(GraphNode resource, int stmtType, String... bRead) {
		// Stored as given; used both for the switch below and later by getStmtType.
		this.resource = resource;
		this.stmtType = stmtType;
		// Called with no extra argument, varargs gives an empty array, and an explicit null array
		// is also accepted; both cases take the statement-type switch instead.
		if (bRead != null && bRead.length > 0) {
			// Only the first extra argument is read. equalsIgnoreCase makes no difference for
			// digits; a null first element makes both tests false, so it gives a backward link.
			if ("0".equalsIgnoreCase(bRead[0]) || "2".equalsIgnoreCase(bRead[0])) { //$NON-NLS-1$ //$NON-NLS-2$
				this.forward = true;
			}
			else {
				// Any other first value, such as "1", an empty string or null, makes the link
				// backward.
				this.forward = false;
			}
		} else {
            // Used only when no read mode is given. For example, stmtType 12 gives forward true,
            // 31 gives false, and an unlisted value such as 13 also gives false.
            switch (stmtType) {
					// statement types giving a forward link
            case 12:
            case 26:
            case 29:
            case 33:
            case 34:
            case 37:
            case 38:
            case 39:
            case 43:
            case 45:
            case 55:
            case 100:
            case 117:
            case 118:
            case 122:
            case 123:
            case 125:
            case 126:
            case 133:
            case 141:
            case 190:
            case 200:
            case 211:
            case 221:
            case 231:
            case 233:
            case 234:
            case 235:
            case 261:
            case 268:
            case 281:
            case 301:
            case 308:
            case 309:
            case 330:
            case 348:
            case 368:
            case 372:
            case 377:
            case 397:
            case 410:
            case 415:
            case 418:
            case 421:
            case 426:
            case 430:
            case 433:
            case 436:
            case 437:
            case 438:
            case 487:
            case 495:
            case 497:
            case 498:
            case 499:
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
            case 506:
            case 508:
            case 509:
            case 521:
            case 528:
            case 534:
            case 540:
            case 562:
            case 585:
            case 596:
            case 598:
            case 600:
            case 603:
            case 604:
            case 680:
            case 684:
            case 698:
            case 705:
            case 706:
            case 746:
            case 757:
            case 763:
            case 764:
            case 955:
            case 1142:
            case 1143:
            case 1202:
            case 1360:
            case 1374:
            case 1398:
            case 1412:
            case 1565:
            case 1590:
            case 1613:
            case 1648:
            case 1672:
            case 1688:
            case 1699:
            case 1816:
            case 1820:
            case 1822:
            case 1823:
            case 1827:
            case 1828:
            case 1829:
            case 1832:
            case 1834:
            case 1835:
            case 1836:
            case 1837:
            case 1839:
            case 1858:
            case 1859:
            case 1862:
            case 1889:
            case 1915:
            case 1924:
            case 1972:
            case 2093:
            case 2094:
            case 2096:
            case 2269:
            case 2307:
            case 2313:
            case 2322:
            case 2417:
            case 2422:
            case 2425:
            case 3267:
                forward = true;
                break;
					// statement types giving a backward link
            case 31:
            case 96:
            case 119:
            case 120:
            case 121:
            case 124:
            case 220:
            case 319:
            case 322:
            case 325:
            case 347:
            case 439:
            case 601:
            case 1830:
            case 1831:
            case 1833:
                forward = false;
                break;
			// Covers every unlisted type, including all the negative FAKE types and -1.
			default:
				forward = false;
				break;
		}
	}
	}

	/**
	 * @return the forward
	 */
	public boolean isForward() {
		// Fixed by the constructor; no setter exists, so a link never changes direction.
		return forward;
	}

	/**
	 * @return the resource
	 */
	public GraphNode getResource() {
		// The same GraphNode instance passed to the constructor, so changes made through it show
		// up in the graph.
		return resource;
	}

	/**
	 * @return the statementType
	 */
	public String getStmtType() {
		// Concatenating with an empty string gives the decimal form, e.g. 12 becomes "12" and
		// FAKE_STMT_TYPE_FOR_JCL_TO_PGM becomes "-3", equal to
		// FAKE_STMT_TYPE_FOR_JCL_TO_PGM_STRING.
		return stmtType + ""; //$NON-NLS-1$
	}

}
