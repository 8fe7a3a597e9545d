/*
 * Abstracts sending a text message to a given phone number.
 */
package com.brarofen.account.listener;

public interface ISmsSender {

    public void sendSms(String phoneNumber, String message);

}
