/*
 * Static helpers for Android screens: turning booleans into visibility flags, cleaning and parsing
 * amount strings, building and showing dialogs and spinner adapters, tinting disabled views,
 * measuring views, and starting the image picker and camera for a result. The methods keep no
 * state of their own. Most dialog builders return the dialog for the caller to show, while
 * showSignOffDialog and showListDialog show it themselves. The photo chooser dialog wires its
 * buttons to listeners that receive the activity, the request codes, the temporary path and the
 * dialog.
 */
package com.zenrador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.BaseActivity;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.PickerDialogHelper;
import com.zenrador.fismobile.view.FilterAdapter;
import com.zenrador.fismobile.view.MessageDialog;

import java.util.Arrays;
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
        // Removes every dollar sign and every comma, so "$1,234.50" becomes "1234.50"; other
        // symbols and spaces stay, and null gives an empty string.
        if(value != null){
            modifiedValue = value.replaceAll("\\$", "");
            modifiedValue = modifiedValue.replaceAll(",", "");
        }else{
            return "";
        }

        return modifiedValue;
    }

    public static void showListDialog(FragmentActivity fragmentManager, PickerDialogHelper listDialog, List<String> data, int selectedIndex){
        // A dialog that is already showing is dismissed first and then gets a new FilterAdapter
        // over data; a negative selectedIndex leaves the selection as the helper has it.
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

    /** Tells whether the request code is one of the photo request codes. */
    public static boolean isPhotoRequestCode(int requestCode) {
        // Matches exactly eight codes; any other value, including zero or a negative one, returns
        // false.
        return 120 == requestCode
                || 130 == requestCode
                || 140 == requestCode
                || 150 == requestCode
                || 160 == requestCode
                || 170 == requestCode
            || 310 == requestCode
            || 320 == requestCode;
    }

    public static double parseAmount(String amount) {
        double dAmount;
        try {
            // Any parse failure, including null or empty input that strips to "", yields 0.0, the
            // same as an input of zero.
            dAmount = Double.valueOf(stripCurrencySymbols(amount));
        } catch (Exception e) {
            dAmount = 0.0;
        }
        return dAmount;
    }


    public static float toPixels(Context context, float value) {
        // With COMPLEX_UNIT_PX, TypedValue.applyDimension returns the value unchanged, so this
        // returns its argument as is.
        return applyDimension(context, value, TypedValue.COMPLEX_UNIT_PX);
    }

    private static float applyDimension(Context context, float value, int type) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(type, value, metrics);
    }

    public static float toPixelsFromRes(Context context, int id) {
        // getDimension already returns pixels and the PX unit leaves the value unchanged, so the
        // result is the resource's dimension in pixels.
        return applyDimension(context, context.getResources().getDimension(id), TypedValue.COMPLEX_UNIT_PX);
    }

    public static AlertDialog showSignOffDialog(Context context) {
        // Cancel gets a DismissListener and Yes gets a SignOffListener built with the context; the
        // dialog is shown here and also returned.
        AlertDialog signOffDialog = new AlertDialog.Builder(context).setTitle( R.string.sign_off )
            .setMessage( R.string.are_you_sure )
            .setNegativeButton( R.string.cancel, new DismissListener() )
            .setPositiveButton( R.string.yes, new SignOffListener( context ) )
            .setCancelable( true)
            .create();
        signOffDialog.show();
        return signOffDialog;
    }

    public static Dialog createLayoutDialog(Context context, int layoutId, int style/*note, there is no mode change to noTitle*/) {
        Dialog dialog = new Dialog(context, style);
        dialog.setCancelable(true);
        // The dialog closes on a back press and on a touch outside its window.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layoutId);
        // The owner activity is set only when the context is an Activity; any other context leaves
        // it unset.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    public static Dialog createPhotoChooserDialog(BaseActivity baseActivity, int cameraCode, String tempPath,
                                                  int photoCode) {
        Dialog photoDialog = UiUtils.createLayoutDialog( baseActivity, R.layout.choose_photo_dlg,
            R.style.FIS_Dialog_NoTitle );
        photoDialog.findViewById( R.id.cancel ).setOnClickListener( new DismissViewListener( photoDialog ) );
        View takePhotoView = photoDialog.findViewById( R.id.take_photo );
        PackageManager packageManager = FisApplication.getInstance().getPackageManager();
        // When CommonUtils.hasCamera reports no camera through the application's PackageManager,
        // the take-photo view is hidden rather than disabled; the choose-photo view is wired in
        // every case.
        if (CommonUtils.hasCamera( packageManager ))
            takePhotoView.setOnClickListener( new TakePhotoListener( baseActivity, cameraCode, tempPath, photoDialog ) );
        else
            takePhotoView.setVisibility( View.GONE );
        photoDialog.findViewById( R.id.choose_photo ).setOnClickListener( new ChoosePhotoListener(
            baseActivity, photoCode, photoDialog ) );
        return photoDialog;
    }

    public static <T>ArrayAdapter<T> createAdapter(Context context, List<T> options) {
        // create new ArrayAdapter with the given options
        ArrayAdapter<T> array = new ArrayAdapter<T>(context,
            android.R.layout.simple_spinner_item, options);

        // set the layout for the dropdown list
        array.setDropDownViewResource(R.layout.spinner_item);
        return array;
    }

    public static ArrayAdapter<String> createAdapter(Context context, String[] options) {
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on the
        // adapter throws UnsupportedOperationException, and later writes to the array show up in
        // the adapter.
        return createAdapter(context, Arrays.asList(options) );
    }

    public static MessageDialog createMessageDialog(Context context, CharSequence message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(message);
        // Message dialogs are built not cancelable, so back does not close them; the image,
        // callback and action dialogs keep this setting.
        dialog.setCancelable(false);
        return dialog;
    }

    public static MessageDialog createImageDialog(Context context, String title, Bitmap image) {
        // The image dialog passes a null message and shows the title as its header and the bitmap
        // instead.
        MessageDialog dialog = createMessageDialog(context, null);
        dialog.setHeader(title);
        dialog.setImage(image);
        return dialog;
    }

    public static MessageDialog createCallbackDialog(Context context, String header, Callback callback) {
        // The header text is set as the dialog message, not as its header, and callback becomes
        // the positive action.
        MessageDialog dialog = createMessageDialog(context, header);
        dialog.setPositiveAction(callback);
        return dialog;
    }

    public static MessageDialog createActionDialog(Context context, String header
        , Callback callback, Callback callback1) {
        MessageDialog messageDialog = createCallbackDialog(context, header, callback);
        // callback1 becomes the negative action, added to the positive action that
        // createCallbackDialog set.
        messageDialog.setNegativeAction( callback1 );
        return messageDialog;
    }

    public static void adjustDividerHeight(View view) {
        View div = view.findViewById(R.id.balanceTableDivider);
        // Only views that contain the divider are changed; the divider then takes the measured
        // height of the balance table.
        if (div != null) {
            int balanceTableHeight = measureHeight(view.findViewById(R.id.balanceTable));
            div.getLayoutParams().height = balanceTableHeight;
        }
    }

    public static void setEnabledTinted(View action, boolean enabled) {
        action.setEnabled( enabled );
        // Enabling clears any filter; disabling applies a LightingColorFilter whose zero
        // multiplier removes the background's own colors, so the added constant color replaces
        // them.
        if (enabled)
            action.getBackground().setColorFilter(null);
        else {
            action.getBackground().setColorFilter(new LightingColorFilter(0x000000, 0x33aaaaaa));
        }
    }

    public static void launchImagePicker(BaseActivity activity, int requestCode) {
        // Progress is shown before the picker launches, and this method does not hide it.
        activity.showProgress();
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");

        Intent chooser = Intent.createChooser(photoPickerIntent, activity.getString(R.string.choose_picture));
        activity.startActivityForResult(chooser, requestCode);
    }

    public static void launchCamera(BaseActivity activity, int requestCode, String imagePath) {
        activity.showProgress();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is told to write the photo to imagePath, which is taken as a Uri string.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(imagePath));
        activity.startActivityForResult(cameraIntent, requestCode);
    }

    public static int measureHeight(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED with size 0, so the view reports its natural height with no
        // width limit; only the measured size changes and no layout pass is requested.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, expandSpec);
        return view.getMeasuredHeight();
    }

    public static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    public static SpinnerAdapter createStringAdapter(Context context, List<String> dept) {
        // Uses the same dropdown layout as createAdapter, but is built on StringSpinnerAdapter and
        // returned as a SpinnerAdapter.
        ArrayAdapter<String> array = new StringSpinnerAdapter(context, android.R.layout.simple_spinner_item, dept);
        // set the layout for the dropdown list
        array.setDropDownViewResource(R.layout.spinner_item);
        return array;
    }

    public static boolean isPortrait(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Square and undefined orientations both return false.
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
