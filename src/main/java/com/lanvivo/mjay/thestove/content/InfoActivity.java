/*
 * Shows an about screen with two text views: the title joins the app name string with the
 * installed package's versionName, and the description appends fixed recipe-source and
 * developer-group lines to the app description string.
 */
package com.lanvivo.mjay.thestove.content;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.R;

public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        TextView tvTitle = (TextView) findViewById(R.id.textTitle);
        TextView tvDescription = (TextView) findViewById(R.id.textDescription);

        // Get app version
        String versionName = "";
        // Looks up this activity's own package; if that throws, the stack trace is printed and the
        // title keeps an empty version, so it ends with a bare "v".
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvTitle.setText(getString(R.string.app_name) + " v" + versionName);

        // Set description
        String description = getString(R.string.app_description)
                .concat("\n\n")
                .concat("Источник рецептов:")
                .concat("\n")
                .concat("www.legkogotovit.com")
                .concat("\n\n")
                .concat("Группа разработчика в вконтакте:")
                .concat("\n")
                .concat("vk.com/stove-dev-group");
        tvDescription.setText(description);
    }
}
