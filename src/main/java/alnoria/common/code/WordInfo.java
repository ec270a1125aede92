package alnoria.common.code;

public class WordInfo {
    // desc: A word of a list and its dictionary (0 = En-Es, 1 = Es-En)
    public int iDictType;
    String mWord;

    public WordInfo(String word, int dictType) {
        mWord = word;
        iDictType = dictType;
    }

    public String getWord() {
        return mWord;
    }
}
