package alnoria.common.code;

/**
 * Callers must pass a real drawable id, because nothing is mapped or checked.
 */
public class Const {
    // The app has one set of icons, so the resource to draw is the one given.
    public static int GetResource(int id) {
        return id;
    }
}
