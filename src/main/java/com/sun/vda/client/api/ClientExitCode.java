package com.sun.vda.client.api;

import com.sun.vda.common.util.MessageFormatter;

/**
 * Lists the exit codes that may be returned by a VDI client command.
 */
public enum ClientExitCode {
	
	/**
	 * Values are not contiguous. decode(int) maps any unlisted number to ERROR, e.g. 99 gives
	 * ERROR.
	 */
	SUCCESS (0),
	ERROR (1),
	SERVICE_UNAVAILABLE (2),
	INVALID_COMMAND (3),
	INVALID_PARAMETER (4),
	NO_PREFERRED_SERVERS_FOUND (15),
	AUTHENTICATION_FAILED (20),
	PASSWORD_EXPIRED (21),
	PASSWORD_CHANGE_REQUIRED (22),
	PASSWORD_CHANGE_NOT_ALLOWED (23),
	PASSWORDS_DO_NOT_MATCH (24),
	COMPANY_NOT_FOUND (25),
	NO_DESKTOPS_ASSIGNED (40),
	NO_DESKTOPS_AVAILABLE (41),
	DESKTOP_STARTUP_FAILED (42),
	DESKTOP_CONNECTION_FAILED (43);

	
	private static final String EXIT_CODE_PREFIX = "[ExitCode=";
	private static final String EXIT_CODE_SUFFIX = "]";
	
	private int mValue;
	
	private ClientExitCode( int value ) {
		mValue = value;
	}
	
	public int value() {
		return mValue;
	}
	
	/**
	 * Encodes the exit code as part of the message text.
	 * 
	 * @param code to encode in the message
	 * @param message to append the code to
	 * @return the message text with the additional ExitCode info appended
	 */
	public static String encode( final ClientExitCode code, final String message, final Object[] params ) {
		String result = message;
		// Appends only when the message carries no "[ExitCode=" yet. (NO_DESKTOPS_ASSIGNED, "x")
		// gives "x[ExitCode=40]", and a null message gives just "[ExitCode=40]".
		if( !hasExitCode(message)) {
			StringBuilder buffer = new StringBuilder();
			if( message != null ) {
			    buffer.append(MessageFormatter.getMessage(message, params));
			}
			buffer.append(EXIT_CODE_PREFIX);
			buffer.append(code.value());
			buffer.append(EXIT_CODE_SUFFIX);
			result = buffer.toString();
		}
		return result;
	}
    
    /**
     * Encodes the exit code as part of the message text.
     * 
     * @param code to encode in the message
     * @param message to append the code to
     * @return the message text with the additional ExitCode info appended
     */
    public static String encode( final ClientExitCode code, final String message ) {
        return encode(code, message,null);
    }
	
	/**
	 * Try to retrieve the exit code from the given message.
	 * If the message contains no exit code this method returns
	 * {@link ClientExitCode#SUCCESS}; for a null message or an
	 * exit code that can not be parsed it returns
	 * {@link ClientExitCode#ERROR}.
	 * 
	 * Note: The ClientExitCode value is retrieved from message
	 * end that looks like <message>[ExitCode=<number>]
	 * 
	 * @param message
	 * @return the ClientExitCode that was encoded in the message
	 */
	public static ClientExitCode decode( String message ) {
		// A null message, a prefix with no later "]", or a non-numeric code all give ERROR. A
		// message without the prefix gives SUCCESS, e.g. "failed[ExitCode=20]" gives
		// AUTHENTICATION_FAILED.
		ClientExitCode result = ERROR;
		if( message != null ) {
			int startExitCode = message.indexOf(EXIT_CODE_PREFIX);
			if( startExitCode >= 0 ) {
				// The search starts at the prefix, so a "]" earlier in the message is skipped.
				int endExitCode = message.indexOf(EXIT_CODE_SUFFIX,startExitCode);
				if( endExitCode > startExitCode ) {
					try {
					    // Integer.decode also accepts hex and octal forms, so "0x14" gives 20.
					    int exitNumber = Integer.decode(message.substring(startExitCode + EXIT_CODE_PREFIX.length(), endExitCode));
					    result = decode(exitNumber);
					} catch (NumberFormatException ignore) {
					}
				}
			} else {
				result = SUCCESS;
			}
		}
		return result;
	}
	
	/**
	 * Converts a number value into a ClientExitCode or
	 * ERROR if no matching number was found
	 * 
	 * @param number which reflects the ClientExitCode
	 * @return ClientExitCode that matches number, or ERROR
	 */
	public static ClientExitCode decode( int number ) {
		ClientExitCode result = ERROR;
		for( ClientExitCode code : ClientExitCode.values()) {
			if( code.value() == number ) {
				result = code;
				break;
			}
		}
		
		return result;
	}
	
	public static boolean hasExitCode( String message ) {
		// Checks for the whole "[ExitCode=" marker, so a "]" of the message's own is no code.
		return message != null && message.indexOf(EXIT_CODE_PREFIX) >= 0;
	}
}
