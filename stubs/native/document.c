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
