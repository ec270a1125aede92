/*
 * Puts two dictionary databases and a history/favorites store behind one integer type code: 0 and
 * 1 are the two DictHelper databases, 2 is history and 3 is favorites. Each public call switches
 * on that code and forwards to the matching helper. Detail lookups record history and count each
 * call, and that count and the listen count open a rating prompt every fifteenth time until the
 * rated flag is set. onResume loads the counters and flags from SharedPreferences, and onPause
 * writes them back and closes both databases. checkDB must run before GetItemCount can report
 * dictionary sizes.
 */
package alnoria.common.code;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import en.es.alnoria.R;

import java.io.File;

public class BisObject {
    // desc: An object do the jobs of UI but can be build in other context, NO Actitivity
    //----------------------------------------------------
    public int miLookupCount = 0;
    public int miListenCount = 0;
    public boolean mbRated = false;
    public boolean mbShared = false;
    /**
     * Static, so shared by every instance; filled only by checkDB and zero until it runs.
     */
    static int DICT1_COUNT, DICT2_COUNT;
    Activity mParent;
    DictHelper mDict1Helper, mDict2Helper;
    HisHelper mHisHelper;

    /**
     * Set by getDetailOfPosition to the entry whose detail was last requested by position.
     */
    WordInfo mCurrentWord;
    /**
     * Both dictionary helpers open database files in the app's private files directory and get
     * this object as a back reference; the native showSigner call runs last, after every helper
     * exists.
     */
    public BisObject(Activity parent) {
        mParent = parent;
        mDict1Helper = new DictHelper(mParent, mParent.getFilesDir().getAbsolutePath() + "/En_Es.db", this);
        mDict2Helper = new DictHelper(mParent, mParent.getFilesDir().getAbsolutePath() + "/Es_En.db", this);
        mHisHelper = new HisHelper(mParent);

        showSigner();
    }
    // Types: 0 = En-Es dictionary, 1 = Es-En dictionary, 2 = history, 3 = favorites
    public WordInfo getItemFromID(int id, int idictType)
    {
        switch (idictType) {
            case 0:{
                // Dictionary entries get the requested type written in here, while history and
                // favorite entries keep the type stored with them.
                WordInfo wi=mDict1Helper.getWordFromID(id);
                wi.iDictType = idictType;
                return wi;
            }
            case 1:{
                WordInfo wi=mDict2Helper.getWordFromID(id);
                wi.iDictType = idictType;
                return wi;
            }
            case 2:
                return mHisHelper.getHistoryFromID(id);
            case 3:
                return mHisHelper.getFavoriteFromID(id);
            default:
                return null;
        }
    }

    /**
     * For types 0 and 1 the helper's result is returned as is and the flag array is handed to it;
     * any other type gives 0 without touching the array.
     */
    public long lookUpWord(String sWord, int iDictType, boolean[] bFavoriteOfReturnState){
        long i;
        switch(iDictType){
            case 0:
                i=mDict1Helper.lookUpWord(sWord, bFavoriteOfReturnState);
                break;
            case 1:
                i=mDict2Helper.lookUpWord(sWord, bFavoriteOfReturnState);
                break;
            default:
                i=0;
                break;
        }
        return i;
    }

    public String getDetail(String sWord, int iDictType)
    {
        // This overload always records a found word in history.
        return getDetail( sWord,  iDictType, true);
    }

    public String getDetail(String sWord, int iDictType, boolean isHistory)
    {
        String sResult;
        switch(iDictType){
            case 0:
                sResult= mDict1Helper.getDetail(sWord, false, false);
                break;
            case 1:
                sResult=mDict2Helper.getDetail(sWord, false, false);
                break;
            default:
                sResult= "";
                break;
        }
        // Only a non-empty result is recorded, so types other than 0 and 1, which yield an empty
        // string, never reach history.
        if(sResult.length()>0 && isHistory)
            mHisHelper.AddHistory(sWord, iDictType);
        if(sResult.length()>0)
            sResult += "<br><br><br><br><br>";
        // The counter grows even when nothing was found; on the 15th, 30th and later calls
        // openRateDialog runs, but it only prompts while mbRated is false.
        miLookupCount++;
        if((miLookupCount % 15)==0){
            openRateDialog();
        }
        return sResult;
    }

    public String getDetailOfPosition(int iPos, int iDictType){
        WordInfo wi = getItemFromID(iPos, iDictType);
        mCurrentWord = wi;
        String sResult;
        switch(iDictType){
            case 0:
            case 1:
                sResult= getDetail(wi.getWord(), iDictType);
                // Repeats the type already set by getItemFromID for these two types.
                mCurrentWord.iDictType = iDictType;
                break;
            case 2:
                // Looking up from history must not add it to history again
                sResult= getDetail(wi.getWord(), wi.iDictType, false);
                break;
            default:
                // Favorites (type 3) and unknown types look up with the entry's stored type and
                // add it to history.
                sResult= getDetail(wi.getWord(), wi.iDictType, true);
                break;
        }
        return sResult;
    }
    /**
     * Dictionary counts come from the static fields, history and favorite counts from the helper;
     * an unknown type returns 0.
     */
    public int GetItemCount(int iDictType)
    {
        int iCount=0;
        switch (iDictType){
            case 0:
                iCount =  DICT1_COUNT;
                break;
            case 1:
                iCount =  DICT2_COUNT;
                break;
            case 2:
                iCount =  mHisHelper.getHisCount();
                break;
            case 3:
                iCount =  mHisHelper.getFavCount();
                break;
        }
        return iCount;
    }
    public boolean isFavorite(String word, int type){
        return mHisHelper.isFavorite(word, type);
    }
    /**
     * Dictionary lists show the favorite state, and history and favorite lists show the entry's
     * direction; anything else, including a stored type other than 0 or 1, returns 0.
     */
    public int getItemIconResource(WordInfo wi, int iListType) {
        switch(iListType){
            case 0:
            case 1:
                if (isFavorite(wi.getWord(), iListType))
                    return Const.GetResource(R.drawable.ic_favorite);
                else
                    return Const.GetResource(R.drawable.ic_not_favorite);
            case 2:
            case 3:
                if (wi.iDictType == 0)
                    return Const.GetResource(R.drawable.ic_en_es);
                if (wi.iDictType == 1)
                    return Const.GetResource(R.drawable.ic_es_en);
            }
        return 0;
    }

    /**
     * Returns false if either dictionary reports a count of zero or less, or if any of Temp,
     * Temp/en or Temp/es cannot be created.
     */
    public boolean checkDB(){
        boolean result = true;
        // Open DB
        DICT1_COUNT = mDict1Helper.checkDB();
        DICT2_COUNT = mDict2Helper.checkDB();
        if ((DICT1_COUNT <= 0) || (DICT2_COUNT <= 0))
            result = false;

        //Check Temp diretory
        String DIR = mParent.getFilesDir().getAbsolutePath() + "/Temp";
        File file = new File(DIR);
        // mkdirs is tried only when the path is not already a directory.
        if ((!(file.isDirectory() && file.exists())) && !file.mkdirs())
            result = false;
        DIR += "/en";
        file = new File(DIR);
        if ((!(file.isDirectory() && file.exists())) && !file.mkdirs())
            result = false;
        DIR = mParent.getFilesDir().getAbsolutePath() + "/Temp/es";
        file = new File(DIR);
        if (!(file.isDirectory() && file.exists()) && !file.mkdirs())
            result = false;

        // The databases are closed again after the counts are read.
        CloseDB();
        return result;
    }

    public void CloseDB(){
        mDict1Helper.CloseDataBase();
        mDict2Helper.CloseDataBase();
    }

    public void AnalyseDB(){
        mDict1Helper.analyseDB();
        mDict2Helper.analyseDB();
    }

    /**
     * Saves the counters and flags under the "MainActivity" preferences; commit writes
     * synchronously before the databases close.
     */
    public void onPause(){
        if(mParent != null){
            SharedPreferences preferences = mParent.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
            SharedPreferences.Editor Myeditor = preferences.edit();
            Myeditor.putInt("TotalLookup", miLookupCount);
            Myeditor.putInt("TotalListen", miListenCount);
            Myeditor.putBoolean("Rated", mbRated);
            Myeditor.putBoolean("Shared", mbShared);
            Myeditor.commit();
            CloseDB();
        }
    }

    protected void onResume(){
        if(mParent != null){
            SharedPreferences preferences = mParent.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
            // Missing keys fall back to zero counts and false flags.
            miLookupCount = preferences.getInt("TotalLookup", 0);
            miListenCount = preferences.getInt("TotalListen", 0);
            mbRated = preferences.getBoolean("Rated", false);
            mbShared = preferences.getBoolean("Shared", false);
        }
    }

    /**
     * Only history and favorites can be cleared; other types are ignored.
     */
    public void DeleteAll(int iDictType){
        switch(iDictType){
            case 2:
                mHisHelper.RemoveAllHistory();
                break;
            case 3:
                mHisHelper.RemoveAllFavorite();
                break;
        }
    }

    /**
     * Uses the same every-fifteenth rule as lookups, with its own counter.
     */
    public void UpListenCount(){
        miListenCount++;
        Log.d("in-app review", "miListenCount = " + miListenCount);
        if((miListenCount % 15) == 0){
            openRateDialog();
        }
    }

    /**
     * The parent must be a MainActivity for the cast to succeed; once mbRated is set, it stays set
     * and is saved, so the prompt does not show again.
     */
    private void openRateDialog(){
        if( !mbRated){
            ((MainActivity)mParent).showRateApp();
            mbRated = true;
        }
    }

    public native void AESDecrypt(String password, byte[] data);
    public native int GetSound(String sURL, String sWord, String outPath, String sDict);
    public native String AESEncrypt(String sToBeEncrypt);
    public native String AESEncryptHex(String sToBeEncrypt);
    public native void showSigner();
    static {
        // Loaded when the class is first initialized, before any native method can be called; if
        // the library is missing this throws UnsatisfiedLinkError.
        System.loadLibrary("getData");
    }
}
