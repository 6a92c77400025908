/*
 * Models an authentication reply. On success it holds a token and its exp value; on failure it
 * holds an Errors object with a message and a numeric status code.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class AuthResponseInfo {

    private String auth_token;
    /**
     * Kept as a string; nothing here parses it into a time.
     */
    private String exp;
    private Errors errors;

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExp() {
        return exp;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    public Errors getErrors() {
        return errors;
    }

    /**
     * Non-static inner class, so each Errors instance is tied to an enclosing AuthResponseInfo
     * object.
     */
    public class Errors {

        private String message;
        private int status_code;

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }

        public int getStatus_code() {
            return status_code;
        }
    }
}
