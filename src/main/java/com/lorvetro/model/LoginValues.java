/*
 * Plain mutable pair of email and password strings with getters and setters; fields start null and
 * no setter validates or trims.
 */
package com.lorvetro.model;

/**
 * The login form's values.
 */
public class LoginValues {
    private String email;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
