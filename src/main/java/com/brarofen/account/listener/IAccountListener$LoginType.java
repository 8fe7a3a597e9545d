package com.brarofen.account.listener;

/**
 * Distinguishes a user-initiated login from an automatic one in onLoginSuccess.
 */
public enum IAccountListener$LoginType {
        LOGIN,
        AUTO_LOGIN
    }
