/*
 * List adapter that shows key/value pairs, one row per pair. When the key is "Message" (in any
 * case) and the trimmed value looks like HTML, the pair is shown in a WebView. Any other "Message"
 * value gets a plain text message row, and every other pair gets a key/value row. The key is set
 * on the key view of every row type.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.Consts;
import com.zenrador.data.KeyValuePair;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class KeyValueAdapter extends BaseAdapter {
    /**
     * Static and replaced by each new adapter instance.
     */
    private static LayoutInflater inflater = null;
    ArrayList<KeyValuePair> items;
    private Activity activity;

    public KeyValueAdapter(Activity a, ArrayList<KeyValuePair> itemsList) {
        this.activity = a;
        this.items = itemsList;
        inflater = (LayoutInflater)activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
    }

    private boolean isHtmlMessage(final String key, final String value) {
        boolean html = false;
        if ("Message".equalsIgnoreCase(key)) {
            if (value != null) {
                final String message = value.trim();
                Matcher m = Consts.TAGS.matcher(message);
                // All three conditions must hold: Consts.TAGS matches somewhere in the trimmed
                // text, and the text starts with '<' and ends with '>'. Example: "Hi <b>there</b>"
                // fails on its first character even if TAGS matches.
                if (m.find() && message.startsWith("<") && message.endsWith(">")) {
                    html = true;
                }
            }
        }
        return html;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the pair.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final String key = items.get(position).mKey;
        View vi;

        if (isHtmlMessage(key, items.get(position).mValue)) {
            vi = inflater.inflate(R.layout.message_item, null);
            WebView wc = (WebView)vi.findViewById(R.id.message_html);
            // Fully transparent, so the row's own background shows through the WebView.
            wc.setBackgroundColor(0x00000000);
            final String htmlData = "<html><body>" + items.get(position).mValue + "</body></html>";
            if (ConfigConstants.sessionStarted) {
                Log.d("AlertDetailsAdapter", "HtmlData:" + htmlData);
            }

            wc.loadDataWithBaseURL(null, htmlData, "text/html", null, null);
        } else if ("Message".equalsIgnoreCase(key)) {
            vi = inflater.inflate(R.layout.text_message_item, null);
            TextView message = (TextView)vi.findViewById(R.id.message);
            message.setText(items.get(position).mValue);
        } else {
            vi = inflater.inflate(R.layout.key_value_item, null);
            TextView val = (TextView)vi.findViewById(R.id.textview_value);
            val.setText(items.get(position).mValue);
        }
        TextView txt = (TextView)vi.findViewById(R.id.textview_key);
        txt.setText(key);
        return vi;
    }
}
