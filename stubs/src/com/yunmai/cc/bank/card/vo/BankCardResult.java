/*
 * Stand-in for the bank-card OCR engine's recognition result (com.yunmai.cc.bank.card), which
 * nothing served provides: recStatus 1 means recognised, num is the card number.
 */
package com.yunmai.cc.bank.card.vo;

public class BankCardResult {
    public int recStatus;
    public String num = "";
}
