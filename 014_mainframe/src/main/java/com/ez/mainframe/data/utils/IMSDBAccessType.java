/*
 * Lists the IMS DB segment access methods. Each constant overrides toString to return a label
 * looked up in the Messages bundle for this enum's class, so toString gives display text while
 * name() and valueOf still use the constant names such as "PHIDAM". The label is fetched again on
 * each toString call and is not stored.
 */
package com.ez.mainframe.data.utils;

import com.ez.mainframe.data.internal.Messages;

/**
 * List of possible access methods for an IMS DB segment.
 * 
 * 
 */
public enum IMSDBAccessType {
    /**
     * The constant bodies make each constant an anonymous subclass, so getDeclaringClass(), not
     * getClass(), returns IMSDBAccessType.
     */
    HDAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.hdam.label");
        }
    },
    PHDAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.phdam.label");
        }
    },
    HIDAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.hidam.label");
        }
    },
    PHIDAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.phidam.label");
        }
    },
    /**
     * The key drops the DB suffix: MSDB reads "imsdb.ms.label".
     */
    MSDB {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.ms.label");
        }
    },
    /**
     * The key here starts with "imddb" and names "de", so the bundle must define exactly
     * "imddb.de.label" for this label.
     */
    DEDB {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imddb.de.label");
        }
    },
    HSAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.hsam.label");
        }
    },
    HISAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.hisam.label");
        }
    },
    GSAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.gsam.label");
        }
    },
    SHSAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.shsam.label");
        }
    },
    INDEX {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.index.label");
        }
    },
    PSINDEX {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.psindex.label");
        }
    },
    LOGICAL {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.logical.label");
        }
    },
    /**
     * SHISAM is declared last, so it has the highest ordinal, 13, and sorts after every other
     * constant.
     */
    SHISAM {
        @Override
        public String toString() {
            return Messages.getString(IMSDBAccessType.class, "imsdb.shisam.label");
        }
    };
}
