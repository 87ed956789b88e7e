// Stands in for the bank-card OCR engine's result (served by nothing): recStatus 1 means recognised.
package com.yunmai.cc.bank.card.vo;

public class BankCardResult {
    public int recStatus;
    public String num = "";
}
