/*
 * List adapter for alerts. It keeps every added alert plus a visible subset, which filterAlerts
 * chooses by communication type: type 0 rows get the mail icon and type 1 rows the phone icon.
 * getCount, getItem and getView all work on the visible subset. Each row is styled by whether the
 * current marks say its alert is unread, and on tablets the selected position is highlighted.
 * addAlert and clearAlerts do not notify the list, while filterAlerts and setSelectedPosition do.
 */
package com.zenrador.fismobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrador.data.AlertInfo;
import com.zenrador.data.AlertsMarks;
import com.zenrador.fismobile.view.MyAlertsFragment;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenefits.fismobile.R;

import java.util.ArrayList;

public class AlertsAdapter extends BaseAdapter {
    /**
     * Static and reassigned by each new adapter, so it holds the inflater of the most recently
     * created one.
     */
    private static LayoutInflater inflater = null;
    final MyAlertsFragment owner;
    private final ArrayList<AlertInfo> visibleAlerts;
    private final ArrayList<AlertInfo> allAlerts;
    private final int itemLayout;
    private AlertsMarks marks;
    /**
     * -1 means no row is selected. The value is a position in the visible list and is not remapped
     * when filterAlerts changes that list.
     */
    private int selectedPosition = -1;
    private MyAlertsFragmentActivity activity;

    public AlertsAdapter(MyAlertsFragment owner, MyAlertsFragmentActivity a) {
        this.owner = owner;
        this.activity = a;
        visibleAlerts = new ArrayList<AlertInfo>();
        allAlerts = new ArrayList<AlertInfo>();

        inflater = (LayoutInflater)activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        // On a phone, the phone layout is used and no selection highlight is drawn.
        if (FisApplication.isPhone()) {
            itemLayout = R.layout.alert_item;
        } else {
            itemLayout = R.layout.alert_item_tablet;
        }
    }

    private void highlightItem(View convertView) {
        if (!FisApplication.isPhone()) {
            // A selected tablet row gets the even background colour and shows its marker; getView
            // gives other rows the odd colour.
            convertView.setBackgroundResource(R.color.listview_item_even_bg);
            setSelectionMarkerVisible(convertView, true);
        }
    }

    private void setSelectionMarkerVisible(View convertView, boolean visible) {
        View marker = convertView.findViewById(R.id.selection_marker);
        if (marker != null) {
            if (visible) {
                marker.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected
                // rows line up.
                marker.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isUnread(int position) {
        boolean unread = true;
        //all alerts count as unread when no marks are set
        if (this.marks != null) {
            // position indexes the visible list, so the read mark is looked up by that visible
            // alert's mCommHistKey.
            AlertInfo visibleAlert = this.visibleAlerts.get(position);
            boolean read = marks.isRead(visibleAlert.mCommHistKey);
            unread = !read;
        }
        return unread;
    }

    public AlertsMarks getMarks() {
        return marks;
    }

    public void setSelectedPosition(final int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void addAlert(AlertInfo newAlert) {
        // A new alert shows straight away, whatever filter was last applied, until filterAlerts
        // runs again.
        visibleAlerts.add(newAlert);
        allAlerts.add(newAlert);
    }

    public void setMarks(AlertsMarks marks) {
        this.marks = marks;
    }

    public void filterAlerts(final boolean showPhone, final boolean showMail) {
        visibleAlerts.clear();
        for (AlertInfo alert : allAlerts) {
            // Example: with showPhone true and showMail false, only type 1 is kept; with both
            // false, the visible list is empty. Types other than 0 and 1 never pass.
            if ((showPhone && alert.mCommunicationType == 1) ||
                (showMail && alert.mCommunicationType == 0)) {
                visibleAlerts.add(alert);
            }
        }
        notifyDataSetChanged();
    }

    public void clearAlerts() {
        visibleAlerts.clear();
        allAlerts.clear();
    }

    public ArrayList<AlertInfo> getVisibleAlerts() {
        return visibleAlerts;
    }

    @Override
    public int getCount() {
        return visibleAlerts.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleAlerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View vi = inflater.inflate(itemLayout, null);
        TextView date = (TextView)vi.findViewById(R.id.alert_date);
        TextView description = (TextView)vi.findViewById(R.id.alert_subject);

        if (isUnread(position)) {
            date.setTextAppearance(activity, R.style.FIS_Label);
            description.setTextAppearance(activity, R.style.FIS_Label);
        } else {
            date.setTextAppearance(activity, R.style.FIS_Label2);
            description.setTextAppearance(activity, R.style.FIS_Label2);
        }

        final AlertInfo alert = visibleAlerts.get(position);
        date.setText(alert.mDate);
        description.setText(alert.mSubject);
        ImageView icon = (ImageView)vi.findViewById(R.id.alert_type);
        ImageView icon2 = (ImageView)vi.findViewById(R.id.alert_type1);
        // Only types 0 and 1 set the icon and hide the second icon; any other type keeps the
        // layout's defaults.
        if (alert.mCommunicationType == 0) {
            icon.setImageResource(R.drawable.mail_icon);
            icon2.setVisibility(View.INVISIBLE);
        } else if (alert.mCommunicationType == 1) {
            icon.setImageResource(R.drawable.phone_icon);
            icon2.setVisibility(View.INVISIBLE);
        }
        vi.setOnClickListener(new AlertItemClickListener(this, position));

        if (FisApplication.isPhone()) {
            vi.setBackgroundColor(0); //clear background
        } else {
            if (position == selectedPosition) {
                highlightItem(vi);
            } else {
                setSelectionMarkerVisible(vi, false);
                vi.setBackgroundResource(R.color.listview_item_odd_bg);
            }
        }
        return vi;
    }
}
