/*
 * Extends User with a pp string, a token string and a long token_exp, each with a plain getter and
 * setter and no check that the token is present or unexpired.
 */
package tv.douyu.model.bean;

/**
 * 已登录用户数据类
 */
public class LoginUser extends User {

    private String pp;
    private String token;
    private long token_exp;//token过期时间

    public String getPp() {
        return pp;
    }

    public String getToken() {
        return token;
    }

    public long getToken_exp() {
        return token_exp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToken_exp(long token_exp) {
        this.token_exp = token_exp;
    }
}
