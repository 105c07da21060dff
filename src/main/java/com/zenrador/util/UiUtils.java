package com.zenrador.util;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenrador.fismobile.PickerDialogHelper;
import com.zenrador.fismobile.view.FilterAdapter;

import java.util.List;

public class UiUtils {

    /**
     * Tells the visibility corresponding to a boolean
     * @param b input value
     * @return {@link android.view.View#VISIBLE} if true, and {@link android.view.View#GONE} if false.
     */
    public static int visibilityFromBool(boolean b) {
        return b ? View.VISIBLE : View.GONE;
    }

    public static String stripCurrencySymbols(String value){
        String modifiedValue = "";
        if(value != null){
            modifiedValue = value.replaceAll("\\$", "");
            modifiedValue = modifiedValue.replaceAll(",", "");
        }else{
            return "";
        }

        return modifiedValue;
    }

    public static void showListDialog(FragmentActivity fragmentManager, PickerDialogHelper listDialog, List<String> data, int selectedIndex){
        if(listDialog.isDialogShowing()){
            listDialog.dismissDialog();
        }

        FilterAdapter costCenterAdapter = new FilterAdapter(fragmentManager, data);
        listDialog.setAdapter(costCenterAdapter);
        if (selectedIndex >= 0) {
            listDialog.setSelectedIndex(selectedIndex);
        }
        listDialog.showDialog();
    }

    /** Tells whether the deduction code is one of the special codes. */
    public static boolean isSpecialCode(int deductionCode) {
        return 120 == deductionCode
                || 130 == deductionCode
                || 140 == deductionCode
                || 150 == deductionCode
                || 160 == deductionCode
                || 170 == deductionCode
            || 310 == deductionCode
            || 320 == deductionCode;
    }

    public static double parseAmount(String amount) {
        double dAmount;
        try {
            dAmount = Double.valueOf(stripCurrencySymbols(amount));
        } catch (Exception e) {
            dAmount = 0.0;
        }
        return dAmount;
    }
}
