/*
 * Runs BisObject.checkDB before anything else. On success it starts MainActivity, bringing a
 * running instance to the front, and finishes itself; otherwise it stays open and shows an error
 * toast.
 */
package alnoria.common.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import en.es.alnoria.R;

public class SplashScreen extends Activity {
    // desc: Launcher: opens both dictionaries, then hands on to MainActivity
    //----------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new BisObject(this).checkDB()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } else
            Toast.makeText(this, R.string.db_error, Toast.LENGTH_LONG).show();
    }
}
