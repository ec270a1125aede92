/*
 * Shows the dictionary entry for a word passed through the shared preferences file MainActivity
 * under the key Lookup_word. Each onResume consumes that key once, tries the En-Es dictionary and
 * then Es-En, and renders the entry as HTML or shows a not-found message. BisObject is created in
 * onCreate and is told of each resume and pause.
 */
package alnoria.common.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import en.es.alnoria.R;

public class MainActivity extends Activity {
    // desc: Shows the entry of the word that get_share stored
    //----------------------------------------------------
    BisObject mBisObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mBisObject = new BisObject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBisObject.onResume();
        SharedPreferences preferences = getSharedPreferences("MainActivity", MODE_PRIVATE);
        String sWord = preferences.getString("Lookup_word", null);
        if (sWord != null) {
            // Removing the key at once, with a synchronous commit, stops a later resume from
            // showing the same word again.
            preferences.edit().remove("Lookup_word").commit();
            String sDetail = mBisObject.getDetail(sWord, 0);
            // An empty detail means the first dictionary has no entry for the word.
            if (sDetail.length() == 0)
                sDetail = mBisObject.getDetail(sWord, 1);
            TextView detail = findViewById(R.id.detail);
            if (sDetail.length() > 0)
                detail.setText(Html.fromHtml(sDetail, Html.FROM_HTML_MODE_LEGACY));
            else
                detail.setText(R.string.not_found);
        }
    }

    @Override
    protected void onPause() {
        mBisObject.onPause();
        super.onPause();
    }

    public void showRateApp() {
        // Rate opens the store page for this package; Later just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.rate_app)
                .setPositiveButton(R.string.rate, (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))))
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
