package coldfusion.util;

public class Hex {

    /**
     * Converts a hex string to a byte array
     *
     * @param strInput - the <code>String</code> hex string to convert
     */
    public static byte[] hexToBytes(String strInput) {
        try {
            int nLen = strInput.length();
            // Odd length drops the last character: "abc" gives {0xAB}. Any non-hex pair yields an
            // empty array; null input is not caught.
            int nNumDigits = nLen / 2;
            byte bytes[] = new byte[nNumDigits];
            for (int i = 0; i < nNumDigits; i++) {
                String sDigit = strInput.substring(i * 2, i * 2 + 2);
                bytes[i] = (byte)Integer.parseInt(sDigit, 16);
            }
            return bytes;
        } catch (NumberFormatException ex) {
            return new byte[0];
        }
    }

    /**
     * Converts a byte array to a hex representation
     *
     * @param input - the <code>byte[]</code> array to convert
     */
    public static String bytesToHex(byte[] input) {

        // converts bytes to String
        StringBuffer strResult = new StringBuffer();

        int nLen = input.length;
        for (int i = 0; i < nLen; i++) {
            byte      ch = input[i];
            // >>> works on the sign-extended int, so the mask keeps just the high nibble:
            // (byte)0xA5 gives A and 5.
            int firstDigit  = (ch >>> 4) & 0xf;
            int secondDigit = (ch & 0xf);

            // Always two upper-case digits per byte.
            strResult.append(Integer.toHexString(firstDigit).toUpperCase() +
                             Integer.toHexString(secondDigit).toUpperCase());
        }
        return (strResult.substring(0));
    }


    /**
     * Checks whether every character of the input string is a hex digit.
     */
    public static boolean isHexString(String str) {
          if (str == null) return false;

          // An empty string passes.
          for(int i = 0; i < str.length(); i++) {

             if (!isHexDigit(str.charAt(i)))
                return false;
          }

          return true;
    }

    /**
     * Simply checks whether the particular char is hex decimal character or not
     *
     */
    public static boolean isHexDigit(char c) {

       return (('0' <= c) && (c <= '9')) ||
           (('A' <= c) && (c <= 'F')) ||
           (('a' <= c) && (c <= 'f'));
    }
}
