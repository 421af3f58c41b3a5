/*
 * Splits the printed text of a Groovy compiler message into a severity, a line number and the
 * message text.
 */
package com.elsanex.designer;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.codehaus.groovy.control.messages.Message;

/**
 * Compile message, parsed from the text of a Groovy compiler message.<br>
 * 
 *
 */
public class CompileMessage {
    
    /**
     * Text before the first colon of the message.
     */
    public final String severity;
    
    /**
     * Taken from between the first and second colon. It is 0 when that part is absent or is not an
     * integer.
     */
    public final int line;
    
    public final String text;
    
    private CompileMessage(String severity, int line, String text) {
        this.severity = severity;
        this.line = line;
        this.text = text;
    }
    
    public static CompileMessage parse(Message message) {
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);
        message.write(pw);
        pw.close();
        String fullText = s.toString();
        String severity = null;
        String errorText = fullText;
        int line = 0;
        // WARNING: 8: "Warning Text" @ line 8, column 25. -> severity = WARNING, line = 8, errorText = "Warning Text"
        int pos = fullText.indexOf(':');
        // With no colon at all, severity stays null, line stays 0, and the text is the full
        // message.
        if (pos != -1) {
            severity = fullText.substring(0, pos).trim();
            pos = fullText.indexOf(':', pos + 1);
            if (pos != -1) {
                try {
                    line = Integer.parseInt(fullText.substring(fullText
                            .indexOf(':') + 1, pos).trim());
                    errorText = fullText.substring(pos + 1).trim();
                    // A semicolon directly after the line number is dropped, together with the
                    // spaces around it.
                    if (errorText.startsWith(";"))
                        errorText = errorText.substring(1).trim();
                    pos = errorText.lastIndexOf('@');
                    if (pos != -1) {
                        // cut off the position information
                        errorText = errorText.substring(0, pos).trim();
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        return new CompileMessage(severity, line, errorText);
    }
    
}
