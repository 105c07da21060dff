/*
 * Spinner adapter over master security questions that shows each item's Content text, both in the
 * closed spinner and in its drop-down, instead of the toString() text ArrayAdapter renders by
 * default. Both overrides let ArrayAdapter create or recycle the row view first and then overwrite
 * its text.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrador.transport.MasterQuestionsResponseData;
import com.zenefits.fismobile.R;

import java.util.List;

public class MasterQuestionAdapter extends ArrayAdapter<MasterQuestionsResponseData> {

	final RegisterQuestionsFragment owner;

	public MasterQuestionAdapter(RegisterQuestionsFragment owner, Context context, int textViewResourceId, 
			List<MasterQuestionsResponseData> objects) {
		
		super(context, textViewResourceId, objects);
		this.owner = owner;
		// Drop-down rows use R.layout.spinner_item, while the closed view uses the
		// textViewResourceId given to the constructor.
		setDropDownViewResource(R.layout.spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		MasterQuestionsResponseData questionData = getItem(position);

		// The cast below assumes the row layout's root view is a TextView.
		assert (view != null);
		((TextView) view).setText(questionData.Content);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		MasterQuestionsResponseData questionData = getItem(position);

		assert (view != null);
		((TextView) view).setText(questionData.Content);

		return view;
	}
}
