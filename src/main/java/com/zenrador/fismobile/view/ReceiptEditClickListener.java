/*
 * Opens a receipt for editing when the target is a ClaimsNavigationActivity. The receipt is
 * serialized to JSON. For ClaimAddFragment it goes in a Bundle with its index and sender to
 * showReceiptEdit. For any other class it is handed to the activity cast as a ScreenLauncher.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;

import com.zenrador.data.ReceiptToAdd;
import com.zenrador.fismobile.BaseActivity;

import org.json.JSONException;

class ReceiptEditClickListener implements View.OnClickListener
{
	final MultiLineReceiptsView view;
	final BaseActivity target;
	final Class targetClass;
	final ReceiptToAdd receipt;
	final int index;

	ReceiptEditClickListener(MultiLineReceiptsView view, BaseActivity target, Class targetClass, ReceiptToAdd receipt, int index)
	{
		this.view = view;
		this.target = target;
		this.targetClass = targetClass;
		this.receipt = receipt;
		this.index = index;
	}

	public void onClick(View clickedView)
	{
		// Clicks do nothing unless the target is a ClaimsNavigationActivity.
		if(this.target instanceof ClaimsNavigationActivity)
		{
			Bundle args = new Bundle();
			if(this.targetClass.equals(ClaimAddFragment.class))
			{
				try
				{
					args.putString("RECEIPT", this.receipt.toJson().toString());
					args.putInt("INDEX", this.index);
					args.putString("sender", ClaimAddFragment.class.getSimpleName());
					((ClaimsNavigationActivity)this.target).showReceiptEdit(args, this.targetClass);
				} catch (JSONException e)
				{
					// A receipt that fails to serialize shows the activity's internal error
					// instead of opening anything.
					this.target.showInternalError();
				}
			} else
			{
				try
				{
					String receiptJson = this.receipt.toJson().toString();
					((ScreenLauncher)this.target).launchScreen(receiptJson, this.targetClass);
				} catch (JSONException e)
				{
					this.target.showInternalError();
				}
			}
		}

	}
}
