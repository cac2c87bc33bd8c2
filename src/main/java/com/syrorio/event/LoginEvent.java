/*
 * Holds an int type meant to match one of the LOGIN, LOGIN_SUCCESS, LOGIN_FAILED or LOGOUT
 * constants, together with credentials, a token, an ID and an error message, and is Serializable.
 */
package com.syrorio.event;

import java.io.Serializable;

import lombok.Data;

@Data
public class LoginEvent implements Serializable{

    public final static int LOGIN=1;
    public final static int LOGIN_SUCCESS=2;
    public final static int LOGIN_FAILED=3;
    public final static int LOGOUT=5;

    private int type;
    private String login;
    private String password;
    private String token;
    private String taigaId;
    private String errorMessage;
}
