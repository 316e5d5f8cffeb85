/*
 * Stand-in for the native SVG engine: documents (CMaliDocument).
 */
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define DOC(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_dom_CMaliDocument_##name

DOC(jint, getDocumentElement)(JNIEnv *env, jobject self, jint h)
{
    Doc *d;
    LOCK;
    return (d = h_get(env, h, K_DOC)) ? elem_handle(xmlDocGetRootElement(d->xml)) : 0;
}

DOC(jint, getElementById)(JNIEnv *env, jobject self, jint h, jstring id)
{
    Doc *d;
    const char *s;
    int found;
    LOCK;
    if (!(d = h_get(env, h, K_DOC)))
        return 0;
    s = (*env)->GetStringUTFChars(env, id, NULL);
    found = elem_handle(by_id(xmlDocGetRootElement(d->xml), s));
    (*env)->ReleaseStringUTFChars(env, id, s);
    return found;
}

/* A new element of the document, not yet in the tree; a name the engine doesn't know is refused. */
static int create(JNIEnv *env, int h, const char *name)
{
    Doc *d = h_get(env, h, K_DOC);
    if (!d)
        return 0;
    if (!name || elem_type(env, name) < 0) {
        THROW(env, "CMaliNotSupportedErr", "unknown element");
        return 0;
    }
    return elem_handle(xmlNewDocNode(d->xml, NULL, (const xmlChar *) name, NULL));
}

DOC(jint, createElementByType)(JNIEnv *env, jobject self, jint h, jint type)
{
    LOCK;
    return create(env, h, elem_name(env, type));
}

DOC(jint, createElementNS)(JNIEnv *env, jobject self, jint h, jstring ns, jstring name)
{
    const char *s;
    int e;
    LOCK;
    s = (*env)->GetStringUTFChars(env, name, NULL);
    e = create(env, h, s);
    (*env)->ReleaseStringUTFChars(env, name, s);
    return e;
}
