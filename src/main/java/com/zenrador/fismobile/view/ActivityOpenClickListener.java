/*
 * Click handler that asks the activity to show the receipt at a fixed index with a target class,
 * but only when the activity is a ClaimsNavigationActivity; otherwise the click does nothing.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.view.View;

class ActivityOpenClickListener implements View.OnClickListener
{
	final MultiLineReceiptsView view;
	final Activity activity;
	final int index;
	final Class targetClass;

	ActivityOpenClickListener(MultiLineReceiptsView view, Activity activity, int index, Class targetClass)
	{
		this.view = view;
		this.activity = activity;
		this.index = index;
		this.targetClass = targetClass;
	}

	public void onClick(View clickedView)
	{
		if(this.activity instanceof ClaimsNavigationActivity)
		{
			((ClaimsNavigationActivity)this.activity).showReceiptViewOnly(this.index, this.targetClass);
		}

	}
}
