/*
 * Builds two reusable views. The first is the new-user sign-in screen with a registration note
 * chosen for the device type. The second is a toast shown across the top of the screen with
 * HTML-formatted text.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

public class ViewFactory
{
    public static ViewGroup inflateRegisterNote(LayoutInflater inflater)
    {
        final ViewGroup newUserLayout = (ViewGroup)inflater.inflate(LayoutIds.getNewUserLayout(), null);

        assert newUserLayout != null;

        final ViewGroup noteLayout = (ViewGroup)newUserLayout.findViewById(R.id.register_note_container);

        if ( FisApplication.isPhone() )
        {
            // Passing noteLayout as the root attaches the note inside register_note_container, so
            // only newUserLayout needs to be returned.
            inflater.inflate(R.layout.signin_register_note_phone, noteLayout);
        }
        else
        {
            inflater.inflate(R.layout.signin_register_note_tablet, noteLayout);
        }
        return newUserLayout;
    }


    public static Toast makeToast(LayoutInflater inflater, Context context, int message)
    {
        // Resolves the string resource id and delegates to the String overload.
        return makeToast(inflater, context, context.getString(message));
    }

    public static Toast makeToast(LayoutInflater inflater, Context context, String message)
    {
        final Toast resultToast = new Toast(context);
        // Top gravity combined with FILL_HORIZONTAL stretches the toast across the screen width at
        // zero offset.
        resultToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        resultToast.setDuration(Toast.LENGTH_LONG);
        View layout = inflater.inflate(R.layout.toast_content, null);

        assert layout != null;

        final TextView text = (TextView)layout.findViewById(R.id.toast_message);

        assert text != null;
        // The message is parsed as HTML, so tags such as <b> render as styling, and a literal '<'
        // or '&' must be escaped.
        text.setText(Html.fromHtml(message));
        resultToast.setView(layout);
        return resultToast;
    }
}
