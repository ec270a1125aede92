/* Native library getData. showSigner logs the signing certificate of the app's package, as the
   PackageManager of BisObject's parent activity reports it; BisObject's other natives are not written. */
#include <jni.h>
#include <stdarg.h>

static jobject call(JNIEnv *env, jobject object, const char *cls, const char *method, const char *sig, ...)
{
    va_list args;
    va_start(args, sig);
    jobject result = (*env)->CallObjectMethodV(env, object,
        (*env)->GetMethodID(env, (*env)->FindClass(env, cls), method, sig), args);
    va_end(args);
    return result;
}

JNIEXPORT void JNICALL Java_alnoria_common_code_BisObject_showSigner(JNIEnv *env, jobject self)
{
    jobject parent = (*env)->GetObjectField(env, self,
        (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "mParent", "Landroid/app/Activity;"));
    jobject manager = call(env, parent, "android/content/Context", "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jobject name = call(env, parent, "android/content/Context", "getPackageName", "()Ljava/lang/String;");
    jobject info = call(env, manager, "android/content/pm/PackageManager", "getPackageInfo",
        "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;", name, 64 /* GET_SIGNATURES */);
    if ((*env)->ExceptionCheck(env))
        return;
    jobjectArray signatures = (*env)->GetObjectField(env, info, (*env)->GetFieldID(env,
        (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;"));
    jobject text = (*env)->NewStringUTF(env, "unsigned");
    if (signatures != NULL && (*env)->GetArrayLength(env, signatures) > 0)
        text = call(env, (*env)->GetObjectArrayElement(env, signatures, 0), "android/content/pm/Signature",
            "toCharsString", "()Ljava/lang/String;");
    jclass log = (*env)->FindClass(env, "android/util/Log");
    (*env)->CallStaticIntMethod(env, log, (*env)->GetStaticMethodID(env, log, "d",
        "(Ljava/lang/String;Ljava/lang/String;)I"), (*env)->NewStringUTF(env, "Signer"), text);
}
