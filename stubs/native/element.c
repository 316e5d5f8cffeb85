/*
 * Stand-in for the native SVG engine: elements, their tree and their string and float traits
 * (CMaliSVGElement).
 */
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define EL(ret, name) JNIEXPORT ret JNICALL Java_com_weldatec_dom_svg_CMaliSVGElement_##name

/* Locking and destroying keep the handle valid: an element lives as long as its document. */
EL(void, setLock)(JNIEnv *env, jclass cls, jint h, jint engine, jboolean lock)
{
}

EL(void, destroy)(JNIEnv *env, jclass cls, jint h, jint engine)
{
}

EL(jint, getType)(JNIEnv *env, jclass cls, jint h)
{
    Elem *e;
    int type;
    LOCK;
    if (!(e = h_get(env, h, K_ELEMENT)))
        return 0;
    type = elem_type(env, (const char *) e->node->name);
    return type < 0 ? TYPE_UNKNOWN : type;
}
