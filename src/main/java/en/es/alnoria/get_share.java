package en.es.alnoria;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import alnoria.common.code.SplashScreen;

/**
 * Receives text shared from other apps, stores it for the dictionary to look up, then hands off to
 * the splash screen and closes itself.
 */
public class get_share extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();

        // Only a fresh ACTION_SEND launch is handled, so a recreated activity does not save the
        // same shared text again.
        if (savedInstanceState == null && 
        	intent != null && 
        	Intent.ACTION_SEND.equals(intent.getAction()))
        { 
            String intentShare = intent.getStringExtra(Intent.EXTRA_TEXT);

            if (intentShare != null && intentShare.length() > 0)
            {
                //Save the shared text as the word to look up
				SharedPreferences.Editor e = getSharedPreferences("MainActivity", MODE_PRIVATE).edit();
				e.putString("Lookup_word", intentShare);
				// commit() writes synchronously, so the word is stored before the splash screen
				// starts reading preferences.
				e.commit();
				Log.d("Look up word saved", intentShare);
            }
        }
        
		// Open the splash screen after a short delay
		new Handler().postDelayed(new Runnable() {
		  @Override
		    public void run() {
		        // Create a new intent for the application
				Intent intent = new Intent(get_share.this, SplashScreen.class);
				//Bring an existing instance to the front instead of stacking another
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				// Finishing removes this pass-through screen from the back stack.
				finish();
		    	       
		    }
		}, 100);
		
		
	}

}
