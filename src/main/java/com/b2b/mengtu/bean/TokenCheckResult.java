/*
 * Wraps a token check reply: BaseResult's fields plus a Token holding an access token string and
 * an int status.
 */
package com.b2b.mengtu.bean;

public class TokenCheckResult extends BaseResult {

    private Token Result;

    public Token getResult() {
        return Result;
    }

    public void setResult(Token result) {
        Result = result;
    }

    /**
     * Token is an inner (non-static) class, so each instance needs an enclosing TokenCheckResult,
     * as in outer.new Token().
     */
    public class Token{

        private String AccessToken;
        private int TokenStatus;

        public String getAccessToken() {
            return AccessToken;
        }

        public void setAccessToken(String AccessToken) {
            this.AccessToken = AccessToken;
        }

        public int getTokenStatus() {
            return TokenStatus;
        }

        public void setTokenStatus(int TokenStatus) {
            this.TokenStatus = TokenStatus;
        }
    }
}
