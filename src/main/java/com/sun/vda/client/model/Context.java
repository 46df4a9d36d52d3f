/*
 * A single instance is made when the class loads, and the private constructor keeps it the only
 * one; its user name stays null until setUserName is called.
 */
package com.sun.vda.client.model;

/**
 * The client's context, one for the process: whose name the error messages show.
 */
public class Context {

    private static final Context sCurrent = new Context();

    private String mUserName;

    public static Context getCurrent() {
        return sCurrent;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    private Context() {
    }
}
