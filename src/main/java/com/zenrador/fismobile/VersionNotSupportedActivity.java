/*
 * Shows an unsupported-version notice and a clickable download link built from string resources.
 * The layout id is returned from getContentLayout.
 */
package com.zenrador.fismobile;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zenefits.fismobile.R;

public class VersionNotSupportedActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.version_not_supported;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TextView unsupportedVersionTV = (TextView) findViewById(R.id.tv_unsupported);
        unsupportedVersionTV.setText(R.string.unsupported_version);

        final TextView versionLinkTV = (TextView) findViewById(R.id.tv_version_download_link_text);
        // version_link_full needs a %s placeholder, which String.format fills with the anchor. For
        // example, "Get it from %s" becomes "Get it from <a href='...'>title</a>".
        final String linkTag = "<a href='" + getString(R.string.version_link_url) + "'>" + getString(R.string.version_link_url_title) + "</a>";
        final String linkFull = String.format(getString(R.string.version_link_full), linkTag);
        final String linkHtml = "<html>" + linkFull + "</html>";
        versionLinkTV.setText(Html.fromHtml(linkHtml));
        // LinkMovementMethod makes the anchor respond to taps.
        versionLinkTV.setMovementMethod(LinkMovementMethod.getInstance());
        versionLinkTV.setEnabled(true);
    }
}
