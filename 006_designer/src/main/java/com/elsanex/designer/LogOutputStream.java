package com.elsanex.designer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that gathers bytes into lines and passes each complete line to the report console.
 */
public final class LogOutputStream extends OutputStream {

	private final static int MAX_LINE_LENGTH = 1024;
	private final static int BUFFER_SIZE = 132;
	private final static int CR = 13;
	private final static int LF = 10;
	
	/** The logger wired to this stream */
	private ReportConsole logger;
	/** Contains output written to the stream. */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream(BUFFER_SIZE);
	/** Only output written from this thread's context is recorded; other output is ignored */ 
	private Thread thread;
	/** Indicates if the last character written was a carriage return </CR> */
	private boolean pendingCarriageReturn;
	/** if this is the error stream, lines go to printError instead of printAndShow. */
	private boolean isError;
	private boolean closed;
	

	/**
	 * Create a new output stream that forwards complete lines to the logger.
	 * 
	 * @param writer The thread whose output is recorded
	 * @param logger The logger receiving the lines
	 * @param isError Whether this is the error stream
	 */
	public LogOutputStream(Thread writer, ReportConsole logger, boolean isError) {
		this.thread = writer;	
		this.logger = logger;
		this.isError = isError;
	}

	/**
	 * Ensure the current thread is the original one on which this stream
	 * was created, or shares its context class loader.
	 * @return true if the same context.
	 */
	private boolean isSameContext() {
		Thread current = Thread.currentThread();
		// Output from another thread is accepted only when it shares the recording thread's
		// context class loader.
		if (current != thread && current.getContextClassLoader() != thread.getContextClassLoader())
			return false;
		return true;
	}
	
	private void resetBuffer() {
		try {
			buffer.close();
		}
		catch (IOException ioe) {
			// ignored.
		}
		// A new buffer is created instead of reusing the old one.
		buffer = new ByteArrayOutputStream();
		pendingCarriageReturn = false;
	}
	
	/**
	 * Write out the byte to the buffer. We respond to <CR>s and <LF>s
	 * as end of line terminators before passing the line to the logger.
	 * @param b The byte.
	 * */
	@Override
	public final void write(int b) {
		if (!isSameContext())
			return; // ignored
		byte temp = (byte)b;
		if (temp == LF) {
			// end of a line.
			buffer.write(b);
			flushLine();
		}
		else {
			// A CR followed by anything but LF ends the line before the new byte; CR LF stays one
			// line ending with both bytes.
			if (pendingCarriageReturn)
				flushLine();
			buffer.write(b);
		}
		pendingCarriageReturn = (temp == CR);
		// Long lines are split after 1024 bytes, but never between a pending CR and its LF.
		if (!pendingCarriageReturn && buffer.size() > MAX_LINE_LENGTH)
			flushLine();
	}

	// Actually flush the line to the logger.
	private void flushLine() {
		// Bytes are decoded with the platform default charset.
		String s = buffer.toString();
		if (isError)
			logger.printError(s);
		else
			logger.printAndShow(s);
		resetBuffer();
	}

	@Override
	public final void close() {
		// Close only flushes the partial line; the stream still accepts writes afterwards.
		flush();
	}
	
	@Override
	public final void flush() {
		if (!isSameContext())
			return; // ignored
		if (buffer.size() > 0)
			flushLine();
	}

	@Override
	public final void write(byte[] b, int off, int len) {
		if (!isSameContext())
			return; // ignored
		int first = off;
		int i = off, a;
		int remaining = len;
		// Plain bytes are copied in bulk; CR and LF go through write(int) one at a time so line
		// endings are handled the same way.
		while (remaining > 0) {
			// write till we encounter LF or CR
			while (remaining>0 && b[i] != LF && b[i] != CR) {
				i++;
				remaining--;
				continue;
			}
			// write out the remaining
			a = i-first;
			if (a>0) {
				if (pendingCarriageReturn)
					flushLine();
				buffer.write(b, first, a);
				if (buffer.size() > MAX_LINE_LENGTH)
					flushLine();
			}
			while (remaining > 0 && (b[i] == LF || b[i] == CR)) {
				// pass line terminators through write(int)
				write(b[i]);
				i++;
				remaining--;
			}
			first = i;
		}
	}

}
