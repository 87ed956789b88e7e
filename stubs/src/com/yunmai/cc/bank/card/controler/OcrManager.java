/*
 * Stand-in for the bank-card OCR engine's OcrManager (com.yunmai.cc.bank.card), which nothing
 * served provides: it recognises nothing (recStatus 0, empty number).
 */
package com.yunmai.cc.bank.card.controler;

import android.content.Context;

import com.yunmai.cc.bank.card.vo.BankCardResult;

public class OcrManager {

    public OcrManager(Context context) {
    }

    public BankCardResult recognBC(String imagePath, String outPath) {
        return new BankCardResult();
    }
}
