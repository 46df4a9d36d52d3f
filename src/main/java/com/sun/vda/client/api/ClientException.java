package com.sun.vda.client.api;

import com.sun.vda.client.model.Context;

/**
 * Is an exception that is thrown whenever the desktop client command could
 * not be successfully executed.
 *
 */
public class ClientException extends Exception {

	public static final String DEFAULT_MESSAGE_CODE = "error_internal";
    
    /**
     * Stays ERROR unless the exit-code constructor is used.
     */
    private ClientExitCode mExitCode = ClientExitCode.ERROR;
    private String mMessageCode;
    private Object[] mMessageParams;
    
    public ClientException(String msgCode, Object[] msgParams)
    {
        this(msgCode,msgParams,null);
    }
    
    /**
     * Localized exception based on a message and its param substitutions.
     * @param msgCode localized message id
     * @param msgParams substitution variables for the message
     * @param cause
     */
    public ClientException(String msgCode, Object[] msgParams, Throwable cause) {
        mMessageCode = msgCode;
        mMessageParams = msgParams;
        if( cause != null ) {
            initCause(cause);
        }
    }
    
    /**
     * Exception based on general exit codes.
     * 
     * @param exitCode
     */
    public ClientException(ClientExitCode exitCode) {
        mExitCode = exitCode;
        // A non-empty user name becomes the single message parameter {0}.
        Context ctx = Context.getCurrent();
        String userName = ctx.getUserName();
        if( userName != null && userName.length() > 0 ) {
        	mMessageParams = new String[]{ userName };
        }
        
        switch(mExitCode) {
        	case SERVICE_UNAVAILABLE:
        		mMessageCode = "error_service_unreachable";
        		break;
        	case AUTHENTICATION_FAILED:
        		mMessageCode = "error_login";
        	    break;
        	case PASSWORD_EXPIRED:
        		mMessageCode = "pwdchange_expired";
        		break;
        	// Uses the same message code as AUTHENTICATION_FAILED.
        	case COMPANY_NOT_FOUND:
        		mMessageCode = "error_login";
        		break;
        	case NO_DESKTOPS_ASSIGNED:
        		mMessageCode = "error_no_desktop";
        		break;
        	// This code is a sentence, not a bundle key. Since I18N returns a missing key
        	// unchanged, getMessage shows it word for word.
        	default:
        		mMessageCode = "An internal error occured.";
        }
    }
    
    public ClientException(String msgCode, Throwable cause) {
        this(msgCode,null,cause);
    }
    
    public ClientException(String msgCode) {
        this(msgCode,null,null);
    }
    
    public ClientException() {
        this(DEFAULT_MESSAGE_CODE,null,null);
    }
    
    public ClientExitCode getExitCode() {
		return mExitCode;
	}
    
    public String getMessageCode() {
        return mMessageCode;
    }
    
    public Object[] getMessageParams() {
        return mMessageParams;
    }
    
    @Override
    public String getMessage() {
        // Resolved on each call with the current default locale. Null params pass through as null
        // args, so no MessageFormat is applied.
        return I18N.get(mMessageCode,mMessageParams);
    }
}
