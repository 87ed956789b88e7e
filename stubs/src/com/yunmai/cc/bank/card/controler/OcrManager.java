// Stands in for the bank-card OCR engine's OcrManager (served by nothing): it recognises nothing.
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
