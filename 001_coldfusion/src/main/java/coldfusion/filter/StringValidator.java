/*
 * Static checks for form field strings, in which an empty string passes the date, locale date,
 * float and range checks, and therefore also the time check. The float check first removes
 * currency symbols, commas, tildes and plus signs, then tests what is left as numeric. The range
 * check parses the raw string as a double and compares it with optional inclusive bounds.
 */
package coldfusion.filter;

import coldfusion.runtime.CFPage;
import coldfusion.runtime.locale.CFLocale;
import coldfusion.runtime.locale.CFLocaleBase;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

public class StringValidator {

  static Pattern numericNoisePattern;

  static  {
    try {
      Perl5Compiler compiler = new Perl5Compiler();
      // If compiling fails, the stack trace is printed and the pattern stays null.
      numericNoisePattern = compiler.compile("[$£¥€,~+]", Perl5Compiler.READ_ONLY_MASK);
    } catch(MalformedPatternException e){ e.printStackTrace(); }
  }

  public static boolean validateDate(String s) {
    if(s.length() == 0) {
      return true;
    }  
    if(CFPage.IsDate(s))
      return true;
    return false;
  }

  public static boolean validateDate(String s, CFLocale locale) {
    if(s.length() == 0) {
      return true;
    }
    // Strings that CFLocaleBase.isNumberOnly accepts, such as "12", are rejected before the locale
    // tries to parse them as dates.
    if(CFLocaleBase.isNumberOnly(s))
      return false;

    return locale.IsDate(s);
  }


  public static boolean validateFloat(String s) {
    if(s.length() == 0) return true;
    return CFPage.IsNumeric(stripNumericNoise(s));
  }

  public static boolean validateRange(String s, Double min, Double max) {
    if(s.length() == 0) {
      return true;
    }
    double numval;
    try {
      // Noise is not stripped here, so "$5" fails. "1e400" parses to Infinity and is rejected
      // below.
      numval = Double.parseDouble(s);
      if ((Double.isInfinite(numval)) || (Double.isNaN(numval)))
        return false;
    } catch (NumberFormatException e) {
      return false;
    }
    // A null bound leaves that side open. With min 1 and max 10, "10" passes and "10.5" fails.
    if(min != null && max != null) {
      if(numval >= min && numval <= max) {
	return true;
      } else {
	return false;
      }
    } else if(min != null) {
      if(numval >= min) {
	return true;
      } else {
	return false;
      }
    } else if(max != null) {
      if(numval <= max) {
	return true;
      } else {
	return false;
      }
    } else {
      return true;
    }
  }



  public static boolean validateTime(String s) {
    // Times pass or fail exactly as dates do.
    return validateDate(s);
  }

  public static String stripNumericNoise(String s) {
    // A limit of -1 replaces every match, so "$1,234" becomes "1234".
    return Util.substitute(new Perl5Matcher(), numericNoisePattern, new Perl5Substitution("", 0), s, -1);
  }


}
