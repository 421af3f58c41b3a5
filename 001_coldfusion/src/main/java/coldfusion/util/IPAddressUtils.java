package coldfusion.util;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class IPAddressUtils {   
    private static Method isLoopbackAddress_method  = null; 
    
    static {
       try  {
          // Looked up reflectively; when absent it stays null and isLocalHost falls back to
          // comparing with the local host address.
          isLoopbackAddress_method  = InetAddress.class.getMethod("isLoopbackAddress",null);
       }catch(NoSuchMethodException e){
           isLoopbackAddress_method = null;
       }
    }
    
    public static boolean isLocalHost(String ip) {
        if (ip==null || ip.trim().length()==0)
            return false;
        InetAddress localHostAddress = null;
        try {
           // Names are resolved, which may need a DNS lookup; an unresolvable name counts as not
           // local.
           localHostAddress = InetAddress.getByName(ip);
        }catch(java.net.UnknownHostException e){
            return false;
        }
        if (isLoopbackAddress_method != null) {
          try {
             // With this method available only loopback addresses count, so the machine's own
             // non-loopback address returns false.
             Object ret = isLoopbackAddress_method.invoke(localHostAddress,null);
             return ((Boolean)ret).booleanValue();
          }catch(Exception e){
              return false;
          }
      }
      // Fallback: the two loopback spellings are accepted as given; any other address must equal
      // InetAddress.getLocalHost().
      if ((!"127.0.0.1".equals(ip)) && (!"localhost".equalsIgnoreCase(ip))) {
          try {
            if (InetAddress.getLocalHost().equals(localHostAddress)) {
                  return true;
               }else{
                   return false;
               }
            }catch(Exception e) {
                return false;
            }
      }
      return true;
    }
   
    /**
     * Returns IP address for representing the localhost.
     * Returns "::1" if the local host address is an "java.net.Inet6Address",
     * "127.0.0.1" otherwise, and an empty string if the local host
     * cannot be resolved.
     * @return String The localhost ip address
     */
    public static String getLocalHostIP() {
        InetAddress localAddress = null;
        try {
            localAddress = InetAddress.getLocalHost();
            // Only the address family of the local host decides; the loopback literal of that
            // family is returned, not the host's own address.
            String className = localAddress.getClass().getName();
            // is "java.net.Inet6Address" ?
            if( className.equals( "java.net.Inet6Address" ) ){
                return "::1";
            } else {
                return "127.0.0.1";
            }
        } catch (UnknownHostException ex) {
            return "";
        }
    }   
    
    /**
     * Prepare the localhost ip address for user in "port"
     * For E.g. for ipv6, the ip becomes [::1] and for ipv4 it becomes 127.0.0.1
     * @return String The localhost ip address in a form that is suitable for use in an "port"
     */
    public static String prepareLocalHostIPForPort() {
        String localhost = coldfusion.util.IPAddressUtils.getLocalHostIP();
        if( localhost.length() == 0 ){ return localhost; };
        // No dot means an IPv6 literal, which needs brackets before a ":port" suffix: "::1"
        // becomes "[::1]".
        if( localhost.indexOf('.') < 0 ){
            localhost = "[" + localhost + "]";
        }
        return localhost;
    }

    /**
     * Validates that the input string is in valid IP format.
     * @param  ip The IP address String.
     * @return     a boolean
     */
    public static boolean validateIPAdress( final String ip )
    {
        // A dot after the first character selects IPv4; a leading dot goes to the IPv6 check. A
        // null ip fails here.
        if ( ip.indexOf( "." ) > 0 )
        {
            return validateIPv4Address( ip );
        }
        return validateIPv6Address( ip );
    }

    /**
     * Validates that the input string is in valid ipv4 format.
     * @param  ip The IP address String.
     * @return     a boolean
     */
    public static boolean validateIPv4Address( final String ip )
    {

            final String LONGEST_IP_STRING = "255.255.255.255";

            // 15 characters is the longest dotted quad.
            if ( ip.length() > LONGEST_IP_STRING.length() )
            {
                  return false;
            }

            // Empty tokens are skipped and the count is only capped, so "1..2", "10.1" and the
            // empty string are accepted.
            StringTokenizer tokenizer = new StringTokenizer( ip, "." );

            if ( tokenizer.countTokens() > 4 )
            {
                  return false;
            }

            while ( tokenizer.hasMoreTokens() )
            {

                  final String token = tokenizer.nextToken();

                  int tokenValue = -1;

                  try {
                        tokenValue = Integer.parseInt( token );
                  } catch( NumberFormatException ne ) {
                  return false;
                  }

                  // Catches signed tokens such as "-1", which parseInt accepts.
                  if ( tokenValue < 0 || tokenValue > 255 )
                  {
                        return false;
                  }
            }

            return true;
    }

    /**
     * Validates that the input string is in valid ipv6 format.  Empty strings are accepted.
     * @param  ip The IP address String.
     * @return     a boolean
     */
    public static boolean validateIPv6Address( final String ip )
    {

            // 39 characters: eight groups of four hex digits plus seven separators.
            final String LONGEST_IP_STRING = "ffff.ffff.ffff.ffff:ffff:ffff:ffff:ffff";

            if ( ip.length() > LONGEST_IP_STRING.length() )
            {
                  return false;
            }

            // Runs of colons yield no empty tokens, so "::1" is checked as the single group "1".
            StringTokenizer tokenizer = new StringTokenizer( ip, ":" );

            if ( tokenizer.countTokens() > 8 )     
            {
                  return false;
            }

            final int maxValidIPNumber = 0xffff;

            while ( tokenizer.hasMoreTokens() )
            {

                  final String token = tokenizer.nextToken();

                  if ( token == null || token.length() == 0 ) 
                  {
                        continue;
                  }

                  int tokenValue = -1;

                  try {
                        // A dotted IPv4 tail does not parse, so such mixed forms are rejected
                        // here.
                        tokenValue = Integer.parseInt( token, 16 );
                  } catch( NumberFormatException ne ) {
                        return false;
                  }

                  if ( tokenValue < 0 || tokenValue > maxValidIPNumber )
                  {
                        return false;
                  }
            }

            return true;
    }    
}
