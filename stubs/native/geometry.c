/*
 * Stand-in for the native SVG engine: the root element's view and time, and geometry
 * (CMaliSVGSVGElement, CMaliSVGLocatableElement).
 */
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define SVG(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_dom_svg_CMaliSVGSVGElement_##name

/* The document of a root element's handle; throws and gives NULL for a dead one. */
static Doc *doc_of(JNIEnv *env, int h)
{
    Elem *e = h_get(env, h, K_ELEMENT);
    return e ? h_get(env, e->doc, K_DOC) : NULL;
}

SVG(jfloat, getCurrentScale)(JNIEnv *env, jobject self, jint h)
{
    Doc *d;
    LOCK;
    return (d = doc_of(env, h)) ? d->scale : 0;
}
