/*
 * Stand-in for the app's native library deseurl-jni (com.example.util.DeseUrl.getUrl).
 * The real library is not in the tree. This one hides nothing: getUrl(key) answers
 * "<base>/<key>/", where <base> is the Java system property "deseurl.base" (the weather
 * stand-in server, e.g. http://weather.example), and null while that property is unset.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_example_util_DeseUrl_getUrl(JNIEnv *env, jobject self, jstring key)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "deseurl.base");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    if (base == NULL || key == NULL) {
        return NULL;
    }
    const char *b = (*env)->GetStringUTFChars(env, base, NULL);
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    size_t size = strlen(b) + strlen(k) + 3;
    char *url = malloc(size);
    snprintf(url, size, "%s/%s/", b, k);
    (*env)->ReleaseStringUTFChars(env, base, b);
    (*env)->ReleaseStringUTFChars(env, key, k);
    jstring result = (*env)->NewStringUTF(env, url);
    free(url);
    return result;
}
